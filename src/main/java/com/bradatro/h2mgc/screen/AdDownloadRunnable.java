/*
 * Background job that caches an ad and, when Wi-Fi is connected, downloads its banner into the
 * cache file "advertise". Saving the ad after the download is left to AdDownloadCallback.
 */
package com.bradatro.h2mgc.screen;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.cache.HttpRequest;
import com.bradatro.h2mgc.TinyGameApp;

import java.io.File;

final class AdDownloadRunnable implements Runnable {
    private AdFetchTask task;

    final String url;

    final AdResult adResult;

    AdDownloadRunnable(AdFetchTask task, String url, AdResult adResult) {
        this.task = task;
        this.url = url;
        this.adResult = adResult;
    }

    @Override
    public final void run() {
        // When CommonUtils.isWifiConnected returns false, only the ad is cached and no image is downloaded.
        if (!CommonUtils.isWifiConnected(TinyGameApp.getAppContext())) {
            adResult.saveToCache();
            return;
        }

        // This fixed path is the same one AdvertiseActivity loads its image from.
        final File file = new File(TinyGameApp.getAppContext().getCacheDir(), "advertise");
        HttpRequest request = new HttpRequest(url);
        request.download(file, new AdDownloadCallback(this, file));
    }
}
