/*
 * Stand-in for the Play Services ad web view under its obfuscated name: keeps what it was given.
 * No ad is rendered.
 */
package com.google.android.gms.internal;

import android.content.Context;

public final class ku implements lf {
    final Context a;
    final boolean b;
    final Object c;
    final ls d;
    final lu e;

    public ku(Context context, boolean flag, Object d, ls listener, lu client) {
        this.a = context;
        this.b = flag;
        this.c = d;
        this.d = listener;
        this.e = client;
    }
}
