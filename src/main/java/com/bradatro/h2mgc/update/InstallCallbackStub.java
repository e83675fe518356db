/*
 * Adapts the game center install service callback to InstallCallback by forwarding each error code
 * unchanged; with a null InstallCallback, errors are ignored.
 */
package com.bradatro.h2mgc.update;

final class InstallCallbackStub extends com.xiaomi.gamecenter.install.InstallServiceCallback {
    private InstallCallback callback;
    private SilentInstaller installer;

    public InstallCallbackStub(SilentInstaller silentInstaller, InstallCallback installCallback) {
        super();
        this.installer = silentInstaller;
        this.callback = installCallback;
    }

    @Override
    public final void onInstallError(int callbackCode) {
        if (this.callback != null) {
            this.callback.onInstallError(callbackCode);
        }
    }
}
