package com.belsanex.common.util;

import java.io.FileInputStream;
import java.io.IOException;

/** File and text digests; the same as {@link com.belsanex.common.crypto.CipherUtils}. */
public final class CipherUtils {
    private CipherUtils() {
    }

    public static String getFileMd5(String path) throws IOException {
        return com.belsanex.common.crypto.CipherUtils.md5(new FileInputStream(path));
    }

    public static String digest(String text) {
        return com.belsanex.common.crypto.CipherUtils.md5(text);
    }
}
