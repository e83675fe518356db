/* Stand-in for the image-loading library's bitmap resource (replacement, see RequestBuilder). */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class BitmapResource implements Resource {
    private final Bitmap bitmap;

    public BitmapResource(Bitmap bitmap, BitmapPool pool) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        this.bitmap = bitmap;
    }

    /** A resource for the bitmap, or null for a null bitmap. */
    public static BitmapResource obtain(Bitmap bitmap, BitmapPool pool) {
        return bitmap == null ? null : new BitmapResource(bitmap, pool);
    }

    @Override
    public Object get() {
        return bitmap;
    }
}
