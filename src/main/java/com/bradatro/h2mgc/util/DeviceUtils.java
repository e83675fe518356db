package com.bradatro.h2mgc.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.bradatro.h2mgc.TinyGameApp;

/**
 * Device form and orientation checks.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    private static Configuration config() {
        return TinyGameApp.getAppContext() != null
                ? TinyGameApp.getAppContext().getResources().getConfiguration()
                : Resources.getSystem().getConfiguration();
    }

    /** A tablet: smallest width of at least 600dp. */
    public static boolean isTablet() {
        return config().smallestScreenWidthDp >= 600;
    }

    public static boolean isTabletDevice() {
        return isTablet();
    }

    public static boolean isPad() {
        return isTablet();
    }

    public static boolean shouldSkipEnterAnimation() {
        return isTablet();
    }

    public static boolean isLandscape() {
        return config().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean supportsTransition() {
        return isLandscape();
    }

    /** Before Android 6 the status bar cannot show dark icons, so it is painted black. */
    public static boolean needsBlackStatusBar() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
