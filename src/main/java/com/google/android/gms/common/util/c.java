package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.internal.tg;

public final class c {
    /**
     * True only if the package is found and that flag is set; a missing package gives false.
     */
    public static boolean a(Context context, String packageName) {
        boolean flagSet = false;
        try {
            flagSet = (tg.a(context).a(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0;
        } catch(PackageManager.NameNotFoundException e) {}
        return flagSet;
    }
}
