/*
 * Sends every call to android.util.Log through three base forms, d, info and error, which write at
 * debug, info and error level; the many other methods only forward to these. Each message passes
 * through String.valueOf, so a null message becomes "null". A null or empty tag falls back to the
 * fixed tag. Throwable forms log an empty message together with the stack trace.
 */
package com.belsanex.common.log;

import android.util.Log;

/**
 * The app's log: every form goes to android.util.Log under a fixed tag unless one is given.
 * Null tags and messages are allowed.
 */
public final class Logger {
    /**
     * Used when no tag is given, or when the given tag is null or empty.
     */
    private static final String TAG = "TinyGame";

    private Logger() {
    }

    private static String tag(String tag) {
        // tag(null) and tag("") both give "TinyGame"; any other text is kept as it is.
        return tag == null || tag.isEmpty() ? TAG : tag;
    }

    private static String text(String msg) {
        // Keeps null away from Log; a null message is logged as "null".
        return String.valueOf(msg);
    }

    public static void d(String msg) {
        Log.d(TAG, text(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, Throwable t) {
        // Logs at debug level with an empty message, unlike error(String, Throwable), which logs
        // at error level.
        Log.d(tag(tag), "", t);
    }

    public static void log(Throwable t) {
        Log.d(TAG, "", t);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String msg) {
        d(msg);
    }

    public static void info(String msg) {
        Log.i(TAG, text(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), text(msg));
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, text(msg));
    }

    public static void error(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag(tag), "", t);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void logError(Throwable t) {
        error(t);
    }

    public static void logException(String tag, Throwable t) {
        error(tag, t);
    }
}
