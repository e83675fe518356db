/*
 * Keeps one device id for account logins in a lazily created singleton, loaded from DeviceIdStore
 * when the instance is built.
 */
package com.bradatro.h2mgc.account.xiaomi;

import android.text.TextUtils;

import com.belsanex.common.AppEnv;
import com.xiaomi.accountsdk.device.DeviceIdStore;

public class DeviceIdHelper {

    /**
     * 账号登录时需要使用一个deviceId参数，标识当前用户的设备
     */
    private volatile static DeviceIdHelper instance;
    private String deviceId;

    private DeviceIdHelper() {
        deviceId = loadDeviceId();
    }

    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the stored id when one exists and otherwise a newly created one; any throwable
     * leaves the result null.
     */
    private static String loadDeviceId() {
        String deviceId = null;

        try {
            DeviceIdStore deviceHelper = new DeviceIdStore(AppEnv.getContext());
            if (deviceHelper.hasStoredId()) {
                deviceId = deviceHelper.getStoredId();
            } else {
                deviceId = deviceHelper.createId();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceHelper.storeId(deviceId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    public final String getDeviceId() {
        // A null or empty id from a failed load is retried on each call until one succeeds, so
        // callers such as PasswordLoginTask may still receive null.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = loadDeviceId();
        }
        return deviceId;
    }
}
