package com.bradatro.h2mgc;

import com.bradatro.h2mgc.util.DeviceUtils;

/**
 * Theme and device checks the screens use to style their status bar and cookies.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isDarkMode() {
        return AppTheme.isDarkMode();
    }

    public static boolean isFullScreen() {
        return AppTheme.isDarkMode();
    }

    public static boolean isTablet() {
        return DeviceUtils.isTablet();
    }

    /** 1 in night mode, else 0 (the page's darkMode cookie). */
    public static int getDarkMode() {
        return AppTheme.isDarkMode() ? 1 : 0;
    }
}
