package com.xiaomi.common.utils.file;

import android.content.Context;

import com.xiaomi.common.utils.logger.Logger;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * Stub of the push SDK's file-lock helper: runs a task while holding an exclusive lock on a file.
 */
public final class FileLockUtils {

    private FileLockUtils() {
    }

    public static synchronized void runWithLock(Context context, File lockFile, Runnable task) {
        RandomAccessFile file = null;
        FileLock lock = null;
        try {
            File dir = lockFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            file = new RandomAccessFile(lockFile, "rw");
            lock = file.getChannel().lock();
            task.run();
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            try {
                if (lock != null) {
                    lock.release();
                }
                if (file != null) {
                    file.close();
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
