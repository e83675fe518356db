/*
 * Switches the status bar between dark and light icons. It uses the standard light-status-bar
 * flag, plus a vendor extra flag found by reflection where the window offers one. The constructor
 * resolves the flag value and the setExtraFlags method once. setDarkMode applies the choice and
 * skips repeat calls only after the reflective call has succeeded.
 */
package com.bradatro.h2mgc.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏黑色字体模式简明适配方案帮助类
 */
public class StatusBarHelper {
    private Activity activity;
    private boolean darkModeEnabled = false;
    private int darkModeFlag = 0;
    private Method extraFlagsMethod = null;
    private boolean applied = false;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
        if (this.activity != null) {
            // Miui
            Class<?> clazz = activity.getWindow().getClass();
            try {
                Class<?> layoutParamsClz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParamsClz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParamsClz);

                extraFlagsMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
            } catch (Exception e) {
                // Any lookup failure leaves both unset, so setDarkMode then uses only the standard
                // flags.
                darkModeFlag = 0;
                extraFlagsMethod = null;
            }
        }
    }

    /**
     * 是否黑色字体
     * @param darkMode 是否黑色字体
     */
    public void setDarkMode(boolean darkMode) {
        // applied becomes true only after the reflective call, so without that method every call
        // reapplies the standard flags.
        if (darkMode == darkModeEnabled && applied) {
            return;
        }

        darkModeEnabled = darkMode;

        // With a null activity or a reflection error, the empty catch swallows the exception;
        // darkModeEnabled is already updated but applied stays false.
        try {
            // Common
            Window window = activity.getWindow();
            if (darkMode) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // This replaces all other system UI visibility bits, while the light case below
                // clears only the one bit.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                int flag = window.getDecorView().getSystemUiVisibility();
                flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                window.getDecorView().setSystemUiVisibility(flag);
            }

            // Miui
            if (extraFlagsMethod == null) {
                return;
            }
            extraFlagsMethod.invoke(window, darkMode ? darkModeFlag : 0, darkModeFlag);
            applied = true;
        } catch (Exception e) {
        }
    }
}
