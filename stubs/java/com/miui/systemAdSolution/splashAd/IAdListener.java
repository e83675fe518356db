/*
 * Stand-in for the system ad service's splash-ad callback interface (a host service, not rebuilt):
 * the callbacks the service would make, with a Binder-based Stub to extend.
 */
package com.miui.systemAdSolution.splashAd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAdListener extends IInterface {
    void onAdClick() throws RemoteException;

    void onAdDismissed() throws RemoteException;

    void onAdError() throws RemoteException;

    void onAdLoaded() throws RemoteException;

    void onAdShowError(int errorCode) throws RemoteException;

    void onAdSkip() throws RemoteException;

    void onTransitionAdLoaded(String str) throws RemoteException;

    abstract class Stub extends Binder implements IAdListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
