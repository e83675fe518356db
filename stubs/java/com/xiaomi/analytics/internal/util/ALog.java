package com.xiaomi.analytics.internal.util;

import android.util.Log;

/**
 * Stub of the analytics SDK's debug log: writes to logcat while debug is on.
 */
public final class ALog {

    public static volatile boolean debug = true;

    private ALog() {
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
