/*
 * Stand-in for the Play Services ad web view client under its obfuscated name: keeps what it was
 * given. No ad is rendered.
 */
package com.google.android.gms.internal;

import android.content.Context;

public final class lu {
    final Context a;
    final Object b;
    final Object c;
    final axo d;
    final Object e;

    public lu(Context context, Object i, Object g, axo axo, Object c) {
        this.a = context;
        this.b = i;
        this.c = g;
        this.d = axo;
        this.e = c;
    }
}
