package com.xiaomi.mipush.sdk.stat.util;

import java.io.File;

/**
 * Stub of the push SDK's file helper.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Size in bytes, 0 when the file is missing. */
    public static long getFileSize(String path) {
        return path == null ? 0L : new File(path).length();
    }
}
