package com.xiaomi.analytics;

import android.content.Context;

import com.xiaomi.analytics.internal.AnalyticsManager;
import com.xiaomi.analytics.internal.util.ALog;

/**
 * Stand-in for the analytics SDK's entry point: it starts loading the analytics package (the
 * ConfigListener gets it) and hands out one tracker per config key.
 */
public final class Analytics {

    private static Analytics instance;
    private final AppUtils utils = new AppUtils();

    private Analytics(Context context) {
        Logger.appId = context.getPackageName();
        AnalyticsManager.getInstance(context).addPackageCallback(new ConfigListener());
    }

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics(context);
        }
        return instance;
    }

    /** Turns the SDK's debug log on or off. */
    public void setDebugOn(boolean debug) {
        ALog.debug = debug;
    }

    public synchronized Tracker getTracker(String configKey) {
        return (Tracker) utils.getLogger(Tracker.class, configKey);
    }
}
