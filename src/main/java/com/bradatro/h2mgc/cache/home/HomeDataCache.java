/*
 * Process-wide holder for home-page JSON that is loaded in the background and handed to web pages.
 * loadData starts a HomeDataTask; the task feeds onDataLoaded with the cached copy, then the
 * fetched copy, then null marked complete. sendCallback wraps whatever is held at that moment into
 * a callback message for a WebView.
 */
package com.bradatro.h2mgc.cache.home;

import com.belsanex.common.AsyncTaskUtils;
import com.bradatro.h2mgc.webkit.WebUtils;
import com.miui.webkit_api.WebView;

import org.json.JSONObject;

public class HomeDataCache implements DataListener {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile HomeDataCache sDataCache = null;
    private JSONObject data;
    private volatile boolean isLoading = false;
    private final Object lock = new Object();

    private HomeDataCache() {

    }

    public static HomeDataCache getInstance() {
        if (sDataCache == null) {
            synchronized (HomeDataCache.class) {
                if (sDataCache == null) {
                    sDataCache = new HomeDataCache();
                }
            }
        }
        return sDataCache;
    }

    private JSONObject getData() {
        synchronized (lock) {
            return data;
        }
    }

    /**
     * {
     * "__msg_type": "callback",
     * "__callback_id": 1,
     * "__params": { ... }
     * }
     */
    public final void sendCallback(WebView webView, String callbackId) {
        JSONObject data = getData();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("__msg_type", "callback");
            jsonObject.put("__callback_id", callbackId);
            JSONObject dataObj = new JSONObject();
            // org.json drops a key put with a null value, so before any load the params object is
            // empty.
            dataObj.put("data", data);
            jsonObject.put("__params", dataObj);
            WebUtils.sendMessageToPage(webView, jsonObject.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public final void onDataLoaded(JSONObject object, boolean isCompleted) {
        // The flag is cleared before the null check, so the final null from the task still ends
        // the load and a later loadData can retry if nothing arrived.
        if (isCompleted) {
            isLoading = false;
        }
        if (object == null) {
            return;
        }
        synchronized (lock) {
            data = object;
        }
    }

    /**
     * load data form server or dbCache
     */
    public final void loadData() {
        // Once any data has arrived, cached or fresh, later calls return here and do not refresh
        // it.
        if (data != null) return;
        // 有任务正在执行，直接返回不执行重复的操作
        if (isLoading) return;
        isLoading = true;
        AsyncTaskUtils.executeOnPool(new HomeDataTask(this), new Void[0]);
    }
}
