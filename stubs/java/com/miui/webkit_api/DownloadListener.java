package com.miui.webkit_api;

/**
 * Stand-in for the system WebView SDK's download listener; bridged to android.webkit by
 * adapter.DownloadListenerAdapter.
 */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
