package com.miui.webkit_api;

/**
 * Stand-in for the system WebView SDK's client certificate request; adapter.ClientCertRequestAdapter
 * delegates to android.webkit.ClientCertRequest.
 */
public abstract class ClientCertRequest {
    public abstract String getHost();

    public abstract int getPort();

    public abstract void ignore();

    public abstract void cancel();
}
