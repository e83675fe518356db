package com.belsanex.common.codec;

/** Base64; the same as {@link ByteCodec}. */
public final class StringCodec {
    private StringCodec() {
    }

    public static String encode(byte[] data) {
        return ByteCodec.encode(data);
    }

    public static byte[] decode(String text) {
        return ByteCodec.decode(text);
    }
}
