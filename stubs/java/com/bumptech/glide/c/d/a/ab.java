/* Stand-in for the image-loading library's lazy bitmap-drawable resource (obfuscated name; no registry serves it). */
package com.bumptech.glide.c.d.a;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.c.b.aw;

public final class ab implements aw {
    private final Resources resources;
    private final aw bitmapResource;

    private ab(Resources resources, aw bitmapResource) {
        this.resources = resources;
        this.bitmapResource = bitmapResource;
    }

    /** Wraps a bitmap resource as a BitmapDrawable resource; null stays null. */
    public static aw a(Resources resources, aw bitmapResource) {
        return bitmapResource == null ? null : new ab(resources, bitmapResource);
    }

    @Override
    public Object d() {
        return new BitmapDrawable(resources, (Bitmap) bitmapResource.d());
    }
}
