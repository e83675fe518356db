package com.miui.webkit_api;

import com.miui.webkit_api.adapter.WebStorageAdapter;

/**
 * Stand-in for the system WebView SDK's web storage; the instance is the system engine's
 * (adapter.WebStorageAdapter over android.webkit.WebStorage).
 */
public abstract class WebStorage {
    private static WebStorage instance;

    public static synchronized WebStorage getInstance() {
        if (instance == null) {
            instance = new WebStorageAdapter(android.webkit.WebStorage.getInstance());
        }
        return instance;
    }

    public abstract void deleteAllData();

    public abstract void deleteOrigin(String origin);

    public abstract void getOrigins(ValueCallback callback);

    public abstract void getQuotaForOrigin(String origin, ValueCallback callback);

    public abstract void getUsageForOrigin(String origin, ValueCallback callback);

    public abstract void setQuotaForOrigin(String origin, long quota);
}
