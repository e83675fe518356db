package com.miui.webkit_api;

import android.content.Context;

/**
 * Stand-in for the system WebView SDK's cookie sync manager; delegates to android.webkit.CookieSyncManager.
 */
@SuppressWarnings("deprecation")
public class CookieSyncManager {
    private static CookieSyncManager instance;
    private final android.webkit.CookieSyncManager system;

    private CookieSyncManager(android.webkit.CookieSyncManager system) {
        this.system = system;
    }

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager(android.webkit.CookieSyncManager.createInstance(context));
        }
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) {
            instance = new CookieSyncManager(android.webkit.CookieSyncManager.getInstance());
        }
        return instance;
    }

    public void sync() {
        system.sync();
    }
}
