/* Stand-in for the image-loading library's request options (replacement, see RequestBuilder): size override and center crop. */
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Unlike Glide, unset override sizes read 0, not -1, and a null cache strategy is kept, not
 * rejected.
 */
public class RequestOptions {
    int width;
    int height;
    boolean centerCrop;
    DiskCacheStrategy diskCacheStrategy;

    public static RequestOptions overrideOf(int width, int height) {
        RequestOptions o = new RequestOptions();
        o.width = width;
        o.height = height;
        return o;
    }

    public static RequestOptions diskCacheStrategyOf(DiskCacheStrategy strategy) {
        return new RequestOptions().diskCacheStrategy(strategy);
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }
}
