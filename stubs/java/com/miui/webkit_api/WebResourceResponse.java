package com.miui.webkit_api;

import com.miui.webkit_api.interfaces.WebResourceResponseProvider;

import java.io.InputStream;

/**
 * Stand-in for the system WebView SDK's resource response. It holds a provider whose getObject() is the
 * android.webkit.WebResourceResponse that adapter.WebViewClientAdapter hands to the system engine.
 */
public class WebResourceResponse {
    private final WebResourceResponseProvider provider;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        final android.webkit.WebResourceResponse response = new android.webkit.WebResourceResponse(mimeType, encoding, data);
        this.provider = new WebResourceResponseProvider() {
            @Override
            public Object getObject() {
                return response;
            }

            @Override
            public String getMimeType() {
                return response.getMimeType();
            }

            @Override
            public String getEncoding() {
                return response.getEncoding();
            }

            @Override
            public InputStream getData() {
                return response.getData();
            }
        };
    }

    public WebResourceResponse(WebResourceResponseProvider provider) {
        this.provider = provider;
    }

    public Object getObject() {
        return provider.getObject();
    }

    public String getMimeType() {
        return provider.getMimeType();
    }

    public String getEncoding() {
        return provider.getEncoding();
    }

    public InputStream getData() {
        return provider.getData();
    }
}
