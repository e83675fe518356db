package com.miui.webkit_api.adapter;

import com.miui.webkit_api.ClientCertRequest;

/**
 * Stand-in sibling of the system WebView SDK's adapters: wraps android.webkit.ClientCertRequest;
 * getRequest() unwraps it again.
 */
class ClientCertRequestAdapter extends ClientCertRequest {
    private final android.webkit.ClientCertRequest request;

    ClientCertRequestAdapter(android.webkit.ClientCertRequest request) {
        this.request = request;
    }

    android.webkit.ClientCertRequest getRequest() {
        return request;
    }

    @Override
    public String getHost() {
        return request.getHost();
    }

    @Override
    public int getPort() {
        return request.getPort();
    }

    @Override
    public void ignore() {
        request.ignore();
    }

    @Override
    public void cancel() {
        request.cancel();
    }
}
