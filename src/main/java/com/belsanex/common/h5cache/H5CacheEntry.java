package com.belsanex.common.h5cache;

/** How a file of an H5 package is answered: its mime type and text encoding. */
public class H5CacheEntry {
    private final String mimeType;
    private final String encoding;

    H5CacheEntry(String mimeType, String encoding) {
        this.mimeType = mimeType;
        this.encoding = encoding;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }
}
