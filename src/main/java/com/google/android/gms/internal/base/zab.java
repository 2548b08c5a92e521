/*
 * Base for a local binder service that is registered under an interface descriptor. The
 * constructor attaches itself under that descriptor, so asBinder and local lookups of the
 * descriptor return this object. onTransact lets the Binder superclass handle transaction codes
 * above LAST_CALL_TRANSACTION. For all other codes it first checks the interface token in the
 * incoming parcel and then hands the call to z0.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab extends Binder implements IInterface {
    protected zab(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        // Codes above the user range go to the system handler
        if (code > LAST_CALL_TRANSACTION) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface throws SecurityException when the parcel's token is not this
            // descriptor, so z0 is never reached for a mismatched call.
            data.enforceInterface(getInterfaceDescriptor());
        }
        if (handled) {
            return true;
        }
        return z0(code, data, reply, flags);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * This base version throws a NullPointerException for every call that reaches it.
     */
    protected boolean z0(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }
}
