/*
 * Stand-in for the Play Services task success listener under its obfuscated name.
 */
package com.google.android.gms.b;

public interface b_2<TResult> {
    void a(TResult result);
}
