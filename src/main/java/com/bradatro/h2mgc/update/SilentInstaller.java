/*
 * Starts an install through the game center install service. install first checks that the service
 * can be resolved and reports Integer.MIN_VALUE at once if it cannot. Otherwise it hands the work
 * to an InstallServiceThread, which uses the connection and service fields kept here.
 */
package com.bradatro.h2mgc.update;

import android.content.Context;
import android.content.Intent;

public final class SilentInstaller {
    InstallServiceConnection connection;
    volatile com.xiaomi.gamecenter.install.IInstallService service;
    Context context;

    public SilentInstaller(Context context) {
        // Keeping the application context means later binding does not hold on to the caller, such
        // as an Activity.
        this.context = context.getApplicationContext();
    }

    // Installs through the game center's install service when it is present
    public final void install(String apkPath, InstallCallback installCallback) {
        Context context = this.context;
        boolean serviceAvailable = false;
        if (context != null) {
            Intent intent = new Intent("com.xiaomi.gamecenter.for3thd.install");
            intent.setPackage("com.xiaomi.gamecenter");
            if (context.getPackageManager().resolveService(intent, 0) != null) {
                serviceAvailable = true;
            }
        }
        if (!serviceAvailable) {
            if (installCallback != null) {
                installCallback.onInstallError(Integer.MIN_VALUE);
            }
            return;
        }
        if (this.context == null) {
            return;
        }
        new InstallServiceThread(this, installCallback, apkPath).start();
    }
}
