/*
 * Glide transcoder that turns a bitmap resource into a drawable resource built on demand. It uses
 * the Resources captured when the transcoder is created.
 */
package com.bradatro.h2mgc.db;

import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bradatro.h2mgc.util.CommonUtils;

/**
 * Transcoder that keeps the Resources from construction and passes it with each resource to LazyBitmapDrawableResource.obtain.
 */
public class DrawableResourceTranscoder implements ResourceTranscoder {
    private final Resources resources;

    public DrawableResourceTranscoder(Resources resources) {
        // The Resources is checked and stored once, so every later transcode reuses the same
        // instance.
        this.resources = CommonUtils.checkNotNull(resources, "Argument must not be null");
    }

    @Override
    @Nullable
    public Resource transcode(Resource toTranscode, Options options) {
        // Glide's obtain returns null for a null input resource, which is why the result is marked
        // nullable.
        return LazyBitmapDrawableResource.obtain(this.resources, toTranscode);
    }
}
