package com.xiaomi.f.b;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the interface of the game center's install service (a host program outside this
 * app): installs the APK at a path or content URI and answers through the callback.
 */
public interface a_2 extends IInterface {
    void a(String apk, e callback) throws RemoteException;
}
