/*
 * Runs one install request off the main thread. If SilentInstaller has no service yet, it binds to
 * the game center install service and waits for InstallServiceConnection to fill it in. It then
 * asks the service to install the given APK path. Failures detected here reach the callback as
 * Integer.MIN_VALUE.
 */
package com.bradatro.h2mgc.update;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class InstallServiceThread extends Thread {
    private String apkPath;
    private InstallCallback callback;
    private SilentInstaller installer;

    InstallServiceThread(SilentInstaller silentInstaller, InstallCallback installCallback, String apkPath) {
        super();
        this.installer = silentInstaller;
        this.callback = installCallback;
        this.apkPath = apkPath;
    }

    public final void run() {
        boolean installStarted = false;
        if (this.installer.service == null) {
            // The connection is created once and kept on the installer, so later threads reuse it.
            if (this.installer.connection == null) {
                this.installer.connection = new InstallServiceConnection(this.installer);
            }
            Intent intent = new Intent("com.xiaomi.gamecenter.for3thd.install");
            intent.setPackage("com.xiaomi.gamecenter");
            this.installer.context.bindService(intent, this.installer.connection, Context.BIND_AUTO_CREATE);
            // Wait up to 30 * 200 ms for the service to connect
            for (int i2 = 0; i2 < 30; i2++) {
                // Up to 30 polls at 200 ms give at most about 6 seconds; an interrupted sleep is
                // logged and the polling continues.
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (this.installer.service != null) {
                    break;
                }
            }
        }
        if (this.installer.service != null) {
            try {
                // Read again because onServiceDisconnected can set the volatile field to null at
                // any moment.
                if (this.installer.service != null) {
                    this.installer.service.install(this.apkPath, this.callback == null ? null : new InstallCallbackStub(this.installer, this.callback));
                    installStarted = true;
                }
            } catch (Throwable th) {
                Log.w("", th);
            }
        } else if (this.callback != null) {
            this.callback.onInstallError(Integer.MIN_VALUE);
            return;
        }
        // Covers a thrown install call, and a service that was non-null at the outer check but
        // null at the inner one.
        if (this.callback != null && !installStarted) {
            this.callback.onInstallError(Integer.MIN_VALUE);
        }
    }
}
