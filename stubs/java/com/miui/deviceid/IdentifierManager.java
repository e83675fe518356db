package com.miui.deviceid;

import android.content.Context;

/**
 * Stand-in for the device's identifier service (OAID, VAID, AAID, UDID). This host has no such
 * service: isSupported() is false and every id is null.
 */
public final class IdentifierManager {

    private IdentifierManager() {
    }

    public static boolean isSupported() {
        return false;
    }

    public static String getOAID(Context context) {
        return null;
    }

    public static String getVAID(Context context) {
        return null;
    }

    public static String getAAID(Context context) {
        return null;
    }

    public static String getUDID(Context context) {
        return null;
    }
}
