/*
 * Chrome client for the container's WebView. It forwards load progress to the page callback and
 * asks the user before granting geolocation. It holds the Context weakly so the client does not
 * keep it alive. Icons and titles are ignored, and JavaScript alert and confirm return false,
 * leaving them to the WebView's default handling.
 */
package com.bradatro.h2mgc.webkit;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.h5litegame.h2mgc.R;
import com.miui.webkit_api.GeolocationPermissions;
import com.miui.webkit_api.JsResult;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebView;

import java.lang.ref.WeakReference;

/**
 * WebChromeClientImpl attached to WebView
 */
public final class WebChromeClientImpl extends WebChromeClient {
    private WebPageCallback progressListener;
    private WeakReference<Context> contextRef;

    public WebChromeClientImpl(WebPageCallback listener, Context context) {
        progressListener = listener;
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onProgressChanged(WebView webView, int percent) {
        if (progressListener != null) {
            // percent is the 0 to 100 load progress reported by the WebView.
            progressListener.onProgressChanged(percent);
        }
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap icon) {
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // With the Context gone no dialog can be shown, so the request is denied without being
        // remembered.
        if (contextRef.get() == null) {
            callback.invoke(origin, false, false);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get());
        builder.setMessage(contextRef.get().getString(R.string.access_location_hint));
        // One listener serves both buttons and tells them apart by the which argument.
        GeolocationPromptListener dialogListener = new GeolocationPromptListener(WebChromeClientImpl.this, callback, origin);
        builder.setPositiveButton(R.string.access_location_allow, dialogListener);
        builder.setNegativeButton(R.string.access_location_deny, dialogListener);
        builder.show();
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        if (progressListener != null) {
        }
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        if (progressListener != null) {
        }
        return false;
    }
}
