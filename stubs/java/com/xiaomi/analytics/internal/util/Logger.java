package com.xiaomi.analytics.internal.util;

/**
 * Stub of the analytics SDK's internal log; same switch as ALog.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        ALog.log(tag, msg);
    }
}
