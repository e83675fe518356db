/*
 * Receives the image path produced by ShareImageTask, stores it on the dialog, then runs the share
 * for the button that started the task.
 */
package com.bradatro.h2mgc.share;

import android.view.View;

import com.belsanex.common.ResultCallback;

final class ShareImageCallback implements ResultCallback {
    private ShareDialogView dialog;
    private View shareView;

    ShareImageCallback(ShareDialogView dialog, View shareView) {
        this.dialog = dialog;
        this.shareView = shareView;
    }

    @Override
    public final void onResult(Object result) {
        dialog.localImagePath = (String) result;
        dialog.onShareItemClick(shareView);
    }
}
