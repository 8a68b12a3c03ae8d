/*
 * Stand-in for the Play Services binder proxy base under its obfuscated name: keeps the remote
 * binder and its interface descriptor.
 */
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;

public class ajy implements IInterface {
    private final IBinder a;
    private final String b;

    protected ajy(IBinder binder, String descriptor) {
        this.a = binder;
        this.b = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.a;
    }
}
