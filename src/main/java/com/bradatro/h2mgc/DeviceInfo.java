/*
 * Gives the device's full screen height in pixels through one shared instance.
 */
package com.bradatro.h2mgc;

import android.content.res.Resources;

/**
 * Screen metrics of the device.
 */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public int getScreenHeight() {
        // System resources need no app context, so this also works before one exists.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
