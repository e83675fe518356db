/* Stand-in for the image-loading library's lazy bitmap-drawable resource (replacement, see RequestBuilder). */
package com.bumptech.glide.load.resource.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Resource;

public final class LazyBitmapDrawableResource implements Resource {
    private final Resources resources;
    private final Resource bitmapResource;

    private LazyBitmapDrawableResource(Resources resources, Resource bitmapResource) {
        this.resources = resources;
        this.bitmapResource = bitmapResource;
    }

    /** Wraps a bitmap resource as a BitmapDrawable resource; null stays null. */
    public static Resource obtain(Resources resources, Resource bitmapResource) {
        return bitmapResource == null ? null : new LazyBitmapDrawableResource(resources, bitmapResource);
    }

    @Override
    public Object get() {
        return new BitmapDrawable(resources, (Bitmap) bitmapResource.get());
    }
}
