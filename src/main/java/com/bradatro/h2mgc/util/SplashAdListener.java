/*
 * Base for a splash-ad listener binder stub that ignores every callback except a show error with
 * code -13, which it turns into onAdShowFailed for subclasses to handle.
 */
package com.bradatro.h2mgc.util;

import com.miui.systemAdSolution.splashAd.IAdListener;

public abstract class SplashAdListener extends IAdListener.Stub {
    public abstract void onAdShowFailed();

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdError() {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdShowError(int errorCode) {
        if (errorCode == -13) {
            onAdShowFailed();
        }
    }

    @Override
    public void onAdSkip() {
    }

    @Override
    public void onTransitionAdLoaded(String str) {
    }
}
