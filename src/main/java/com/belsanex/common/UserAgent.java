package com.belsanex.common;

/** The device string sent as "ua": {@link DeviceInfo#getDeviceInfo()}. */
public final class UserAgent {
    private UserAgent() {
    }

    public static String getUserAgent() {
        return DeviceInfo.getDeviceInfo();
    }
}
