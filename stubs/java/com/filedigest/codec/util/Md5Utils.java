/*
 * Replacement for a renamed third-party digest utility (not served by a registry): the MD5 of a file,
 * given as Base64 of the 16 digest bytes, the form an upload signature's Content-MD5 takes.
 */
package com.filedigest.codec.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class Md5Utils {
    private Md5Utils() {
    }

    public static String fileMd5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
        }
        return Base64.getEncoder().encodeToString(md.digest());
    }
}
