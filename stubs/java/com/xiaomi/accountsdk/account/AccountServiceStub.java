package com.xiaomi.accountsdk.account;

import android.os.IBinder;
import android.os.IInterface;

/** Stand-in for the account SDK's binder helper: the service behind a binder of this process, else null. */
public class AccountServiceStub {
    public static final String DESCRIPTOR = "com.xiaomi.accountsdk.account.IAccountService";

    public static Object asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof IAccountService ? local : null;
    }
}
