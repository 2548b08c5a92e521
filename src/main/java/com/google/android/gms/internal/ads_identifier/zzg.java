/*
 * Client proxy for the binder interface named by the descriptor string given to the superclass. m
 * sends transaction code 1 with an empty request and reads a string from the reply. f0 writes the
 * flag with zzc.a, sends code 2 and reads the result with zzc.b. Both recycle the reply parcel
 * after reading it.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements zze {
    zzg(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean f0(boolean flag) throws RemoteException {
        Parcel data = e();
        zzc.a(data, flag);
        Parcel reply = f(2, data);
        boolean result = zzc.b(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final String m() throws RemoteException {
        Parcel reply = f(1, e());
        String id = reply.readString();
        reply.recycle();
        return id;
    }
}
