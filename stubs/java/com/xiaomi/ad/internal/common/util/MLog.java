/* Stand-in for the ad SDK's logger (no registry serves the SDK): forwards to android.util.Log. */
package com.xiaomi.ad.internal.common.util;

import android.util.Log;

public final class MLog {
    private MLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
