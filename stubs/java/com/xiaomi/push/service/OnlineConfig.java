package com.xiaomi.push.service;

import android.content.Context;

/**
 * Stub of the push service's server-pushed switches. No push server sends any here, so every
 * switch has its default.
 */
public final class OnlineConfig {

    private static final OnlineConfig INSTANCE = new OnlineConfig();

    private OnlineConfig() {
    }

    public static OnlineConfig getInstance(Context context) {
        return INSTANCE;
    }

    public boolean getBoolean(int key, boolean defaultValue) {
        return defaultValue;
    }
}
