/*
 * Stand-in for the Play Services package lookup under its obfuscated name: asks the context's
 * PackageManager for a package's ApplicationInfo.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class tg {
    private final Context a;

    private tg(Context context) {
        this.a = context;
    }

    public static tg a(Context context) {
        return new tg(context);
    }

    public final ApplicationInfo a(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.a.getPackageManager().getApplicationInfo(packageName, flags);
    }
}
