package com.xiaomi.f.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the install service's callback stub (host program): the service calls
 * {@link #a(int)} with a result code when an install fails.
 */
public abstract class e extends Binder implements IInterface {
    public abstract void a(int code) throws RemoteException;

    @Override
    public IBinder asBinder() {
        return this;
    }
}
