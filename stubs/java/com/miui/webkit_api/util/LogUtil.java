package com.miui.webkit_api.util;

import android.util.Log;

/**
 * Stand-in for the system WebView SDK's log helper; writes to android.util.Log.
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
