package com.belsanex.common.cache;

/** A request or file download; the same as {@link HttpRequest}. */
public class Downloader extends HttpRequest {
    public Downloader(String url) {
        super(url);
    }
}
