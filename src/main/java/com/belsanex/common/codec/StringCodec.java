package com.belsanex.common.codec;

import android.util.Base64;

/** Base64 without line breaks, so the text can sit inside a JS string literal. */
public final class StringCodec {
    private StringCodec() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
