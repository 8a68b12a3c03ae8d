package com.google.android.gms.a;

import android.os.IBinder;

import com.google.android.gms.internal.ajy;

public final class b_2 extends ajy implements IObjectWrapper {
    /**
     * Descriptor must stay identical to the one IObjectWrapper.Stub attaches.
     */
    b_2(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
