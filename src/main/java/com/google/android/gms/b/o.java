package com.google.android.gms.b;

import com.google.android.gms.common.internal.af;

import java.util.concurrent.Executor;

/**
 * Completes at most once: c, d and e are read and written only while holding a.
 */
final class o<TResult> extends d<TResult> {
    private final Object a = new Object();
    private final m<TResult> b = new m<>();
    private boolean c;
    private TResult d;
    private Exception e;

    private final void e() {
        af.a(this.c, "Task is not yet complete");
    }

    private final void f() {
        af.a(!this.c, "Task is already complete");
    }

    private final void g() {
        synchronized (this.a) {
            if (!this.c) {
                return;
            }
        }
        // Reached only once c is set; b.a(this) is always called outside the lock.
        this.b.a(this);
    }

    @Override
    public final d<TResult> a(Executor executor, a_2 listener) {
        this.b.a(new h(executor, listener));
        this.g();
        return this;
    }

    @Override
    public final d<TResult> a(Executor executor, b_2<? super TResult> listener) {
        this.b.a(new j(executor, listener));
        this.g();
        return this;
    }

    /**
     * Fails the f() check if already complete; the b(...) overloads return false instead and
     * change nothing.
     */
    public final void a(Exception e) {
        af.a(e, "Exception must not be null");
        synchronized (this.a) {
            this.f();
            this.c = true;
            this.e = e;
        }
        this.b.a(this);
    }

    public final void a(TResult result) {
        synchronized (this.a) {
            this.f();
            this.c = true;
            this.d = result;
        }
        this.b.a(this);
    }

    @Override
    public final boolean a() {
        synchronized (this.a) {
            return this.c;
        }
    }

    @Override
    public final boolean b() {
        synchronized (this.a) {
            // A null result still counts as success; only a stored exception makes this false.
            return this.c && this.e == null;
        }
    }

    public final boolean b(Exception e) {
        af.a(e, "Exception must not be null");
        synchronized (this.a) {
            if (this.c) {
                return false;
            }
            this.c = true;
            this.e = e;
        }
        this.b.a(this);
        return true;
    }

    public final boolean b(TResult result) {
        synchronized (this.a) {
            if (this.c) {
                return false;
            }
            this.c = true;
            this.d = result;
        }
        this.b.a(this);
        return true;
    }

    @Override
    public final TResult c() {
        synchronized (this.a) {
            this.e();
            if (this.e != null) {
                // With a stored exception this throws instead of returning d.
                throw new c(this.e);
            }
            return this.d;
        }
    }

    @Override
    public final Exception d() {
        synchronized (this.a) {
            // Null both while pending and after a successful completion.
            return this.e;
        }
    }
}
