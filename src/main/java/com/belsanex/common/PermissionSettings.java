package com.belsanex.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/** The device's system skin and the app's permission settings page. */
public final class PermissionSettings {
    private PermissionSettings() {
    }

    public static RomType getRomType() {
        if (!TextUtils.isEmpty(DeviceInfo.getSystemProperty("ro.miui.ui.version.code"))) {
            return RomType.MIUI;
        }
        if (!TextUtils.isEmpty(DeviceInfo.getSystemProperty("ro.build.version.emui"))) {
            return RomType.EMUI;
        }
        return RomType.OTHER;
    }

    /** Opens the system details page of this app; false when it cannot be started. */
    public static boolean openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
