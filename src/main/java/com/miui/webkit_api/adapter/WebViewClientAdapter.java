/*
 * Bridges the platform WebViewClient callbacks to a com.miui.webkit_api.WebViewClient. Each
 * platform override forwards to the stored client, passes the stored wrapper WebView instead of
 * the platform view, and wraps platform requests, errors, handlers and responses in adapter
 * objects, mapping null to null. Going the other way, the constructor reflectively hands the
 * client a ListenerAdapter. Its methods unwrap the adapters, and the wrapper's getView(), back to
 * platform types, then call the private super* helpers to reach the platform base class's default
 * behaviour. Responses cross the boundary through getObject() in one direction and
 * WebResourceResponseAdapter in the other.
 */
package com.miui.webkit_api.adapter;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.miui.webkit_api.WebView;
import com.miui.webkit_api.base.WebViewClientCallback;

import java.lang.reflect.Method;

/**
 * Sits between the platform view, which calls these overrides, and the client, which may call back
 * through ListenerAdapter to get default handling.
 */
class WebViewClientAdapter extends WebViewClient {
    /**
     * Wrapper handed to the client on every forwarded callback. The platform view argument each
     * override receives is not passed on.
     */
    private WebView webView;
    /**
     * Receives every platform callback this adapter overrides.
     */
    private com.miui.webkit_api.WebViewClient client;

    WebViewClientAdapter(WebView webView, com.miui.webkit_api.WebViewClient client) {
        this.webView = webView;
        this.client = client;
        // When client is null, no callback is installed and the constructor only stores the two
        // fields.
        if (client != null) {
            // Any exception from the method lookup, setAccessible or invoke is swallowed. The
            // adapter is still constructed, but the client does not get the callback from this
            // call.
            try {
                // Hands the client a callback that runs the platform WebViewClient's default handling.
                Method method = com.miui.webkit_api.WebViewClient.class.getDeclaredMethod("a", WebViewClientCallback.class);
                // getDeclaredMethod can return a non-public method, so access is opened before
                // invoke.
                method.setAccessible(true);
                method.invoke(client, new ListenerAdapter(this));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void doUpdateVisitedHistory(android.webkit.WebView webview, String url, boolean isReload) {
        // Like most overrides below, this passes the arguments through unchanged and swaps only
        // the view for the stored wrapper.
        client.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public void onFormResubmission(android.webkit.WebView webview, Message dontResend, Message resend) {
        client.onFormResubmission(webView, dontResend, resend);
    }

    @Override
    public void onLoadResource(android.webkit.WebView webview, String url) {
        client.onLoadResource(webView, url);
    }

    @Override
    public void onPageCommitVisible(android.webkit.WebView webview, String url) {
        client.onPageCommitVisible(webView, url);
    }

    @Override
    public void onPageFinished(android.webkit.WebView webview, String url) {
        client.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView webview, String url, Bitmap favicon) {
        client.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedClientCertRequest(android.webkit.WebView webview, ClientCertRequest request) {
        // The platform request is wrapped so the client sees the webkit_api type. ListenerAdapter
        // later casts it back to ClientCertRequestAdapter to recover the original.
        client.onReceivedClientCertRequest(webView, request == null ? null : new ClientCertRequestAdapter(request));
    }

    @Override
    public void onReceivedError(android.webkit.WebView webview, int errorCode, String description, String failingUrl) {
        client.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(android.webkit.WebView webview, WebResourceRequest request, WebResourceError error) {
        // Both arguments are wrapped independently. Either may be null and stays null, so the
        // client must handle a null request or error.
        client.onReceivedError(webView, request == null ? null : new WebResourceRequestAdapter(request), error == null ? null : new WebResourceErrorAdapter(error));
    }

    @Override
    public void onReceivedHttpAuthRequest(android.webkit.WebView webview, HttpAuthHandler handler, String host, String realm) {
        // The handler is wrapped so the client can work with it through the webkit_api type. The
        // default path unwraps it with getHandler().
        client.onReceivedHttpAuthRequest(webView, handler == null ? null : new HttpAuthHandlerAdapter(handler), host, realm);
    }

    @Override
    public void onReceivedHttpError(android.webkit.WebView webview, WebResourceRequest request, WebResourceResponse response) {
        // The response is wrapped twice: first in WebResourceResponseAdapter, then in the
        // webkit_api WebResourceResponse. ListenerAdapter.onReceivedHttpError reverses this by
        // casting getObject() to the platform response.
        client.onReceivedHttpError(webView, request == null ? null : new WebResourceRequestAdapter(request), response == null ? null : new com.miui.webkit_api.WebResourceResponse(new WebResourceResponseAdapter(response)));
    }

    @Override
    public void onReceivedLoginRequest(android.webkit.WebView webview, String realm, String account, String args) {
        client.onReceivedLoginRequest(webView, realm, account, args);
    }

    @Override
    public void onReceivedSslError(android.webkit.WebView webview, SslErrorHandler handler, SslError error) {
        // The SslError itself is passed as is; only the handler is wrapped.
        client.onReceivedSslError(webView, handler == null ? null : new SslErrorHandlerAdapter(handler), error);
    }

    @Override
    public void onScaleChanged(android.webkit.WebView webview, float oldScale, float newScale) {
        client.onScaleChanged(webView, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(android.webkit.WebView webview, Message dontResend, Message resend) {
        client.onTooManyRedirects(webView, dontResend, resend);
    }

    @Override
    public void onUnhandledKeyEvent(android.webkit.WebView webview, KeyEvent event) {
        client.onUnhandledKeyEvent(webView, event);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView webview, WebResourceRequest request) {
        // The client's answer is unwrapped by casting getObject() to the platform response, so a
        // client response must wrap a platform WebResourceResponse. Returning null lets the
        // platform load the resource itself.
        com.miui.webkit_api.WebResourceResponse response = client.shouldInterceptRequest(webView, request == null ? null : new WebResourceRequestAdapter(request));
        return response == null ? null : (WebResourceResponse) response.getObject();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView webview, String url) {
        // The URL-only form follows the same rule: null from the client is returned as null, and a
        // non-null result is unwrapped through getObject().
        com.miui.webkit_api.WebResourceResponse response = client.shouldInterceptRequest(webView, url);
        return response == null ? null : (WebResourceResponse) response.getObject();
    }

    @Override
    public boolean shouldOverrideKeyEvent(android.webkit.WebView webview, KeyEvent event) {
        // The client's boolean is returned directly to the platform.
        return client.shouldOverrideKeyEvent(webView, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView webview, WebResourceRequest request) {
        // The request is wrapped before the client decides; its boolean result goes straight back
        // to the platform.
        return client.shouldOverrideUrlLoading(webView, request == null ? null : new WebResourceRequestAdapter(request));
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView webview, String url) {
        return client.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * These private helpers are the only route to the base WebViewClient behaviour, because super
     * calls can be made only from inside this class. The inner ListenerAdapter may call private
     * members of its enclosing class.
     */
    private void superOnScaleChanged(android.webkit.WebView webview, float oldScale, float newScale) {
        super.onScaleChanged(webview, oldScale, newScale);
    }

    private void superOnReceivedError(android.webkit.WebView webview, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webview, errorCode, description, failingUrl);
    }

    private void superOnTooManyRedirects(android.webkit.WebView webview, Message dontResend, Message resend) {
        super.onTooManyRedirects(webview, dontResend, resend);
    }

    private void superOnReceivedClientCertRequest(android.webkit.WebView webview, ClientCertRequest request) {
        super.onReceivedClientCertRequest(webview, request);
    }

    private void superOnReceivedHttpAuthRequest(android.webkit.WebView webview, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(webview, handler, host, realm);
    }

    private void superOnReceivedSslError(android.webkit.WebView webview, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(webview, handler, error);
    }

    /**
     * Overloads of superOnReceivedError are told apart by their argument types, matching the two
     * platform onReceivedError forms.
     */
    private void superOnReceivedError(android.webkit.WebView webview, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webview, request, error);
    }

    private void superOnReceivedHttpError(android.webkit.WebView webview, WebResourceRequest request, WebResourceResponse response) {
        super.onReceivedHttpError(webview, request, response);
    }

    private void superOnPageStarted(android.webkit.WebView webview, String url, Bitmap favicon) {
        super.onPageStarted(webview, url, favicon);
    }

    private void superOnReceivedLoginRequest(android.webkit.WebView webview, String realm, String account, String args) {
        super.onReceivedLoginRequest(webview, realm, account, args);
    }

    private void superDoUpdateVisitedHistory(android.webkit.WebView webview, String url, boolean isReload) {
        super.doUpdateVisitedHistory(webview, url, isReload);
    }

    private boolean superShouldOverrideKeyEvent(android.webkit.WebView webview, KeyEvent event) {
        return super.shouldOverrideKeyEvent(webview, event);
    }

    private boolean superShouldOverrideUrlLoading(android.webkit.WebView webview, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(webview, request);
    }

    private boolean superShouldOverrideUrlLoading(android.webkit.WebView webview, String url) {
        return super.shouldOverrideUrlLoading(webview, url);
    }

    /**
     * The request-based and URL-based intercept helpers both return the platform response
     * unchanged; ListenerAdapter wraps any non-null result.
     */
    private WebResourceResponse superShouldInterceptRequest(android.webkit.WebView webview, WebResourceRequest request) {
        return super.shouldInterceptRequest(webview, request);
    }

    private void superOnFormResubmission(android.webkit.WebView webview, Message dontResend, Message resend) {
        super.onFormResubmission(webview, dontResend, resend);
    }

    private void superOnUnhandledKeyEvent(android.webkit.WebView webview, KeyEvent event) {
        super.onUnhandledKeyEvent(webview, event);
    }

    private void superOnPageFinished(android.webkit.WebView webview, String url) {
        super.onPageFinished(webview, url);
    }

    private void superOnLoadResource(android.webkit.WebView webview, String url) {
        super.onLoadResource(webview, url);
    }

    private void superOnPageCommitVisible(android.webkit.WebView webview, String url) {
        super.onPageCommitVisible(webview, url);
    }

    private WebResourceResponse superShouldInterceptRequest(android.webkit.WebView webview, String url) {
        return super.shouldInterceptRequest(webview, url);
    }

    /**
     * Given to the client as its WebViewClientCallback. Each method converts webkit_api arguments
     * back to platform objects and runs the base-class behaviour through the enclosing adapter's
     * super* helpers.
     */
    class ListenerAdapter implements WebViewClientCallback {
        /**
         * The adapter whose super* helpers every method calls; it is set once in the constructor.
         */
        final WebViewClientAdapter adapter;

        ListenerAdapter(WebViewClientAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onScaleChanged(WebView webview, float oldScale, float newScale) {
            // webview must be non-null and its getView() must return an android.webkit.WebView, or
            // the cast fails. Every method here relies on this.
            adapter.superOnScaleChanged((android.webkit.WebView) webview.getView(), oldScale, newScale);
        }

        @Override
        public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
            adapter.superOnReceivedError((android.webkit.WebView) webview.getView(), errorCode, description, failingUrl);
        }

        @Override
        public void onTooManyRedirects(WebView webview, Message dontResend, Message resend) {
            adapter.superOnTooManyRedirects((android.webkit.WebView) webview.getView(), dontResend, resend);
        }

        @Override
        public void onReceivedClientCertRequest(WebView webview, com.miui.webkit_api.ClientCertRequest request) {
            // The cast to ClientCertRequestAdapter works only for requests created by this
            // adapter's onReceivedClientCertRequest. Any other implementation throws
            // ClassCastException.
            adapter.superOnReceivedClientCertRequest((android.webkit.WebView) webview.getView(), request == null ? null : ((ClientCertRequestAdapter) request).getRequest());
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webview, com.miui.webkit_api.HttpAuthHandler handler, String host, String realm) {
            // Only HttpAuthHandlerAdapter instances can be unwrapped here. A null handler reaches
            // the base method as null.
            adapter.superOnReceivedHttpAuthRequest((android.webkit.WebView) webview.getView(), handler == null ? null : ((HttpAuthHandlerAdapter) handler).getHandler(), host, realm);
        }

        @Override
        public void onReceivedSslError(WebView webview, com.miui.webkit_api.SslErrorHandler handler, SslError error) {
            // As with the other handlers, the client's object must be the SslErrorHandlerAdapter
            // that onReceivedSslError created.
            adapter.superOnReceivedSslError((android.webkit.WebView) webview.getView(), handler == null ? null : ((SslErrorHandlerAdapter) handler).getHandler(), error);
        }

        @Override
        public void onReceivedError(WebView webview, com.miui.webkit_api.WebResourceRequest request, com.miui.webkit_api.WebResourceError error) {
            // Request and error are unwrapped separately with casts to their adapter classes. A
            // null in either stays null.
            adapter.superOnReceivedError((android.webkit.WebView) webview.getView(), request == null ? null : ((WebResourceRequestAdapter) request).getRequest(), error == null ? null : ((WebResourceErrorAdapter) error).getError());
        }

        @Override
        public void onReceivedHttpError(WebView webview, com.miui.webkit_api.WebResourceRequest request, com.miui.webkit_api.WebResourceResponse response) {
            // The response is unwrapped by casting getObject() to the platform type, the reverse
            // of the double wrapping in onReceivedHttpError.
            adapter.superOnReceivedHttpError((android.webkit.WebView) webview.getView(), request == null ? null : ((WebResourceRequestAdapter) request).getRequest(), response == null ? null : ((WebResourceResponse) response.getObject()));
        }

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap favicon) {
            adapter.superOnPageStarted((android.webkit.WebView) webview.getView(), url, favicon);
        }

        @Override
        public void onReceivedLoginRequest(WebView webview, String realm, String account, String args) {
            adapter.superOnReceivedLoginRequest((android.webkit.WebView) webview.getView(), realm, account, args);
        }

        @Override
        public void doUpdateVisitedHistory(WebView webview, String url, boolean isReload) {
            adapter.superDoUpdateVisitedHistory((android.webkit.WebView) webview.getView(), url, isReload);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView webview, KeyEvent event) {
            // The base-class result is returned to the client as is, so the client can use it as
            // its own answer.
            return adapter.superShouldOverrideKeyEvent((android.webkit.WebView) webview.getView(), event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, com.miui.webkit_api.WebResourceRequest request) {
            // A request not created by WebViewClientAdapter cannot be unwrapped here, because the
            // cast to WebResourceRequestAdapter throws.
            return adapter.superShouldOverrideUrlLoading((android.webkit.WebView) webview.getView(), request == null ? null : ((WebResourceRequestAdapter) request).getRequest());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            return adapter.superShouldOverrideUrlLoading((android.webkit.WebView) webview.getView(), url);
        }

        @Override
        public com.miui.webkit_api.WebResourceResponse shouldInterceptRequest(WebView webview, com.miui.webkit_api.WebResourceRequest request) {
            // The base-class response comes back as a platform object. When it is non-null it is
            // rewrapped the same way onReceivedHttpError wraps responses, so the client receives
            // the webkit_api type.
            WebResourceResponse response = adapter.superShouldInterceptRequest((android.webkit.WebView) webview.getView(), request == null ? null : ((WebResourceRequestAdapter) request).getRequest());
            return response == null ? null : new com.miui.webkit_api.WebResourceResponse(new WebResourceResponseAdapter(response));
        }

        @Override
        public void onFormResubmission(WebView webview, Message dontResend, Message resend) {
            adapter.superOnFormResubmission((android.webkit.WebView) webview.getView(), dontResend, resend);
        }

        @Override
        public void onUnhandledKeyEvent(WebView webview, KeyEvent event) {
            adapter.superOnUnhandledKeyEvent((android.webkit.WebView) webview.getView(), event);
        }

        @Override
        public void onPageFinished(WebView webview, String url) {
            adapter.superOnPageFinished((android.webkit.WebView) webview.getView(), url);
        }

        @Override
        public void onLoadResource(WebView webview, String url) {
            adapter.superOnLoadResource((android.webkit.WebView) webview.getView(), url);
        }

        @Override
        public void onPageCommitVisible(WebView webview, String url) {
            adapter.superOnPageCommitVisible((android.webkit.WebView) webview.getView(), url);
        }

        @Override
        public com.miui.webkit_api.WebResourceResponse shouldInterceptRequest(WebView webview, String url) {
            // Same wrapping as the request-based overload. A null default response is returned as
            // null, not wrapped.
            WebResourceResponse response = adapter.superShouldInterceptRequest((android.webkit.WebView) webview.getView(), url);
            return response == null ? null : new com.miui.webkit_api.WebResourceResponse(new WebResourceResponseAdapter(response));
        }
    }
}
