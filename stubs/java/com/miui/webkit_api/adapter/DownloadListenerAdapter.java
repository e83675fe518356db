package com.miui.webkit_api.adapter;

import com.miui.webkit_api.DownloadListener;

/**
 * Stand-in sibling of the system WebView SDK's adapters: forwards android.webkit download starts.
 */
class DownloadListenerAdapter implements android.webkit.DownloadListener {
    private final DownloadListener listener;

    DownloadListenerAdapter(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
    }
}
