package com.bradatro.h2mgc.db;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.c.b.a.g;
import com.bumptech.glide.c.b.aw;
import com.bumptech.glide.c.n;

/**
 * Chooses the bitmap or gif transcoder from the runtime type of the drawable held by the resource.
 */
public class DrawableTranscoder implements com.bumptech.glide.c.d.f.b {
    private final g bitmapPool;
    private final com.bumptech.glide.c.d.f.b bitmapTranscoder;
    private final com.bumptech.glide.c.d.f.b gifTranscoder;

    public DrawableTranscoder(g bitmapPool, com.bumptech.glide.c.d.f.b bitmapTranscoder, com.bumptech.glide.c.d.f.b gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    // Delegates by drawable type; unsupported drawables yield null.
    @Override
    @Nullable
    public aw a(aw toTranscode, n options) {
        // Assumes the resource holds a Drawable; anything else throws ClassCastException here.
        Drawable drawable = (Drawable) toTranscode.d();
        if (drawable instanceof BitmapDrawable) {
            // Only the Bitmap is passed on, wrapped together with the pool.
            return bitmapTranscoder.a(com.bumptech.glide.c.d.a.b.a(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof com.bumptech.glide.c.d.e.e) {
            // The original resource is passed through unchanged.
            return gifTranscoder.a(toTranscode, options);
        } else {
            return null;
        }
    }
}
