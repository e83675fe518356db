package com.xiaomi.gamecenter.install;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the install service's callback stub (host program): the service calls
 * {@link #onInstallError(int)} with a result code when an install fails.
 */
public abstract class InstallServiceCallback extends Binder implements IInterface {
    public abstract void onInstallError(int code) throws RemoteException;

    @Override
    public IBinder asBinder() {
        return this;
    }
}
