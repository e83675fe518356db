/*
 * Fetches the startup-page ad config off the main thread and stores the first ad entry in
 * preferences. When that entry's id differs from the ad cached before, it queues a banner download
 * on the shared background executor. The task's result is always null, so its work shows only
 * through the stored ad and image.
 */
package com.bradatro.h2mgc.screen;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.belsanex.common.BackgroundExecutor;
import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.HttpRequest;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.util.DeviceInfo;

import org.json.JSONObject;

public final class AdFetchTask extends AsyncTask {

    private Void fetchAdConfig() {

        // The request carries the app's sdk version code, and caching is turned off so each run
        // asks the server.
        String requestUrl = "https://api.gamecenter.example/stat/app/startupPage?version="
                + DeviceInfo.sdkVersionCode;
        HttpRequest request = new HttpRequest(requestUrl);
        request.setNoCache(true);
        try {
            ErrorCode httpCode = request.execute();
            if (null != httpCode) {
                Logger.log("AdvertiseAsyncTask", "" + httpCode);
                if (httpCode == ErrorCode.OK) {
                    JSONObject configObject = new JSONObject(request.getResponse());
                    // optInt yields 0 when "code" is absent, so such a response is rejected like
                    // any other non-200 one.
                    if (configObject.optInt("code") != 200) {
                        return null;
                    }
                    AdResult result = AdResult.fromJson(configObject);
                    if (null == result) {
                        return null;
                    }
                    int currentAdId = result.getAdId();
                    String bannerUrl = result.getBannerThumbnail();
                    if (!TextUtils.isEmpty(bannerUrl)) {

                        // This must be read before the new ad is saved, or the comparison below
                        // would always see the new id and never download.
                        AdResult oldAdResult = AdResult.loadCached();

                        result.saveToCache();

                        // Example: a cached id of 7 and a new id of 7 skip the download; a new id
                        // of 8, or no cached ad, posts one.
                        if (null == oldAdResult || currentAdId != oldAdResult.getAdId()) {
                            // submit download task
                            BackgroundExecutor.getInstance().post(
                                    new AdDownloadRunnable(this, bannerUrl, result)
                            );
                        }
                    }
                }
            }

        } catch (Exception e) {
            // JSON errors and request failures end up here and only print a trace.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return fetchAdConfig();
    }
}
