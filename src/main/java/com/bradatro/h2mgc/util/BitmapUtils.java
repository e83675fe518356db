/*
 * Static bitmap helpers that shrink an image to a byte budget, load one from a content URI, cut a
 * 150x150 square thumbnail from a file, save a bitmap as a JPEG in the picture cache directory and
 * build an image MIME type from a file name. The methods don't depend on each other. The one
 * exception is saveBitmap, which delegates to saveBitmapToLocal and returns the path of the
 * written file. Failures come back as null rather than as exceptions. The exception is
 * extractThumbnail, which catches only OutOfMemoryError.
 */
package com.bradatro.h2mgc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.belsanex.common.AppEnv;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.TinyGameApp;
import com.h5litegame.h2mgc.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class BitmapUtils {
    private static String logTag = "BitamUtils";

    /**
     * Divides both sides by the square root of the byte ratio, so the area, and with it the byte
     * count, drops to about maxBytes and the aspect ratio is kept. Example: a 1000x1000 ARGB_8888
     * bitmap is 4,000,000 bytes; with maxBytes 1,000,000 the ratio is 4 and its root is 2, giving
     * 500x500 and 1,000,000 bytes. A null input is replaced by the bundled mini_game drawable. A
     * bitmap already within the budget is returned unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxBytes) {
        double sqrt;
        int width;
        int height;
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(TinyGameApp.getInstance().getResources(), R.drawable.mini_game);
        }
        if (bitmap != null && bitmap.getByteCount() > maxBytes) {
            sqrt = Math.sqrt((1.0d * bitmap.getByteCount()) / maxBytes);
            width = (int) (bitmap.getWidth() / sqrt);
            height = (int) (bitmap.getHeight() / sqrt);
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    /**
     * Makes up to four attempts: one, then up to three retries while the result is null. An
     * exception on any attempt ends the loop and yields null.
     */
    public static Bitmap loadBitmapFromUri(Uri uri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(AppEnv.getContext().getContentResolver(), uri);
            int i = 0;
            while (bitmap == null && i < 3) {
                bitmap = MediaStore.Images.Media.getBitmap(AppEnv.getContext().getContentResolver(), uri);
                i++;
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Always produces a 150x150 center-cropped thumbnail; the size and crop arguments are not consulted.
    public static Bitmap extractThumbnail(String path, int width, int height, boolean crop) {
        int scaledWidth;
        int scaledHeight;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the decode only fills outWidth and outHeight and
            // normally returns null, hence the null check before recycle.
            options.inJustDecodeBounds = true;
            Bitmap decodeFile = BitmapFactory.decodeFile(path, options);
            if (decodeFile != null) {
                decodeFile.recycle();
            }
            Log.d(logTag, "extractThumbNail: round=150x150, crop=true");
            // beX and beY say how many times each side exceeds 150. The smaller one, truncated,
            // becomes the sample factor, so before the pixel limit below the shorter side still
            // decodes to at least 150 pixels.
            double beY = options.outHeight / 150.0;
            double beX = options.outWidth / 150.0;
            Log.d(logTag, "extractThumbNail: extract beX = " + beX + ", beY = " + beY);
            options.inSampleSize = (int) (beY > beX ? beX : beY);
            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1;
            }
            // Raises the sample factor while the pixel count divided by it exceeds 2764800.
            // Example: 3000x2000 gives beX 20 and beY 13.33, so the sample is 13; 6,000,000 / 13
            // is under the limit, so 13 stands.
            while ((options.outHeight * options.outWidth) / options.inSampleSize > 2764800) {
                options.inSampleSize++;
            }
            // Sets the shorter side to 150 and the longer one in proportion, so both sides are at
            // least 150 and the crop below fits. For 3000x2000, beY is not greater, which gives
            // 225x150.
            if (beY > beX) {
                scaledHeight = (int) ((options.outHeight * 150.0) / options.outWidth);
                scaledWidth = 150;
            } else {
                scaledWidth = (int) ((options.outWidth * 150.0) / options.outHeight);
                scaledHeight = 150;
            }
            options.inJustDecodeBounds = false;
            Log.i(logTag, "bitmap required size=" + scaledWidth + "x" + scaledHeight + ", orig=" + options.outWidth + "x" + options.outHeight + ", sample=" + options.inSampleSize);
            // If the file can't be decoded this returns null, and so does the method.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                Log.e(logTag, "bitmap decode failed");
                return null;
            }
            Log.i(logTag, "bitmap decoded size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            // The original is recycled only when scaling produced a different object, so a bitmap
            // that is returned as-is is not recycled.
            if (createScaledBitmap != null && !createScaledBitmap.equals(bitmap)) {
                bitmap.recycle();
                bitmap = createScaledBitmap;
            }
            // Centres the 150x150 window. For 225x150 the offsets are (225-150)>>1 = 37 and 0.
            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - 150) >> 1, (bitmap.getHeight() - 150) >> 1, 150, 150);
            if (croppedBitmap != null && !croppedBitmap.equals(bitmap)) {
                bitmap.recycle();
                Log.i(logTag, "bitmap croped size=" + croppedBitmap.getWidth() + "x" + croppedBitmap.getHeight());
                return croppedBitmap;
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            Log.e(logTag, "decode bitmap failed: " + e.getMessage());
            return null;
        }
    }

    private static File saveBitmapToLocal(Bitmap bitmap, String fileName) {
        Logger.logInfo(logTag, "SavePicInLocal");
        BufferedOutputStream bufferedOutputStream = null;
        if (bitmap == null) {
            return null;
        }
        // A missing directory is created here. If the file can't be created later, the IOException
        // is caught and null is returned.
        String picCachePath = ImageFileUtils.getPicCachePath();

        Logger.logError("saveDir=" + picCachePath);

        File file = new File(picCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            // TextUtils.isEmpty(null) is true, so the first branch is always taken and the file
            // becomes picCachePath/<current millis>.jpg. An existing file with that name is
            // overwritten.
            String picPath = TextUtils.isEmpty(null) ? new StringBuilder().append(picCachePath).append("/").append(System.currentTimeMillis()).append(".jpg").toString() : new StringBuilder().append(picCachePath).append((String) null).toString();
            File picFile = new File(picPath);
            Logger.logDebug(logTag, "PicDir = " + picFile.getPath());
            if (!picFile.exists()) {
                picFile.createNewFile();
                Logger.logDebug("PicDir", picFile.getPath());
            }
            fileOutputStream = new FileOutputStream(picFile);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bufferedOutputStream.write(bytes);
            Logger.logDebug(logTag, "保存成功 file.getPath()=" + picFile.getPath());
            // The finally block runs before the caller receives picFile. Closing
            // bufferedOutputStream there writes the buffered bytes into the file, which is why it
            // must close before fileOutputStream.
            return picFile;
        } catch (Exception e) {
            Logger.logDebug(logTag, "Exception = " + e);
            return null;
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Takes the text after the last '.', or after the last '+' when there is no dot. It uses that
     * text only when ImageFileUtils.getImageExtension returns an empty result. Example:
     * "photo.png" with an empty lookup yields "image/png".
     */
    public static String getImageMimeType(int type, String fileName) {
        int index;
        String extension = "";
        if (!TextUtils.isEmpty(fileName)) {
            index = fileName.lastIndexOf('.');
            if (index < 0) {
                index = fileName.lastIndexOf("+");
            }
        } else {
            index = -1;
        }
        if (index >= 0) {
            extension = fileName.substring(index + 1);
        }
        String imageExtension = ImageFileUtils.getImageExtension(fileName);
        if (TextUtils.isEmpty(imageExtension)) {
            imageExtension = extension;
        }
        StringBuilder stringBuilder = new StringBuilder("image/");
        stringBuilder.append(imageExtension);
        return stringBuilder.toString();
    }

    /**
     * Returns the saved file's path, or null when the bitmap is null or writing failed.
     */
    public static String saveBitmap(Bitmap bitmap) {
        File file = saveBitmapToLocal(bitmap, null);
        return file == null ? null : file.getPath();
    }
}
