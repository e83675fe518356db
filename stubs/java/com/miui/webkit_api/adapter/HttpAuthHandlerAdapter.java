package com.miui.webkit_api.adapter;

import com.miui.webkit_api.HttpAuthHandler;

/**
 * Stand-in sibling of the system WebView SDK's adapters: wraps android.webkit.HttpAuthHandler;
 * getHandler() unwraps it again.
 */
class HttpAuthHandlerAdapter extends HttpAuthHandler {
    private final android.webkit.HttpAuthHandler handler;

    HttpAuthHandlerAdapter(android.webkit.HttpAuthHandler handler) {
        this.handler = handler;
    }

    android.webkit.HttpAuthHandler getHandler() {
        return handler;
    }

    @Override
    public void proceed(String username, String password) {
        handler.proceed(username, password);
    }

    @Override
    public void cancel() {
        handler.cancel();
    }
}
