/*
 * Static helpers that act on an Activity's window: hiding the system bars, reading and overriding
 * window brightness, releasing a view tree, and throttling repeated clicks. The click throttle
 * keeps one static timestamp shared by all callers in the process, so clicks on different views
 * throttle each other.
 */
package com.belsanex.common;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

public final class ScreenUtils {

    /**
     * Time of the last click let through. Starting at 0 makes the first call return false.
     */
    private static long lastClickTime = 0;

    /**
     * 隐藏系统底部虚拟导航栏
     *
     */
    public static void hideSystemUi(Activity activity) {
        try {
            // In sticky immersive mode the navigation bar reappears on a swipe and hides again by
            // itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 需要android4.4及以上版本
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }catch(Throwable t){
            t.printStackTrace();
        }
    }


    /**
     * 设置屏幕亮度
     *
     * @param brightness 0.0f-1.0f
     */
    public static void setScreenBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // This overrides brightness for this window only and leaves the system setting unchanged.
        layoutParams.screenBrightness = brightness;
        window.setAttributes(layoutParams);
    }

    public static void recycleView(View view) {
        if (view == null) {
            return;
        }
        // Clearing the callback stops the background drawable from keeping a reference back to the
        // view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recycleView(((ViewGroup) view).getChildAt(i));
            }
            // AdapterView rejects removeAllViews with UnsupportedOperationException, so its
            // children are cleaned recursively but left attached.
            if (!(view instanceof AdapterView)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    public static boolean isFastClick() {
        return isFastClickWithin(300);
    }

    /**
     * Returns true when the last accepted click was less than durationInMillis ago, and moves the
     * timestamp only on a false result. With 300 ms and an accepted click at 1000, a click at 1200
     * (diff 200) returns true, and one at 1350 (diff 350) returns false and stores 1350. A
     * non-positive window returns true every time, and a diff of 0 or less returns false.
     */
    public static boolean isFastClickWithin(long durationInMillis) {
        if(durationInMillis <= 0){
            return true;
        }
        long curClickTime = System.currentTimeMillis();
        long diff = curClickTime - lastClickTime;
        if (diff > 0 && diff < durationInMillis) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    /**
     * 隐藏系统顶部状态栏和底部虚拟导航栏
     */
    public static void setFullscreen(Activity activity) {
        try {
            // The sticky immersive flag is added outside the range above HONEYCOMB and below
            // KITKAT. Inside that range, only the hide and fullscreen flags are set.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * 获取屏幕亮度
     */
    public static float getScreenBrightness(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // This reads the window's override, not the system brightness. It stays at the framework
        // default of -1 until an override is set.
        return layoutParams.screenBrightness;
    }

}
