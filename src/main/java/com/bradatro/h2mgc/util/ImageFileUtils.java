/*
 * File helpers for images: content URIs through FileProvider, an external cache folder for
 * pictures, readable sizes, and two ways to judge image type. isImageFile and isGifFile look only
 * at the last extension of the path. getImageExtension reads the first four bytes through
 * readFileHeader, turns them into hex with toHexPrefix, and matches that text against the prefixes
 * in magicPrefixes.
 */
package com.bradatro.h2mgc.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.belsanex.common.AppEnv;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public final class ImageFileUtils {
    /**
     * Maps uppercase hex prefixes to an extension. Two keys lead to gif, and because HashMap order
     * is unspecified either key may match first, with the same result.
     */
    private static final HashMap magicPrefixes;

    static {
        magicPrefixes = new HashMap();
        magicPrefixes.put("FFD8FF", "jpg");
        magicPrefixes.put("89504E47", "png");
        magicPrefixes.put("47494638", "gif");
        magicPrefixes.put("474946", "gif");
        magicPrefixes.put("424D", "bmp");
    }

    public static Uri getFileUri(Context context, String path) {
        File file = new File(path);
        // The path must lie under a location configured for this authority's FileProvider;
        // otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "com.h5litegame.h2mgc.fileprovider", file);
    }

    public static String getPicCachePath() {
        // When external cache storage is unavailable this is null and the method returns null;
        // otherwise the cache directory and its pic subfolder are created as needed and the
        // subfolder path is returned.
        File imageCacheDir = AppEnv.getContext().getExternalCacheDir();

        if (imageCacheDir == null) {
            imageCacheDir = null;
        } else {
            if (!imageCacheDir.exists()) {
                imageCacheDir.mkdirs();
            }

            imageCacheDir = new File(imageCacheDir, "/pic");
            if (!imageCacheDir.exists()) {
                imageCacheDir.mkdirs();
            }
        }

        return imageCacheDir != null ? imageCacheDir.getPath() : null;
    }

    public static String formatSize(long sizeInByte) {
        // Thresholds use >=, so 1024 bytes is "1.0 K". Values above 100 in K or M drop the
        // decimal: 153600 bytes is 150 K and prints "150 K", while 1536 prints "1.5 K". Gigabytes
        // always keep one decimal.
        if (sizeInByte >= 1024L * 1024L * 1024L) {
            float sizeInGByte = sizeInByte / 1024F / 1024F / 1024F;
            return String.format("%.1f G", sizeInGByte);
        } else if (sizeInByte >= 1024L * 1024L) {
            float sizeInMByte = sizeInByte / 1024F / 1024F;
            return String.format(sizeInMByte > 100F ? "%.0f M" : "%.1f M", sizeInMByte);
        } else if (sizeInByte >= 1024L) {
            float sizeInKByte = sizeInByte / 1024F;
            return String.format(sizeInKByte > 100F ? "%.0f K" : "%.1f K", sizeInKByte);
        } else {
            return String.format("%d B", sizeInByte);
        }
    }

    /**
     * Reads every byte of the array, each as two uppercase hex digits. Byte 0x0A becomes "0A", so
     * the result has twice as many characters as the array has bytes.
     */
    private static String toHexPrefix(byte[] content) {
        StringBuilder hexStrBuilder = new StringBuilder();

        for (int i = 0; i < content.length; ++i) {
            // Masking with 255 turns negative bytes into 0 to 255 before the hex conversion.
            String hex = Integer.toHexString(content[i] & 255).toUpperCase();
            if (hex.length() < 2) {
                hexStrBuilder.append(0);
            }

            hexStrBuilder.append(hex);
        }

        return hexStrBuilder.toString();
    }

    public static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            // Uses the text after the last dot, so a.jpg.txt is not an image and a trailing dot
            // gives false.
            int pos = path.lastIndexOf(".");
            if (-1 == pos) {
                return false;
            } else {
                String extension = path.substring(pos + 1);
                if (TextUtils.isEmpty(extension)) {
                    return false;
                } else {
                    extension = extension.toLowerCase();
                    // True only for jpg, jpeg, png, gif, webp or bmp, compared in lowercase.
                    return !TextUtils.equals("jpg", extension) && !TextUtils.equals("jpeg", extension) && !TextUtils.equals("png", extension) && !TextUtils.equals("gif", extension) && !TextUtils.equals("webp", extension) && !TextUtils.equals("bmp", extension) ? false : true;
                }
            }
        }
    }

    public static boolean isGifFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            int pos = path.lastIndexOf(".");
            if (-1 == pos) {
                return false;
            } else {
                String extension = path.substring(pos + 1);
                if (TextUtils.isEmpty(extension)) {
                    return false;
                } else {
                    extension = extension.toLowerCase();
                    // Checks the extension only, so GIF content saved under another extension is
                    // not detected; getImageExtension inspects the content instead.
                    return !TextUtils.equals("gif", extension) ? false : true;
                }
            }
        }
    }

    /**
     * Returns null when the file cannot be read or its header starts with no key.
     */
    public static String getImageExtension(String path) {
        String header = readFileHeader(path);
        if (header == null) {
            return null;
        }
        // Each key is tried as a prefix of the eight hex characters from readFileHeader.
        for (Object key : magicPrefixes.keySet()) {
            if (header.startsWith((String) key)) {
                return (String) magicPrefixes.get(key);
            }
        }
        return null;
    }

    private static String readFileHeader(String path) {
        FileInputStream fin = null;

        try {
            // A missing file, a null path or a read error is caught below and gives null; the
            // stream is closed in finally either way.
            fin = new FileInputStream(path);
            byte[] content = new byte[4];
            // A single read may fill fewer than four bytes. The unfilled slots stay zero.
            fin.read(content, 0, content.length);
            // An empty file gives "00000000", which matches no key, and a two-byte file ends in
            // "0000", so longer keys cannot match it.
            String result = toHexPrefix(content);
            return result;
        } catch (Exception e) {
            String result = null;
            return result;
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException ignored) {
                }
            }

        }
    }
}
