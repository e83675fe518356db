/*
 * Forwards platform new-picture callbacks to the library's PictureListener. The platform view
 * argument is ignored, and the library WebView captured at construction is reported in its place.
 */
package com.miui.webkit_api.adapter;

import android.graphics.Picture;
import android.webkit.WebView;

class PictureListenerAdapter implements WebView.PictureListener{

    private com.miui.webkit_api.WebView webView;

    private com.miui.webkit_api.WebView.PictureListener listener;

    PictureListenerAdapter(com.miui.webkit_api.WebView webView, com.miui.webkit_api.WebView.PictureListener listener){
        this.listener = listener;
        this.webView = webView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onNewPicture(WebView view, Picture picture){
        listener.onNewPicture(webView, picture);
    }

}
