package com.xiaomi.gamecenter.install;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the interface of the game center's install service (a host program outside this
 * app): installs the APK at a path or content URI and answers through the callback.
 */
public interface IInstallService extends IInterface {
    void install(String apk, InstallServiceCallback callback) throws RemoteException;
}
