package com.belsanex.common.crypto;

/** Fingerprint of a text, to tell a changed answer from a stored one. */
public final class EncryptUtils {
    private EncryptUtils() {
    }

    public static String encrypt(String text) {
        return CipherUtils.md5(text);
    }
}
