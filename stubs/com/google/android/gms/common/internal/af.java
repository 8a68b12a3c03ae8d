/*
 * Stand-in for the Play Services precondition checks under their obfuscated name: a state check
 * and a null check, each failing with the message given.
 */
package com.google.android.gms.common.internal;

public final class af {
    public static void a(boolean state, Object message) {
        if (!state) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
