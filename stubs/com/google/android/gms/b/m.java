/*
 * Stand-in for the Play Services task listener queue under its obfuscated name: keeps its entries
 * until it is handed the completed task, then hands it to each entry once.
 */
package com.google.android.gms.b;

import java.util.ArrayDeque;
import java.util.Queue;

final class m<TResult> {
    private final Object a = new Object();
    private final Queue<a_2<TResult>> b = new ArrayDeque<>();

    final void a(a_2<TResult> entry) {
        synchronized (this.a) {
            this.b.add(entry);
        }
    }

    final void a(d<TResult> task) {
        while (true) {
            a_2<TResult> entry;
            synchronized (this.a) {
                entry = this.b.poll();
            }
            if (entry == null) {
                return;
            }
            entry.a(task);
        }
    }
}
