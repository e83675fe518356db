package com.xiaomi.push.service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Stub of the push service's process check: whether a package has a running process.
 */
public final class AppProcessChecker {

    private AppProcessChecker() {
    }

    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (pkg.equals(packageName)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
