/*
 * Relays the platform visual-state completion to the library callback, passing through the request
 * id the caller posted so the reply can be matched.
 */
package com.miui.webkit_api.adapter;

import android.webkit.WebView;

class VisualStateCallbackAdapter extends WebView.VisualStateCallback{

    private com.miui.webkit_api.WebView.VisualStateCallback callback;
    
    VisualStateCallbackAdapter(com.miui.webkit_api.WebView.VisualStateCallback callback){
        this.callback = callback;
    }

    @Override
    public void onComplete(long requestId){
        this.callback.onComplete(requestId);
    }

}
