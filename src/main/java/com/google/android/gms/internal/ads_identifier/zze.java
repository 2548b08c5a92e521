/*
 * Declares two remote calls, one returning a string and one taking and returning a boolean.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface {
    String m() throws RemoteException;

    boolean f0(boolean flag) throws RemoteException;
}
