/*
 * Forwards each touch event on the share dialog to its gesture detector and returns the detector's
 * handled flag; when that flag is false, Android goes on to call the view's own onTouchEvent.
 */
package com.bradatro.h2mgc.share;

import android.view.MotionEvent;
import android.view.View;

final class ShareDialogTouchListener implements View.OnTouchListener {
    private ShareDialogView dialog;

    ShareDialogTouchListener(ShareDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return dialog.gestureDetector.onTouchEvent(event);
    }
}
