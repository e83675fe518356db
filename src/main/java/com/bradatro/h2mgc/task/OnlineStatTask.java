/*
 * Sends one online-statistics request for a session on a background thread, carrying the stored
 * service token and device identifiers.
 */
package com.bradatro.h2mgc.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AppEnv;
import com.belsanex.common.cache.HttpRequest;
import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.util.DeviceInfo;

public final class OnlineStatTask extends AsyncTask<Void, Void, Void> {

    private String session;

    public OnlineStatTask(String sessionId) {
        session = sessionId;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // Without a network connection or a stored service token, the task ends silently and sends
        // nothing.
        if (!CommonUtils.isNetworkConnected(AppEnv.getContext())) {
            return null;
        }

        PreferenceStore store = PreferenceStore.getInstance();
        String token = store.getValue("tg_service_token");
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        HttpRequest request = new HttpRequest("https://api.stats.example/stat/statistics/onlineApp");
        request.addParam("serviceToken", token);
        request.addParam("session", session);
        request.addParam("fromApp", "tinygame");
        request.addParam("imeiMd5", DeviceInfo.imeiMd5);
        request.addParam("androidId", DeviceInfo.androidId);
        request.addParam("appVersion", DeviceInfo.sdkVersion);
        // The request result is ignored; a failure is not retried or reported.
        request.execute();
        return null;
    }
}
