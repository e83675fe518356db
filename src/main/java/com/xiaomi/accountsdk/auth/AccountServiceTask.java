/*
 * Adapts the ServiceTask base to the account service. The binder it is handed becomes an
 * IAccountService through AccountServiceStub, and the service work sends the owner's token with
 * requestWithToken.
 */
package com.xiaomi.accountsdk.auth;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.xiaomi.accountsdk.account.AccountServiceStub;
import com.xiaomi.accountsdk.account.IAccountService;
import com.xiaomi.accountsdk.service.ServiceCallback;
import com.xiaomi.accountsdk.service.ServiceTask;

final class AccountServiceTask extends ServiceTask {
    private ServiceTaskOwner owner;

    /**
     * @param owner    Task Context
     * @param context  Android Context
     * @param action   Intent Action
     * @param packages Package Name
     * @param callback service callback
     */
    AccountServiceTask(ServiceTaskOwner owner, Context context, String action, String packages,
                        ServiceCallback callback) {
        super(context, action, packages, callback);
        this.owner = owner;
    }

    @Override
    protected final Object binderToServiceType(IBinder binder) {
        return AccountServiceStub.asInterface(binder);
    }

    @Override
    protected final Object callServiceWork() throws RemoteException {
        // The token is read from the owner when this runs, not stored at construction, so a change
        // to owner.token before the call is what gets sent.
        return ((IAccountService) getIService()).requestWithToken(owner.token);
    }
}
