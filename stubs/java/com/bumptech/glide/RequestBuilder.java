/*
 * Stand-in for the image-loading library's request builder: a small working replacement (the library itself
 * needs parts no registry here serves). It reads the image off the main thread (a URL through
 * the app's HTTP layer and its h2mgc.server setting, a file, or a content/resource URI), decodes it with the
 * platform decoder, scaled down to the override size, and sets it on the ImageView on the main thread.
 * listener(..) sets the load listener, thumbnail(..) a smaller request shown first. No caches.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.belsanex.common.cache.HttpRequest;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestBuilder {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "image-load");
        t.setDaemon(true);
        return t;
    });

    /** View tag key marking the newest load of a view, so an older result does not overwrite it. */
    private static final int TAG_KEY = 0x7f7f0001;

    private final Context context;
    private final String model;
    private RequestOptions options = new RequestOptions();
    private RequestListener listener;
    private RequestBuilder thumbnail;

    RequestBuilder(Context context, String model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    /** Sets the load listener. */
    public RequestBuilder listener(RequestListener listener) {
        this.listener = listener;
        return this;
    }

    /** Sets a smaller request shown until this one is ready. */
    public RequestBuilder thumbnail(RequestBuilder thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public void into(ImageView view) {
        Object tag = new Object();
        view.setTag(TAG_KEY, tag);
        boolean[] done = new boolean[1];
        if (thumbnail != null) {
            thumbnail.load(view, tag, done, false);
        }
        load(view, tag, done, true);
    }

    /** Reads and decodes off the main thread; the result is shown unless a newer load or the main result came first. */
    private void load(ImageView view, Object tag, boolean[] done, boolean isMain) {
        Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode(read());
            } catch (Exception e) {
                android.util.Log.w("RequestBuilder", "load failed: " + model, e);
            }
            Bitmap result = bitmap;
            main.post(() -> {
                if (view.getTag(TAG_KEY) == tag && !done[0]) {
                    done[0] = isMain;
                    deliver(view, result);
                }
            });
        });
    }

    private void deliver(ImageView view, Bitmap bitmap) {
        if (bitmap == null) {
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        boolean remote = model.startsWith("http://") || model.startsWith("https://");
        if (listener == null || !listener.onResourceReady(drawable, model, null, remote ? DataSource.REMOTE : DataSource.LOCAL, true)) {
            if (options.isCenterCrop()) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            view.setImageDrawable(drawable);
        }
    }

    private byte[] read() throws IOException {
        if (model == null || model.isEmpty()) {
            throw new IOException("no model");
        }
        InputStream in;
        if (model.startsWith("http://") || model.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(HttpRequest.resolve(model)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            in = conn.getInputStream();
        } else if (model.startsWith("content://") || model.startsWith("android.resource://")
                || model.startsWith("file://")) {
            in = context.getContentResolver().openInputStream(Uri.parse(model));
        } else {
            in = new FileInputStream(model);
        }
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private Bitmap decode(byte[] data) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        int w = options.getWidth();
        int h = options.getHeight();
        if (w > 0 && h > 0) {
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, o);
            int sample = 1;
            while (o.outWidth / (sample * 2) >= w && o.outHeight / (sample * 2) >= h) {
                sample *= 2;
            }
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, o);
    }
}
