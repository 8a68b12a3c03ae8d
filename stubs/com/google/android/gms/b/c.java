/*
 * Stand-in for the Play Services unchecked exception that wraps a failed task's exception.
 */
package com.google.android.gms.b;

public class c extends RuntimeException {
    public c(Exception cause) {
        super(cause);
    }
}
