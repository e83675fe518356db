/*
 * Shows one toast on the thread that runs it, cancelling any toast still held in AppUtils.toast so
 * only the newest message stays visible. AppUtils.showToastText posts it through MainHandler.
 */
package com.bradatro.h2mgc.util;

import android.content.res.Resources;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatro.h2mgc.TinyGameApp;

final class ToastRunnable implements Runnable {
    private String message;
    private int duration;

    ToastRunnable(String message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    @Override
    public final void run() {
        if (AppUtils.toast != null) {
            AppUtils.toast.cancel();
        }

        AppUtils.toast = Toast.makeText(TinyGameApp.getAppContext(), this.message, this.duration);

        // Centers the text when the toast view exposes the platform's message TextView; when
        // getView returns null or lacks that view, the toast shows uncentered.
        int messageTextId = Resources.getSystem().getIdentifier("message", "id", "android");
        android.view.View view = AppUtils.toast.getView();
        TextView v = view == null ? null : (TextView) view.findViewById(messageTextId);
        if (v != null) {
            v.setGravity(Gravity.CENTER);
        }

        AppUtils.toast.show();
    }
}
