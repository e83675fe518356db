/*
 * Interns image URLs: obtain returns one shared ImageUrl per distinct non-empty URL string from a
 * process-wide map, and getUrl passes the stored URL through CdnUrlResolver each time it is read.
 */
package com.bradatro.h2mgc.image;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class ImageUrl {
    /**
     * Maps each raw URL string to its ImageUrl, and entries are never removed, so it grows with
     * every distinct URL seen.
     */
    private static ConcurrentHashMap sCache;
    private String url;

    private ImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
    }

    /**
     * Only imgUrl is used, as both the cache key and the URL. Empty input gives null. init() must
     * run first because sCache starts null.
     */
    public static ImageUrl obtain(String imgScale, String imgSize, String imgUrl, boolean noNeedResize) {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        ImageUrl imageUrl = (ImageUrl) sCache.get(imgUrl);
        if (imageUrl == null) {
            imageUrl = new ImageUrl(imgUrl);
            sCache.put(imgUrl, imageUrl);
        }
        return imageUrl;
    }

    public static void init() {
        if (sCache == null) {
            sCache = new ConcurrentHashMap();
        }
    }

    public final String getUrl() {
        // The result is not kept, so the q80 rewrite or host prefix runs again on every call.
        return CdnUrlResolver.getInstance().resolve(url);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof ImageUrl) {
            // An instance with a null url equals nothing, not even itself, but obtain never
            // creates one because it rejects empty input first.
            return this.url == null ? false : this.url.equals(((ImageUrl) object).url);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.url == null ? 0 : this.url.hashCode();
    }
}
