/* Replacement for a small status-bar tint library (not served by a registry): colours the window's status bar. */
package com.statusbar.tint;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarTint {
    private StatusBarTint() {
    }

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
