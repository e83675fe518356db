package com.xiaomi.accountsdk.service;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the account SDK's bound-service call: a subclass turns the binder into its service
 * type and does its work on it.
 */
public abstract class ServiceTask {
    protected final Context context;
    protected final String action;
    protected final String packageName;
    protected final ServiceCallback callback;
    private Object service;

    protected ServiceTask(Context context, String action, String packageName, ServiceCallback callback) {
        this.context = context;
        this.action = action;
        this.packageName = packageName;
        this.callback = callback;
    }

    protected abstract Object binderToServiceType(IBinder binder);

    protected abstract Object callServiceWork() throws RemoteException;

    /** Runs the work on the service behind a connected binder. */
    protected final Object onConnected(IBinder binder) throws RemoteException {
        service = binderToServiceType(binder);
        return callServiceWork();
    }

    protected Object getIService() {
        return service;
    }
}
