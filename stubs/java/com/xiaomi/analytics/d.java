package com.xiaomi.analytics;

import android.content.Context;

import com.xiaomi.analytics.internal.AnalyticsManager;
import com.xiaomi.analytics.internal.util.ALog;

/**
 * Stand-in for the analytics SDK's entry point: it starts loading the analytics package (the
 * ConfigListener gets it) and hands out one tracker per config key.
 */
public final class d {

    private static d instance;
    private final AppUtils utils = new AppUtils();

    private d(Context context) {
        Logger.appId = context.getPackageName();
        AnalyticsManager.getInstance(context).addPackageCallback(new ConfigListener());
    }

    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d(context);
        }
        return instance;
    }

    /** Turns the SDK's debug log on or off. */
    public void a(boolean debug) {
        ALog.debug = debug;
    }

    public synchronized n a(String configKey) {
        return (n) utils.getLogger(n.class, configKey);
    }
}
