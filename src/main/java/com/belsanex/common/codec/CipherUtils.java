package com.belsanex.common.codec;

import java.io.IOException;
import java.io.InputStream;

/** Stream digest; the same as {@link com.belsanex.common.crypto.CipherUtils}. */
public final class CipherUtils {
    private CipherUtils() {
    }

    /** Lowercase hex MD5 of the stream, which is closed. */
    public static String getMd5(InputStream in) throws IOException {
        return com.belsanex.common.crypto.CipherUtils.md5(in);
    }
}
