/*
 * Handles the hardware back key for a TinyWebViewContainer's WebView by reading the owner's
 * isAnswerKeyBack flag, listener, bridge client and WebView directly. A back press is either
 * handed to the page as a "back" message or used to walk history, trying the bridge client's
 * recorded URL first and then the WebView's own stack.
 */
package com.bradatro.h2mgc.webkit;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.belsanex.common.log.Logger;

final class BackKeyListener implements View.OnKeyListener {
    private TinyWebViewContainer owner;

    BackKeyListener(TinyWebViewContainer owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the key-down of back is handled, so the matching key-up returns false and is not
        // acted on a second time.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (!owner.isAnswerKeyBack) {
                Logger.print("KeyBack isAnswerKeyBack=false");
                owner.notifyClient("back");
                return true;
            } else {
                Logger.debug("XXX", "view on key down back");
                Logger.print("goback");
                if (owner.listener.canGoBack()) {
                    String previousUrl = owner.bridgeClient.gobackHistory();
                    Logger.print("goback url=" + previousUrl);
                    // An empty history URL falls through to the WebView's native back stack.
                    if (!TextUtils.isEmpty(previousUrl)) {
                        owner.loadUrlWithReferer(previousUrl);
                        return true;
                    }
                    if (owner.webView.canGoBack()) {
                        owner.webView.goBack();
                        return true;
                    }
                }
            }
        }
        // Events not handled above return false, so other handlers still see them.
        return false;
    }
}
