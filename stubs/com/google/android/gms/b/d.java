/*
 * Stand-in for the Play Services task type under its obfuscated name: the members that its
 * implementation o overrides.
 */
package com.google.android.gms.b;

import java.util.concurrent.Executor;

public abstract class d<TResult> {
    /** Runs the listener on the executor once the task completes. */
    public abstract d<TResult> a(Executor executor, a_2<TResult> listener);

    /** Runs the listener on the executor with the result once the task succeeds. */
    public abstract d<TResult> a(Executor executor, b_2<? super TResult> listener);

    /** Whether the task is complete. */
    public abstract boolean a();

    /** Whether the task completed without an exception. */
    public abstract boolean b();

    /** The result; a failed task throws c. */
    public abstract TResult c();

    /** The exception that the task failed with, or null. */
    public abstract Exception d();
}
