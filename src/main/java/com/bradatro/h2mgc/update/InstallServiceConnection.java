/*
 * Publishes the bound install service to SilentInstaller.service when the connection comes up and
 * sets it to null when it drops. InstallServiceThread polls that volatile field to learn whether
 * binding succeeded.
 */
package com.bradatro.h2mgc.update;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class InstallServiceConnection implements ServiceConnection {
    private SilentInstaller installer;

    public InstallServiceConnection(SilentInstaller silentInstaller) {
        this.installer = silentInstaller;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.installer.service = com.xiaomi.gamecenter.install.InstallServiceStub.asInterface(iBinder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.installer.service = null;
    }
}
