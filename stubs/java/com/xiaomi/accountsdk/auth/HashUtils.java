package com.xiaomi.accountsdk.auth;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Stand-in for the account SDK's hashing helpers: SHA-1 digests and an HMAC-SHA1 request signature. */
public class HashUtils {
    /** Base64 of the SHA-1 of the value salted with the salt number. */
    public static String hash(String value, int salt) {
        return value == null ? null : sha1(salt + ":" + value);
    }

    public static String hashNoSalt(String value) {
        return value == null ? null : sha1(value);
    }

    /** HMAC-SHA1 (keyed by the hashed password) of method, path and the sorted parameters. */
    public static String signRequest(String path, String method, Map<String, String> params, String hashedPassword) {
        StringBuilder text = new StringBuilder(method).append('&').append(path);
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                text.append('&').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(hashedPassword).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
