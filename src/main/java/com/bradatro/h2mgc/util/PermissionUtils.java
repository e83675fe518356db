/*
 * Narrows a permission list to those that apply on this device and are not yet granted, then asks
 * the system for them. The first time after privacy consent, an explanation dialog is shown before
 * the request. requestPermissions does the filtering and decides whether to show the dialog.
 * requestPermissionList sends the request and records today's date; it is called either directly
 * or from PermissionDialogListener after the dialog closes. The default list uses request code 2
 * and the optional list uses code 3.
 */
package com.bradatro.h2mgc.util;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.belsanex.common.PermissionSettings;
import com.belsanex.common.RomType;
import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.dialog.PermissionDialog;
import com.bradatro.h2mgc.ui.PrivacyActivity;

import java.util.ArrayList;

/**
 * 权限请求帮助类
 */
public final class PermissionUtils {
    private static final String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.INSTALL_SHORTCUT,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    private static final String[] optionalPermissions = new String[]{
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.INSTALL_SHORTCUT,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    /**
     * 请求默认权限
     * @param activity 页面
     */
    public static void requestDefaultPermissions(Activity activity) {
        requestPermissions(activity, permissions, 2);
    }

    /**
     * 请求指定权限
     * @param activity 页面
     * @param permissionName 权限名数组
     * @param requestCode 请求码
     */
    public static void requestPermissions(Activity activity, String[] permissionName, int requestCode) {
        if (activity == null) {
            return;
        }
        // Below API 23 there is nothing to ask at runtime. This check also keeps
        // activity.requestPermissions, which needs API 23, off older systems, including on the
        // dialog path.
        if (DeviceInfo.sdkInt < Build.VERSION_CODES.M) {
            return;
        }
        try {
            RomType type = PermissionSettings.getRomType();
            ArrayList<String> requestPermissionList = new ArrayList<>();
            for (String permissionItem : permissionName) {
                // GET_ACCOUNTS is dropped on RomType.EMUI and when DeviceInfo.isMiuiOreoOrLater is
                // true. READ_PHONE_STATE is kept only after privacy consent, and the rest pass if
                // not yet granted. Example: with the default list on RomType.EMUI before consent,
                // only INSTALL_SHORTCUT and ACCESS_NETWORK_STATE can remain.
                if (!TextUtils.equals(permissionItem, Manifest.permission.GET_ACCOUNTS)
                        || ((RomType.EMUI != type) && !DeviceInfo.isMiuiOreoOrLater())) {

                    if (!TextUtils.equals(permissionItem, Manifest.permission.READ_PHONE_STATE)
                            || (PrivacyActivity.isPrivacyAgreed())) {

                        if (activity.checkSelfPermission(permissionItem) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissionList.add(permissionItem);
                        }
                    }
                }
            }
            if (requestPermissionList.isEmpty()) {
                return;
            }
            SharedPreferences prefs = AppUtils.getPrefs();
            // The flag is written before the dialog shows, so the dialog appears at most once for
            // these stored preferences. Before privacy consent the dialog is skipped and the flag
            // stays unset.
            if (!prefs.getBoolean("key_permission_dialog_tips", false)
                    && PrivacyActivity.isPrivacyAgreed()) {
                prefs.edit().putBoolean("key_permission_dialog_tips", true).apply();
                PermissionDialog.show(activity, new PermissionDialogListener(activity, requestPermissionList, requestCode));
            } else {
                requestPermissionList(activity, requestPermissionList, requestCode);
            }
        } catch (Exception e) {
            // An exception from the checks or the request is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 请求可选权限
     * @param activity 页面
     */
    public static void requestOptionalPermissions(Activity activity) {
        requestPermissions(activity, optionalPermissions, 3);
    }

    static void requestPermissionList(Activity activity, ArrayList<String> permissionList, int requestCode) {
        String[] requestPermissionArr = permissionList.toArray(new String[0]);
        // toArray never returns null, so the length test is what skips an empty list.
        if (requestPermissionArr != null && requestPermissionArr.length > 0) {
            activity.requestPermissions(requestPermissionArr, requestCode);
            // Stores CommonUtils.today() under dly_rqst_prmssn only when a request was actually sent.
            PreferenceStore.getInstance().put("dly_rqst_prmssn", CommonUtils.today());
            PreferenceStore.getInstance().saveAsync();
        }
    }
}
