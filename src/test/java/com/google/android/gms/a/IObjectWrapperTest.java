/*
 * Checks IObjectWrapper.Stub.asInterface: a Stub comes back as the same object, a plain Binder
 * comes back as a b_2 whose asBinder returns that Binder, and null gives null.
 */
package com.google.android.gms.a;

import static org.junit.Assert.*;

import android.os.Binder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IObjectWrapperTest {
    @Test
    public void asInterface() {
        IObjectWrapper.Stub stub = new IObjectWrapper.Stub();
        assertSame(stub, IObjectWrapper.Stub.asInterface(stub));
        Binder other = new Binder();
        IObjectWrapper w = IObjectWrapper.Stub.asInterface(other);
        assertTrue(w instanceof b_2);
        assertSame(other, w.asBinder());
        assertNull(IObjectWrapper.Stub.asInterface(null));
    }
}
