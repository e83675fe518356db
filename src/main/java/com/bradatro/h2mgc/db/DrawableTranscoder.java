/*
 * Converts a Glide drawable resource by handing it to one of two injected transcoders, chosen by
 * the drawable's concrete type. Bitmap drawables are rewrapped as pooled bitmap resources for the
 * bitmap transcoder, and GIF drawables pass unchanged to the GIF transcoder. Any other drawable
 * yields null.
 */
package com.bradatro.h2mgc.db;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class DrawableTranscoder implements ResourceTranscoder {
    /**
     * Used only to wrap bitmaps taken from BitmapDrawables, so they can be returned to the pool
     * later.
     */
    private final BitmapPool bitmapPool;
    private final ResourceTranscoder bitmapTranscoder;
    private final ResourceTranscoder gifTranscoder;

    public DrawableTranscoder(BitmapPool bitmapPool, ResourceTranscoder bitmapTranscoder, ResourceTranscoder gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    // Delegates by drawable type; unsupported drawables yield null.
    @Override
    @Nullable
    public Resource transcode(Resource toTranscode, Options options) {
        Drawable drawable = (Drawable) toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // The bitmap transcoder expects a bitmap resource, so the Bitmap is taken out of the
            // drawable and wrapped with the pool first.
            return bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            // The original resource is forwarded as is, because the GIF transcoder works on the
            // drawable resource itself.
            return gifTranscoder.transcode(toTranscode, options);
        } else {
            return null;
        }
    }
}
