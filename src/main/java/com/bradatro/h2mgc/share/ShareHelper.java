package com.bradatro.h2mgc.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;

import com.h5litegame.h2mgc.R;
import com.xiaomi.accountsdk.model.ShareInfo;

/**
 * Opens the share sheet for the page's share info at the bottom of the screen. The sheet picks
 * the target and dismisses itself.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    public static void share(Activity activity, ShareInfo shareInfo, String gameId) {
        if (activity == null || activity.isFinishing() || shareInfo == null) {
            return;
        }
        // Inflated with the activity as context: the sheet casts getContext() to Activity.
        ShareDialogView view = (ShareDialogView) LayoutInflater.from(activity)
                .inflate(R.layout.share_dialog_view, null);
        view.bindShareInfo(shareInfo, gameId);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        view.setDialog(dialog);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
