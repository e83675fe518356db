package com.belsanex.common.image;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import com.belsanex.common.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Icon bitmaps: square crop and scale, and saving as PNG. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The centre square of the bitmap scaled to size x size pixels. */
    public static Bitmap resize(Bitmap bitmap, int size) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
                side, side);
        return Bitmap.createScaledBitmap(square, size, size, true);
    }

    /** The same as {@link #resize}. */
    public static Bitmap cropBitmap(Bitmap bitmap, int size) {
        return resize(bitmap, size);
    }

    /** Writes the bitmap as PNG to the path, replacing the file; false on failure. */
    public static boolean save(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.error("BitmapUtils", e);
            return false;
        }
    }

    /** The same as {@link #save}. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return save(bitmap, path);
    }
}
