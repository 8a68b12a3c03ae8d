/*
 * Stand-in for a Play Services ad setting under its obfuscated name: a value that the host gives
 * (lt.s()) and that the ad web view keeps.
 */
package com.google.android.gms.internal;

public interface axo {
    Object d();
}
