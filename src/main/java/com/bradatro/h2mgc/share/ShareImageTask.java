/*
 * Turns the share image reference into something the wx and wb channels can send. For a URL
 * starting with http it downloads the file into the share-image folder and returns its local path;
 * any other value, including null or empty, is returned unchanged.
 */
package com.bradatro.h2mgc.share;

import android.text.TextUtils;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.BackgroundTask;
import com.belsanex.common.cache.Downloader;
import com.belsanex.common.cache.ErrorCode;

import java.io.File;

final class ShareImageTask extends BackgroundTask {
    private ShareDialogView dialog;

    ShareImageTask(ShareDialogView dialog) {
        super();
        this.dialog = dialog;
    }


    private String resolveShareImage() {
        String imagePath = dialog.shareInfo.getImageUrl();
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath.startsWith("http") || imagePath.startsWith("https")) {
                Downloader imgDownloader = new Downloader(imagePath);
                File tempFolder = CommonUtils.getShareImageDir();
                // Naming the file by the current time in milliseconds gives each download a fresh
                // name in the shared folder.
                File localImg = new File(tempFolder, "" + System.currentTimeMillis());
                try {
                    // On a non-OK code or an exception, imagePath keeps the original URL, so the
                    // caller gets the remote address rather than nothing.
                    if (imgDownloader.download(localImg, null) == ErrorCode.OK) {
                        imagePath = localImg.getAbsolutePath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return imagePath;
    }

    @Override
    public final Object compute() {
        return resolveShareImage();
    }
}
