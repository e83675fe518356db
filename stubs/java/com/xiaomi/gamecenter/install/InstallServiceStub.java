package com.xiaomi.gamecenter.install;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the install service's binder stub (host program); {@link #asInterface(IBinder)} gives the
 * service interface of a binder. Only in-process binders are served.
 */
public abstract class InstallServiceStub extends Binder implements IInstallService {
    static final String DESCRIPTOR = "com.xiaomi.gamecenter.for3thd.install";

    public InstallServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IInstallService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof IInstallService ? (IInstallService) local : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
