/*
 * Exposes a platform WebView.HitTestResult through the library's HitTestResultProvider. Each
 * getter reads from the wrapped platform result when called, and nothing is cached.
 */
package com.miui.webkit_api.adapter;

import android.webkit.WebView;

class HitTestResultAdapter implements com.miui.webkit_api.interfaces.HitTestResultProvider {

    private WebView.HitTestResult hitTestResult;

    HitTestResultAdapter(WebView.HitTestResult hitTestResult){
        this.hitTestResult = hitTestResult;
    }

    @Override
    public int getType() {
        return hitTestResult.getType();
    }

    @Override
    public String getExtra() {
        return hitTestResult.getExtra();
    }

}
