/*
 * Bridges the platform WebView find-in-page callback to the library's FindListener, forwarding the
 * active match ordinal, match count and done flag unchanged.
 */
package com.miui.webkit_api.adapter;

import android.webkit.WebView;

class FindListenerAdapter implements WebView.FindListener{
    
    private com.miui.webkit_api.WebView.FindListener listener;

    FindListenerAdapter(com.miui.webkit_api.WebView.FindListener listener){
        this.listener = listener;
    }

    @Override
    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting){
        this.listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
    }

}
