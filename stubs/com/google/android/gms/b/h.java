/*
 * Stand-in for the Play Services complete-listener queue entry: runs its listener on its executor.
 */
package com.google.android.gms.b;

import java.util.concurrent.Executor;

final class h<TResult> implements a_2<TResult> {
    private final Executor a;
    private final a_2<TResult> b;

    h(Executor executor, a_2<TResult> listener) {
        this.a = executor;
        this.b = listener;
    }

    @Override
    public final void a(d<TResult> task) {
        this.a.execute(() -> this.b.a(task));
    }
}
