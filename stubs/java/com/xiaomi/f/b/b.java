package com.xiaomi.f.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the install service's binder stub (host program); {@link #a(IBinder)} is asInterface.
 * Only in-process binders are served.
 */
public abstract class b extends Binder implements a_2 {
    static final String DESCRIPTOR = "com.xiaomi.gamecenter.for3thd.install";

    public b() {
        attachInterface(this, DESCRIPTOR);
    }

    public static a_2 a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof a_2 ? (a_2) local : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
