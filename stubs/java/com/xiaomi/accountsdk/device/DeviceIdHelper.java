package com.xiaomi.accountsdk.device;

import android.content.Context;

/** Stand-in for the account SDK's device id helper; the same id as com.xiaomi.accountsdk.b.b. */
public class DeviceIdHelper {
    private final com.xiaomi.accountsdk.b.b helper;

    public DeviceIdHelper(Context context) {
        helper = new com.xiaomi.accountsdk.b.b(context);
    }

    public String getDeviceId() {
        if (helper.a()) {
            return helper.c();
        }
        String id = helper.b();
        helper.a(id);
        return id;
    }
}
