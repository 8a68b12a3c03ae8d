/*
 * Installs two packages through Robolectric's package manager, each named "p" plus its flags: one
 * with FLAG_STOPPED and one with no flags. It then checks that c.a is true only for the stopped
 * one and false for a name never installed.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CTest {
    @Test
    public void trueOnlyForInstalledStoppedPackage() {
        Context ctx = RuntimeEnvironment.getApplication();
        for (int flags : new int[] {ApplicationInfo.FLAG_STOPPED, 0}) {
            PackageInfo p = new PackageInfo();
            p.packageName = "p" + flags;
            p.applicationInfo = new ApplicationInfo();
            p.applicationInfo.packageName = p.packageName;
            p.applicationInfo.flags = flags;
            shadowOf(ctx.getPackageManager()).installPackage(p);
        }
        // p2097152 is the stopped package, because FLAG_STOPPED's value is 2097152.
        assertTrue(c.a(ctx, "p2097152"));
        assertFalse(c.a(ctx, "p0"));
        assertFalse(c.a(ctx, "missing"));
    }
}
