package com.xiaomi.common.utils.logger;

import android.util.Log;

/**
 * Stub of the push SDK's logger: writes to logcat under one tag.
 */
public final class Logger {

    private static final String TAG = "PushSdk";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(Throwable t) {
        Log.e(TAG, "", t);
    }
}
