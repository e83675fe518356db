/*
 * Completion listener for the banner download started by AdDownloadRunnable. On finish it records
 * which image URL is now stored and when, then persists the ad's raw JSON; progress updates are
 * ignored.
 */
package com.bradatro.h2mgc.screen;

import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.cache.ProgressListener;
import com.belsanex.common.log.Logger;

import java.io.File;
import java.util.Calendar;

final class AdDownloadCallback implements ProgressListener {

    private AdDownloadRunnable downloadRunnable;

    private File file;

    AdDownloadCallback(AdDownloadRunnable downloadRunnable, File file) {
        this.downloadRunnable = downloadRunnable;
        this.file = file;
    }

    @Override
    public final void onFinish() {
        Logger.log("ad=onCompleted111="
                + file.getName() + "_" + file.length() + "_" + file.getAbsolutePath()
        );

        PreferenceStore.getInstance().put(
                "ad_task_load_img_url", downloadRunnable.url
        );
        // The time is stored in whole seconds: a clock reading of 12,345 ms is saved as "12".
        PreferenceStore.getInstance().put(
                "ad_last_check",
                String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000L)
        );
        // Both puts above go out in one asynchronous save.
        PreferenceStore.getInstance().saveAsync();
        downloadRunnable.adResult.saveToCache();
    }

    @Override
    public final void onProgress(int category, float proportion) {
    }
}
