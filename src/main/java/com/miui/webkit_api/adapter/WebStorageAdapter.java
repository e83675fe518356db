/*
 * Implements the library's WebStorage on top of a platform android.webkit.WebStorage, forwarding
 * each call with the same arguments. Methods that take a callback wrap the library ValueCallback
 * in a ValueCallbackAdapter before handing it to the platform.
 */
package com.miui.webkit_api.adapter;

import com.miui.webkit_api.ValueCallback;
import com.miui.webkit_api.WebStorage;

/**
 * 系统webkit的适配器类
 */
public class WebStorageAdapter extends WebStorage {
    private android.webkit.WebStorage webStorage;

    public WebStorageAdapter(android.webkit.WebStorage webStorage){
        this.webStorage = webStorage;
    }

    @Override
    public void deleteAllData() {
        webStorage.deleteAllData();
    }

    @Override
    public void deleteOrigin(String origin) {
        webStorage.deleteOrigin(origin);
    }

    @Override
    public void getOrigins(ValueCallback callback) {
        webStorage.getOrigins(new ValueCallbackAdapter(callback));
    }

    @Override
    public void getQuotaForOrigin(String origin, ValueCallback callback) {
        // A null callback is passed on as null rather than wrapped, so the platform receives no
        // callback; getUsageForOrigin below does the same.
        webStorage.getQuotaForOrigin(origin,callback==null?null:new ValueCallbackAdapter(callback));
    }

    @Override
    public void getUsageForOrigin(String origin, ValueCallback callback) {
        webStorage.getUsageForOrigin(origin,callback==null?null:new ValueCallbackAdapter(callback));
    }

    @Override
    public void setQuotaForOrigin(String origin, long quota) {
        webStorage.setQuotaForOrigin(origin,quota);
    }

}
