/*
 * Base for client proxies over one remote IBinder. e starts every request parcel with the
 * interface descriptor token, which the remote side checks before handling the call. f sends a
 * synchronous transaction, and readException rethrows any exception the remote side wrote into the
 * reply. Both parcels are recycled in the finally block, so they are released even when the call
 * throws, and no reply data reaches the caller.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa implements IInterface {
    private final IBinder a;
    private final String b;

    @Override
    public IBinder asBinder() {
        return this.a;
    }

    protected zaa(IBinder binder, String descriptor) {
        this.a = binder;
        this.b = descriptor;
    }

    protected final Parcel e() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.b);
        return data;
    }

    protected final void f(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.a.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
