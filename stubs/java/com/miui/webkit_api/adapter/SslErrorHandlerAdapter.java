package com.miui.webkit_api.adapter;

import com.miui.webkit_api.SslErrorHandler;

/**
 * Stand-in sibling of the system WebView SDK's adapters: wraps android.webkit.SslErrorHandler;
 * getHandler() unwraps it again.
 */
class SslErrorHandlerAdapter extends SslErrorHandler {
    private final android.webkit.SslErrorHandler handler;

    SslErrorHandlerAdapter(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    android.webkit.SslErrorHandler getHandler() {
        return handler;
    }

    @Override
    public void proceed() {
        handler.proceed();
    }

    @Override
    public void cancel() {
        handler.cancel();
    }
}
