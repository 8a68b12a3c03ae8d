/*
 * Stand-in for the Play Services binder base under its obfuscated name: a Binder that is its own
 * IInterface (IObjectWrapper.Stub attaches itself to it).
 */
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class ajz extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
