package com.miui.webkit_api.interfaces;

import java.io.InputStream;

/**
 * Stand-in for the system WebView SDK's resource-response provider interface; getObject() gives the
 * engine's own response object (an android.webkit.WebResourceResponse here).
 */
public interface WebResourceResponseProvider {
    Object getObject();

    String getMimeType();

    String getEncoding();

    InputStream getData();
}
