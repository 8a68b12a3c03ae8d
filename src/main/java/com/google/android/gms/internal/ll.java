package com.google.android.gms.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

@bjx
public final class ll extends lg {
    @Override
    public final lf a(Context context, lt host, int i, boolean flag, axo axo, ls listener) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A missing ApplicationInfo counts as supported; only a target SDK below Honeycomb gives
        // null.
        if (applicationInfo != null && applicationInfo.targetSdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            return null;
        }
        return new ku(context, flag, host.s().d(), listener, new lu(context, host.i(), host.g(), axo, host.c()));
    }
}
