/*
 * Downloads an image into the app cache on a background thread, shrinks it, and reports the cached
 * file path through EventBus. The cache file is named by the MD5 of the URL, so an existing file
 * counts as a hit and is reported without any download. On a miss the image is downloaded into
 * that file, its size is read without decoding the pixels, a power-of-two sample size toward 128
 * pixels is chosen, and the decoded bitmap is cropped and written back to the same path. Any file
 * whose download or decode fails is deleted, so the next run tries again.
 */
package com.bradatro.h2mgc.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belsanex.common.AppEnv;
import com.belsanex.common.image.BitmapUtils;
import com.belsanex.common.crypto.CipherUtils;
import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.HttpRequest;
import com.bradatro.h2mgc.TinyGameApp;
import com.bradatro.h2mgc.model.ImageCachedEvent;
import com.h5litegame.h2mgc.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;

public final class ImageCacheTask extends AsyncTask<Void, Void, Void> {

    private String imageUrl;

    public ImageCacheTask(String url) {
        imageUrl = url;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        // The same URL always maps to the same file name, which makes the file's existence the
        // cache check.
        File destFile = new File(TinyGameApp.getInstance().getCacheDir(),
                CipherUtils.md5(imageUrl));
        if (destFile.exists()) {
            EventBus.getDefault().post(new ImageCachedEvent(destFile.getAbsolutePath()));
            return null;
        }

        try {
            // If the empty target file cannot be created, nothing is downloaded and no event is
            // posted.
            destFile.createNewFile();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }

        ErrorCode errorCode = new HttpRequest(imageUrl).download(destFile, null);
        if (errorCode != null && errorCode == ErrorCode.OK) {

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled in and no bitmap is
            // allocated.
            options.inJustDecodeBounds = true;

            // 获取这个图片的宽和高，注意此处的bitmap为null
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(destFile);
                BitmapFactory.decodeStream(fileInputStream, null, options);
                fileInputStream.close();
            } catch (Throwable t) {
                t.printStackTrace();
                destFile.delete();
                return null;
            } finally {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            // 计算缩放比
            int scale = 1;
            // For a 1024x768 image, val is 128/1024 = 0.125 and ln22 is log2(8) = 3, so scale is
            // 8; for 300 pixels, ln22 is about 1.23, which rounds to 1, so scale is 2. Images of
            // 128 pixels or less keep scale 1.
            if (options.outHeight > 128 || options.outWidth > 128) {

                double val = 128.0d / Math.max(options.outHeight, options.outWidth);
                double ln22 = Math.log(val)/Math.log(0.5);

                scale = (int) Math.pow(2.0d, (int)Math.round(ln22));
            }

            // 此处才真正的解码图片
            fileInputStream = null;
            try {
                final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = scale;
                fileInputStream = new FileInputStream(destFile);
                final Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream, null, decodeOptions);
                final int maxWidth = AppEnv.getContext().getResources().getDimensionPixelSize(R.dimen.main_padding_32);
                Bitmap finalBt = BitmapUtils.cropBitmap(bitmap, maxWidth);
                // The cropped bitmap is written over the downloaded file, so the cache holds the
                // shrunk version that later hits reuse.
                BitmapUtils.saveBitmap(finalBt, destFile.getAbsolutePath());
                // The event is posted only after the save succeeds, so listeners never get a path
                // to a half-written file.
                EventBus.getDefault().post(new ImageCachedEvent(destFile.getAbsolutePath()));
            } catch (Throwable t) {
                t.printStackTrace();
                // a file that is no image is not kept as the cached icon
                destFile.delete();
            } finally {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } else {
            // A failed or null download result removes the empty or partial file so it is not
            // taken as a cache hit later.
            destFile.delete();
        }

        return null;
    }
}
