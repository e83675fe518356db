/* Stand-in for the image-loading library's bitmap resource (obfuscated name; no registry serves it). */
package com.bumptech.glide.c.d.a;

import android.graphics.Bitmap;

import com.bumptech.glide.c.b.a.g;
import com.bumptech.glide.c.b.aw;

public class b implements aw {
    private final Bitmap bitmap;

    public b(Bitmap bitmap, g pool) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        this.bitmap = bitmap;
    }

    /** A resource for the bitmap, or null for a null bitmap. */
    public static b a(Bitmap bitmap, g pool) {
        return bitmap == null ? null : new b(bitmap, pool);
    }

    @Override
    public Object d() {
        return bitmap;
    }
}
