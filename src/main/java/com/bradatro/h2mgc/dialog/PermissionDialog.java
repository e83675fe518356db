/*
 * Inflates the permission tip layout into an AlertDialog and shows it. The content view is given
 * the dialog so it can close it, and the caller's dismiss listener is attached before show(), so
 * it runs on any way the dialog closes.
 */
package com.bradatro.h2mgc.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import com.bradatro.h2mgc.widget.PermissionTipDialog;
import com.h5litegame.h2mgc.R;

/**
 * Explains the permissions before the system asks for them; the listener runs however it closes.
 */
public final class PermissionDialog {
    private PermissionDialog() {
    }

    public static void show(Activity activity, DialogInterface.OnDismissListener listener) {
        PermissionTipDialog content = (PermissionTipDialog) LayoutInflater.from(activity)
                .inflate(R.layout.permission_tip_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(content).create();
        content.setDialog(dialog);
        dialog.setOnDismissListener(listener);
        dialog.show();
    }
}
