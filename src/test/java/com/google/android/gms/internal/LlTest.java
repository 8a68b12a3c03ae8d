/*
 * Calls ll.a three times with a Context whose getApplicationInfo answer the test changes between
 * calls: null, then targetSdkVersion 10, then 11. The other arguments are a lambda and anonymous
 * objects that return fixed strings, which makes the fields of the result traceable.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LlTest {
    @Test
    public void nullBelowSdk11ElseHostView() {
        // A one-element array lets the anonymous Context read a value the test changes later,
        // since a captured local must be effectively final.
        ApplicationInfo[] info = {null};
        Context ctx = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            public ApplicationInfo getApplicationInfo() {
                return info[0];
            }
        };
        axo x = () -> "d";
        ls l = new ls() {};
        lt h = new lt() {
            public axo s() { return x; }
            public Object i() { return "i"; }
            public Object g() { return "g"; }
            public Object c() { return "c"; }
        };
        assertNotNull(new ll().a(ctx, h, 0, true, x, l));
        info[0] = new ApplicationInfo();
        info[0].targetSdkVersion = 10;
        assertNull(new ll().a(ctx, h, 0, true, x, l));
        info[0].targetSdkVersion = 11;
        ku k = (ku) new ll().a(ctx, h, 0, true, x, l);
        // The ku's fields match the inputs: the Context, true, "d" from x, and l. Its e field
        // holds the Context, the strings from h's i, g and c, and x.
        assertEquals(Arrays.asList(ctx, true, "d", l), Arrays.asList(k.a, k.b, k.c, k.d));
        assertEquals(Arrays.asList(ctx, "i", "g", x, "c"), Arrays.asList(k.e.a, k.e.b, k.e.c, k.e.d, k.e.e));
    }
}
