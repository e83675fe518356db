package com.miui.webkit_api.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;

import com.miui.webkit_api.ClientCertRequest;
import com.miui.webkit_api.HttpAuthHandler;
import com.miui.webkit_api.SslErrorHandler;
import com.miui.webkit_api.WebResourceError;
import com.miui.webkit_api.WebResourceRequest;
import com.miui.webkit_api.WebResourceResponse;
import com.miui.webkit_api.WebView;

/**
 * Stand-in for the system WebView SDK's client callback: the engine's default handling of each
 * WebViewClient callback (implemented by adapter.WebViewClientAdapter.ListenerAdapter).
 */
public interface WebViewClientCallback {
    void doUpdateVisitedHistory(WebView view, String url, boolean isReload);

    void onFormResubmission(WebView view, Message dontResend, Message resend);

    void onLoadResource(WebView view, String url);

    void onPageCommitVisible(WebView view, String url);

    void onPageFinished(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onReceivedClientCertRequest(WebView view, ClientCertRequest request);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

    void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    void onReceivedLoginRequest(WebView view, String realm, String account, String args);

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    void onScaleChanged(WebView view, float oldScale, float newScale);

    void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg);

    void onUnhandledKeyEvent(WebView view, KeyEvent event);

    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    WebResourceResponse shouldInterceptRequest(WebView view, String url);

    boolean shouldOverrideKeyEvent(WebView view, KeyEvent event);

    boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
