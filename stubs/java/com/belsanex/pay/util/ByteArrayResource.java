/*
 * Stand-in for the HyDj pay SDK's WeChat probe (device check): whether WeChat (com.tencent.mm) is installed
 * and the open-SDK API level it declares, read from the device's PackageManager.
 */
package com.belsanex.pay.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class ByteArrayResource {
    private static final String WECHAT = "com.tencent.mm";
    private static final String SDK_LEVEL_KEY = "com.tencent.mm.BuildInfo.OPEN_SDK_VERSION";

    private ByteArrayResource() {
    }

    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int queryWxSdkVersion(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(WECHAT, PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(SDK_LEVEL_KEY, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
