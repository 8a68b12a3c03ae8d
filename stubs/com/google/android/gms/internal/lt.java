/*
 * Stand-in for the Play Services ad web view host under its obfuscated name: the values that ll
 * hands on to the view it makes.
 */
package com.google.android.gms.internal;

public interface lt {
    axo s();

    Object i();

    Object g();

    Object c();
}
