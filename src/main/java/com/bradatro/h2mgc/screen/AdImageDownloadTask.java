/*
 * One-off background download of an ad image to a file the caller gives. Only when the request
 * reports OK does it record the image URL in preferences and, if an ad was given, save that ad's
 * raw JSON.
 */
package com.bradatro.h2mgc.screen;

import android.os.AsyncTask;

import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.HttpRequest;
import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.log.Logger;

import java.io.File;

public final class AdImageDownloadTask extends AsyncTask {

    private String imageUrl;

    private File imageFile;

    private AdResult adResult;

    public AdImageDownloadTask(String imageUrl, AdResult adResult, File imageFile) {
        this.imageUrl = imageUrl;
        this.imageFile = imageFile;
        this.adResult = adResult;
    }

    @Override
    protected final Object doInBackground(Object... params) {

        HttpRequest request = new HttpRequest(imageUrl);
        // With a null listener, success is judged from the returned code alone.
        ErrorCode httpCode = request.download(imageFile, null);

        if (null != httpCode && httpCode == ErrorCode.OK) {
            Logger.log("ad=onCompleted=" + imageFile.getName()
                    + "_" + imageFile.length() + "_" + imageFile.getAbsolutePath());

            PreferenceStore.getInstance().put("ad_task_load_img_url", imageUrl);
            PreferenceStore.getInstance().saveAsync();

            // adResult may be null; in that case the image URL is still recorded.
            if (null != adResult) {
                adResult.saveToCache();
            }
        }

        return null;
    }
}
