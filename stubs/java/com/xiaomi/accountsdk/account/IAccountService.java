package com.xiaomi.accountsdk.account;

import android.os.RemoteException;

/** Stand-in for the account SDK's service interface (the bundled service task calls it with a token). */
public interface IAccountService {
    Object requestWithToken(String token) throws RemoteException;
}
