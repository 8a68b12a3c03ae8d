/*
 * Stand-in for the Play Services success-listener queue entry: runs its listener with the result
 * on its executor, only when the task succeeded.
 */
package com.google.android.gms.b;

import java.util.concurrent.Executor;

final class j<TResult> implements a_2<TResult> {
    private final Executor a;
    private final b_2<? super TResult> b;

    j(Executor executor, b_2<? super TResult> listener) {
        this.a = executor;
        this.b = listener;
    }

    @Override
    public final void a(d<TResult> task) {
        if (task.b()) {
            TResult result = task.c();
            this.a.execute(() -> this.b.a(result));
        }
    }
}
