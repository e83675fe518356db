/*
 * Stand-in for the image-loading library's disk cache strategy (replacement, see RequestBuilder). The app
 * names one constant, c, by its obfuscated name. The replacement keeps no disk cache, so it is only carried.
 */
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy c = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
