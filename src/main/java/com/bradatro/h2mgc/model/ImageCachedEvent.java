package com.bradatro.h2mgc.model;

/**
 * Posted when an image is in the cache; path is the cached file. It is public and may be reassigned or null
 * after construction.
 */
public final class ImageCachedEvent {

    public String path;

    public ImageCachedEvent(String path) {
        this.path = path;
    }

}
