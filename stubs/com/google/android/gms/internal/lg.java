/*
 * Stand-in for the Play Services ad web view factory base under its obfuscated name (ll extends it).
 */
package com.google.android.gms.internal;

import android.content.Context;

public abstract class lg {
    public abstract lf a(Context context, lt host, int i, boolean flag, axo axo, ls listener);
}
