package com.xiaomi.analytics.internal;

import android.content.Context;

import com.xiaomi.analytics.internal.plugin.AnalyticsPackage;
import com.xiaomi.analytics.internal.plugin.BundledAnalyticsPackage;
import com.xiaomi.analytics.internal.util.ALog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stub of the analytics SDK's manager: runs LoadAnalyticsTask once, when it is created (the
 * stand-in package loads from memory, so at once), and tells the callbacks which package was
 * loaded. There is no system analytics app and no downloaded plugin code can be loaded here, so
 * the candidate is the bundled stand-in package.
 */
public class AnalyticsManager {

    private static AnalyticsManager instance;

    Context context;
    AnalyticsPackage analyticsPackage;
    private final List<PackageCallback> callbacks = new ArrayList<>();
    private boolean notified;
    private volatile boolean loadFinished;

    private AnalyticsManager(Context context) {
        this.context = context;
        new LoadAnalyticsTask(this).run();
    }

    public static synchronized AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The callback gets the loaded package (or null) once loading is done, at once if it is. */
    public synchronized void addPackageCallback(PackageCallback callback) {
        if (notified) {
            callback.onPackage(analyticsPackage);
        } else {
            callbacks.add(callback);
        }
    }

    void prepareLoad() {
        new File(getApkDirectory()).mkdirs();
    }

    AnalyticsPackage loadSystemPackage() {
        return null;
    }

    AnalyticsPackage loadAssetsPackage() {
        return new BundledAnalyticsPackage();
    }

    AnalyticsPackage loadLocalPackage() {
        File apk = new File(getApkDirectory(), "analytics.apk");
        ALog.log("Analytics-sdk", "local package " + apk + " present: " + apk.exists() + ", not loadable here");
        return null;
    }

    void afterPackageLoad() {
        new ApkInstallTask(this).run();
    }

    synchronized void notifyPackageLoaded(AnalyticsPackage pkg) {
        notified = true;
        for (PackageCallback callback : callbacks) {
            callback.onPackage(pkg);
        }
        callbacks.clear();
    }

    void setLoadFinished(boolean finished) {
        loadFinished = finished;
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    String getApkDirectory() {
        return new File(context.getFilesDir(), "analytics").getAbsolutePath();
    }
}
