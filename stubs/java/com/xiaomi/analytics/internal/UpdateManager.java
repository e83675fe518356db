package com.xiaomi.analytics.internal;

import android.content.Context;

import com.xiaomi.analytics.internal.util.ALog;

/**
 * Stub of the analytics SDK's plugin updater. No update server is known to this app, so no
 * update is found: checkUpdate keeps the target path, and apkUrl stays unset.
 */
public class UpdateManager {

    private static UpdateManager instance;

    String apkUrl;
    String apkMd5;
    String apkPath;

    private UpdateManager() {
    }

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    boolean isUpdateNeeded() {
        return false;
    }

    void checkUpdate(String path) {
        apkPath = path;
        ALog.log("Analytics-Updater", "no update server, no plugin update for " + path);
    }

    void onApkDownloaded() {
        ALog.log("Analytics-Updater", "plugin downloaded to " + apkPath);
    }
}
