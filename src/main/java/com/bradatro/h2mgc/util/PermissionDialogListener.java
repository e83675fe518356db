/*
 * Holds back a runtime permission request until the explanatory permission dialog closes, then
 * passes the stored activity, list and request code to PermissionUtils.requestPermissionList.
 */
package com.bradatro.h2mgc.util;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * 权限申请dialog关闭监听器
 */
final class PermissionDialogListener implements DialogInterface.OnDismissListener {
    private Activity activity;
    private ArrayList permissionList;
    private int requestCode;

    PermissionDialogListener(Activity activity, ArrayList permissionList, int requestCode) {
        this.activity = activity;
        this.permissionList = permissionList;
        this.requestCode = requestCode;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Runs on any dismissal, so the request follows however the dialog is closed.
        PermissionUtils.requestPermissionList(this.activity, this.permissionList, this.requestCode);
    }
}
