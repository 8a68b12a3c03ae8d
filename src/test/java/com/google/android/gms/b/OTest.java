/*
 * Exercises o with a_2 and b_2 listeners and an Executor that only adds each runnable to q.
 * Nothing runs until the test drains q, so the test can count what was queued.
 */
package com.google.android.gms.b;

import static org.junit.Assert.*;

import java.util.*;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OTest {
    @Test
    public void listenersRunOnceOnTheirExecutor() {
        List<Object> log = new ArrayList<>();
        List<Runnable> q = new ArrayList<>();
        Executor ex = q::add;
        a_2<String> done = t -> log.add("done " + t.b());
        b_2<String> ok = r -> log.add("ok " + r);
        o<String> t = new o<>();
        t.a(ex, done).a(ex, ok);
        t.a("r");
        t.a(ex, ok);
        // There are three runnables: the two listeners added before t.a("r"), and the one added
        // after it, which is queued at once.
        assertEquals(3, q.size());
        q.forEach(Runnable::run);
        q.clear();
        assertEquals(Arrays.asList("done true", "ok r", "ok r"), log);
        assertEquals("r", t.c());
        try {
            t.a("x");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Task is already complete", e.getMessage());
        }
        assertFalse(t.b("x") || t.b(new Exception()));

        Exception boom = new Exception();
        o<String> f = new o<>();
        f.a(ex, ok);
        // After f fails with boom, draining q logs only "done false": neither ok listener, whether
        // added before or after the failure, writes to the log.
        assertTrue(f.b(boom));
        f.a(ex, done).a(ex, ok);
        log.clear();
        q.forEach(Runnable::run);
        assertEquals(Arrays.asList("done false"), log);
        assertSame(boom, f.d());
        try {
            f.c();
            fail();
        } catch (c e) {
            assertSame(boom, e.getCause());
        }
    }
}
