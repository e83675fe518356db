package com.xiaomi.accountsdk.device;

import android.content.Context;

/** Stand-in for the account SDK's device id helper; the same id as DeviceIdStore. */
public class DeviceIdHelper {
    private final DeviceIdStore helper;

    public DeviceIdHelper(Context context) {
        helper = new DeviceIdStore(context);
    }

    public String getDeviceId() {
        if (helper.hasStoredId()) {
            return helper.getStoredId();
        }
        String id = helper.createId();
        helper.storeId(id);
        return id;
    }
}
