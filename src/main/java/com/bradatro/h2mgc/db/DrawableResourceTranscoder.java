package com.bradatro.h2mgc.db;

import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.bumptech.glide.c.b.aw;
import com.bumptech.glide.c.d.a.ab;
import com.bumptech.glide.c.n;
import com.bradatro.h2mgc.util.CommonUtils;

/**
 * Transcoder that keeps the Resources from construction and passes it with each resource to ab.a.
 */
public class DrawableResourceTranscoder implements com.bumptech.glide.c.d.f.b {
    private final Resources resources;

    public DrawableResourceTranscoder(Resources resources) {
        this.resources = (Resources) CommonUtils.checkNotNull(resources, "Argument must not be null");
    }

    @Override
    @Nullable
    public aw a(aw toTranscode, n options) {
        return ab.a(this.resources, toTranscode);
    }
}
