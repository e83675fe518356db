package com.bradatro.h2mgc;

/**
 * Status-bar style state for the sign-in screens; the same as AppTheme's night mode.
 */
public final class AppState {
    private AppState() {
    }

    public static boolean isFullScreenMode() {
        return AppTheme.isDarkMode();
    }
}
