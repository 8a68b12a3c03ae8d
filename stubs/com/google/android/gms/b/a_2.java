/*
 * Stand-in for the Play Services task complete listener under its obfuscated name.
 */
package com.google.android.gms.b;

public interface a_2<TResult> {
    void a(d<TResult> task);
}
