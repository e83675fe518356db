/*
 * Finishes the activity that hosts a TinyWebViewClient's container when a delayed message arrives.
 * It closes the activity if the page's current URL passes the first URL check, or if
 * MultiClassKey.isTopActivity reports that the activity is not on top. The client is held weakly,
 * so a message still queued after the client or its container is gone does nothing.
 */
package com.bradatro.h2mgc.webkit;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bradatro.h2mgc.util.MultiClassKey;

import java.lang.ref.WeakReference;

final class FinishHandler extends Handler {
    /**
     * Weak so that a pending delayed message does not keep the client alive. Both a cleared
     * reference and a null container make handleMessage return without acting.
     */
    private WeakReference owner;

    public FinishHandler(TinyWebViewClient webViewClient) {
        owner = new WeakReference(webViewClient);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // get() is called again on each use. The reference could clear between calls, but
        // handleMessage runs on the handler's thread and the client is re-read before every
        // access.
        if (owner.get() != null && ((TinyWebViewClient) owner.get()).container != null) {
            TinyWebViewContainer container = ((TinyWebViewClient) owner.get()).container;
            // finish() needs an Activity, so a container built on any other Context is left alone.
            if (container.getContext() instanceof Activity) {
                Activity activity = (Activity) container.getContext();
                if (WebUtils.isWechatPayUrl(container.currentUrl)) {
                    activity.finish();
                }
                if (!MultiClassKey.isTopActivity(activity)) {
                    activity.finish();
                }
            }
        }
    }
}
