/*
 * Stand-in for the image-loading library's disk cache strategy (replacement, see RequestBuilder). The app
 * names one constant, DATA. The replacement keeps no disk cache, so it is only carried.
 */
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy DATA = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
