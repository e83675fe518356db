package com.belsanex.common;

/** Click debounce; the same as {@link ScreenUtils#isFastClick()}. */
public final class ClickUtils {
    private ClickUtils() {
    }

    public static boolean isFastClick() {
        return ScreenUtils.isFastClick();
    }
}
