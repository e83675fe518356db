package com.xiaomi.common.utils.misc;

import android.content.SharedPreferences;

/**
 * Stub of the push SDK's preference helper.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
