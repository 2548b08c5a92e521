/*
 * Base for client proxies that only send one-way calls to a remote IBinder. e starts each request
 * parcel with the stored interface descriptor token. f sends it with FLAG_ONEWAY, so the caller
 * gets no reply.
 */
package com.google.android.gms.internal.gcm;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzd implements IInterface {
    /**
     * The remote binder that every call goes to, also returned by asBinder.
     */
    private final IBinder a;
    private final String b;

    @Override
    public IBinder asBinder() {
        return this.a;
    }

    protected zzd(IBinder binder, String descriptor) {
        this.a = binder;
        this.b = descriptor;
    }

    /**
     * The caller writes its arguments after the token and then passes this parcel to f, which
     * recycles it.
     */
    protected final Parcel e() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.b);
        return data;
    }

    /**
     * A one-way call: there is no reply parcel, and data is always recycled.
     */
    protected final void f(int code, Parcel data) throws RemoteException {
        try {
            this.a.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
