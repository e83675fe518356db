package com.miui.webkit_api;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;

import com.miui.webkit_api.base.WebViewClientCallback;

/**
 * Stand-in for the system WebView SDK's WebViewClient. adapter.WebViewClientAdapter hands it the
 * engine's default handling through a(callback); each callback here runs that default.
 */
public class WebViewClient {
    private WebViewClientCallback callback;

    void a(WebViewClientCallback callback) {
        this.callback = callback;
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (callback != null) {
            callback.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (callback != null) {
            callback.onFormResubmission(view, dontResend, resend);
        }
    }

    public void onLoadResource(WebView view, String url) {
        if (callback != null) {
            callback.onLoadResource(view, url);
        }
    }

    public void onPageCommitVisible(WebView view, String url) {
        if (callback != null) {
            callback.onPageCommitVisible(view, url);
        }
    }

    public void onPageFinished(WebView view, String url) {
        if (callback != null) {
            callback.onPageFinished(view, url);
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (callback != null) {
            callback.onPageStarted(view, url, favicon);
        }
    }

    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if (callback != null) {
            callback.onReceivedClientCertRequest(view, request);
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (callback != null) {
            callback.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (callback != null) {
            callback.onReceivedError(view, request, error);
        }
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (callback != null) {
            callback.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (callback != null) {
            callback.onReceivedHttpError(view, request, errorResponse);
        }
    }

    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (callback != null) {
            callback.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (callback != null) {
            callback.onReceivedSslError(view, handler, error);
        }
    }

    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (callback != null) {
            callback.onScaleChanged(view, oldScale, newScale);
        }
    }

    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        if (callback != null) {
            callback.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (callback != null) {
            callback.onUnhandledKeyEvent(view, event);
        }
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return callback != null ? callback.shouldInterceptRequest(view, request) : null;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return callback != null ? callback.shouldInterceptRequest(view, url) : null;
    }

    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return callback != null ? callback.shouldOverrideKeyEvent(view, event) : false;
    }

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return callback != null ? callback.shouldOverrideUrlLoading(view, request) : false;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return callback != null ? callback.shouldOverrideUrlLoading(view, url) : false;
    }
}
