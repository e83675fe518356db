package com.bradatro.h2mgc.image;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance per raw URL string, shared through sCache.
 */
public final class ImageUrl {
    private static ConcurrentHashMap sCache;
    private String url;

    private ImageUrl(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.url = str;
        }
    }

    /**
     * Only str3 is used, as both the cache key and the URL. Empty input gives null. init() must
     * run first because sCache starts null.
     */
    public static ImageUrl obtain(String str, String str2, String str3, boolean z) {
        if (TextUtils.isEmpty(str3)) {
            return null;
        }
        ImageUrl imageUrl = (ImageUrl) sCache.get(str3);
        if (imageUrl == null) {
            imageUrl = new ImageUrl(str3);
            sCache.put(str3, imageUrl);
        }
        return imageUrl;
    }

    public static void init() {
        if (sCache == null) {
            sCache = new ConcurrentHashMap();
        }
    }

    /**
     * Resolves on every call, so CDN host changes take effect without rebuilding instances.
     */
    public final String getUrl() {
        return CdnUrlResolver.getInstance().resolve(url);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof ImageUrl) {
            // Instances with a null url are never equal, not even to themselves.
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
