package com.xiaomi.accountsdk.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the account SDK's device id store: hasStoredId() tells whether an id is stored,
 * getStoredId() reads it, createId() works one out from the device (a digest of its Android id, or
 * of its build when none), storeId(String) stores one.
 */
public class DeviceIdStore {
    private final Context context;
    private final SharedPreferences prefs;

    public DeviceIdStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("passport_device_id", Context.MODE_PRIVATE);
    }

    public boolean hasStoredId() {
        return !TextUtils.isEmpty(getStoredId());
    }

    public String getStoredId() {
        return prefs.getString("device_id", null);
    }

    public String createId() {
        String source = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(source)) {
            source = Build.FINGERPRINT + "|" + Build.MODEL;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder("an_");
            for (int i = 0; i < 8; i++) {
                id.append(String.format("%02x", digest[i]));
            }
            return id.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public void storeId(String id) {
        prefs.edit().putString("device_id", id).apply();
    }
}
