package com.bradatro.h2mgc;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * The UI theme state: night mode asks for light status-bar icons.
 */
public final class AppTheme {
    private AppTheme() {
    }

    public static boolean isDarkMode() {
        Configuration config = TinyGameApp.getAppContext() != null
                ? TinyGameApp.getAppContext().getResources().getConfiguration()
                : Resources.getSystem().getConfiguration();
        return (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
