/*
 * Combines a Glide Encoder, which copies an InputStream into a file using a pooled buffer, with
 * static helpers that query and launch installed packages. The helpers use AppEnv's context, so
 * AppEnv.init must have supplied one first.
 */
package com.belsanex.common;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStreamEncoder implements Encoder {
    private final ArrayPool arrayPool;

    public FileStreamEncoder(ArrayPool arrayPool) {
        this.arrayPool = arrayPool;
    }

    /**
     * Returns 0 for a null or empty name or for a package the package manager cannot find;
     * otherwise it returns the installed versionCode.
     */
    public static int getVersionCode(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        } else {
            try {
                PackageInfo packageInfo = AppEnv.getContext().getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    return packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    public static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            AppEnv.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false for an empty name, for a package with no launch intent, or when starting the
     * activity throws.
     */
    public static boolean launchApp(String packageName){
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager manager = AppEnv.getContext().getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        try {
            AppEnv.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean encode(Object data, File file, Options options) {
        // The cast throws ClassCastException if data is anything other than an InputStream.
        InputStream inputStream = (InputStream) data;
        return writeStream(inputStream, file);
    }


    /**
     * Copies in reads of at most 65536 bytes. A 150000-byte stream, for example, may be read as
     * 65536, 65536 and 18928 bytes before read returns -1. The input stream is left open for the
     * caller.
     */
    public boolean writeStream(InputStream inputStream, File file) {
        OutputStream os = null;
        boolean success = false;
        byte[] buffer = (byte[]) this.arrayPool.get(65536, byte[].class);
        try {
            os = new FileOutputStream(file);
            int read;
            while((read = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    // Closing an already closed FileOutputStream does nothing, so this close
                    // matters only when the copy failed before the close in the try block.
                    os.close();
                } catch (IOException ignored) {
                }
            }

            // The buffer goes back to the pool even when an exception other than IOException
            // escapes the copy.
            this.arrayPool.put(buffer);
        }

        return success;
    }
}
