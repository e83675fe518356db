/*
 * Lets the share dialog be dragged only downward: each scroll step moves the view by the vertical
 * distance, then any positive scroll offset that results is snapped back to zero.
 */
package com.bradatro.h2mgc.share;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ShareDialogGestureListener extends GestureDetector.SimpleOnGestureListener {
    private ShareDialogView dialog;

    ShareDialogGestureListener(ShareDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onScroll(MotionEvent e1,
                                  MotionEvent e2,
                                  float distanceX,
                                  float distanceY) {
        dialog.scrollBy(0, (int) distanceY);
        if (dialog.getScrollY() > 0) {
            dialog.scrollTo(0, 0);
        }

        // The default result is returned, so the scroll is not reported as consumed.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
