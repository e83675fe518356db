/*
 * Downloads a new H5 cache package in the background, checks its length and MD5, and installs it
 * into the cache directory. An incremental update fetches a diff and patches it onto the current
 * package. A full update fetches the whole package and renames it into place. After installing, it
 * rewrites the cache list so the new file replaces the old package's entry. Progress from
 * HttpRequest reaches this task's ProgressListener callbacks, is republished as percentages, and
 * arrives on the UI thread as H5CacheProgressListener calls, ending with onFinish(failed).
 */
package com.bradatro.h2mgc.cache.h5;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.belsanex.common.AppEnv;
import com.belsanex.common.crypto.CipherUtils;
import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.HttpRequest;
import com.belsanex.common.cache.ProgressListener;
import com.belsanex.common.log.Logger;
import com.belsanex.common.h5cache.H5CacheManager;
import com.belsanex.common.h5cache.H5CachePackage;
import com.xiaomi.market.data.Patcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class H5CacheDownloader extends AsyncTask implements ProgressListener {
    private H5CachePackage cachePackage;
    private H5CacheProgressListener listener;
    private H5CacheUpdateInfo updateInfo;
    /**
     * Starts as true and is cleared only after the cache list has been saved, so every early
     * return or caught exception reports a failure.
     */
    private boolean failed = true;

    public H5CacheDownloader(H5CachePackage cachePackage, H5CacheProgressListener listener, H5CacheUpdateInfo updateInfo) {
        this.cachePackage = cachePackage;
        this.listener = listener;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onProgress(int stage, float progress) {
        // HttpRequest gives progress as a fraction, which is scaled to a whole percentage; for
        // example, 0.427 becomes 42 because the cast truncates.
        publishProgress(new Integer[]{(int) (100 * progress)});
    }

    /**
     * Runs on the background thread. When updateInfo is null, nothing is downloaded and failed
     * stays true.
     */
    private Void download() {
        Context ctx = AppEnv.getContext();
        String saveDir = H5CachePackage.getCacheDir(ctx);
        new File(saveDir).mkdirs();
        if (null != updateInfo) {
            String url = updateInfo.getUrl();
            // incremental update: download the diff package when the patcher is available
            if (2 == updateInfo.getUpdateType() && Patcher.getInstance().isLoaded()) {
                url = updateInfo.getDiffPkgUrl();
            }

            Uri uri = Uri.parse(url);
            String originName = uri.getLastPathSegment();
            String downloadName;
            // The download goes to a temporary name so that it never overwrites the final target
            // while in progress: "game.zip" becomes "game_patcher.zip", and a name without ".zip"
            // after its first character, such as "game", becomes "game_patcher".
            if (originName.indexOf(".zip") > 0) {
                downloadName = originName.replace(".zip", "_patcher.zip");
            } else {
                downloadName = originName + "_patcher";
            }
            downloadName = saveDir + downloadName;
            File cacheFile = new File(downloadName);
            // Both the temporary file and the final target must resolve inside the cache
            // directory, so a URL segment containing ".." cannot write elsewhere.
            if (!isInsideDir(saveDir, cacheFile) || !isInsideDir(saveDir, new File(saveDir + originName))) {
                Logger.info("H5Cache", "invalid package file name:" + originName);
                return null;
            }
            HttpRequest request = new HttpRequest(url);
            request.setUseGet(true);
            request.setTimeout(100);
            ErrorCode code = request.download(cacheFile, this);
            if (ErrorCode.OK == code) {
                // A file shorter than the server-reported content length counts as truncated and
                // is discarded before any checksum work.
                if (cacheFile.length() < request.getContentLength()) {
                    cacheFile.delete();
                    Logger.info("H5Cache", "file length is error, delete cache file:" + cacheFile.getAbsolutePath());
                } else {
                    String md5 = "";
                    try {
                        md5 = CipherUtils.md5(new java.io.FileInputStream(downloadName));
                    } catch (Throwable th) {
                        Log.w("H5Cache", th);
                    }
                    String expectedMd5;
                    // The expected checksum is chosen by the same condition as the URL, so a diff
                    // download is compared against the diff MD5 and a full download against the
                    // full MD5.
                    if (2 == updateInfo.getUpdateType()
                            && Patcher.getInstance().isLoaded()) {
                        expectedMd5 = updateInfo.getDiffPkgMd5();
                    } else {
                        expectedMd5 = updateInfo.getMd5();
                    }
                    if (null != md5 && md5.equalsIgnoreCase(expectedMd5)) {
                        try {
                            String srcFilePath = null;
                            // Non-asset packages already live in the cache directory. Asset
                            // packages get a path only in the diff branch below, after they are
                            // copied out.
                            if (!cachePackage.isAsset()) {
                                srcFilePath = H5CachePackage.getCacheDir(ctx) + cachePackage.getFileName();
                            }
                            originName = uri.getLastPathSegment();
                            String targetFile = H5CachePackage.getCacheDir(ctx) + originName;
                            ArrayList<String> cache = H5CacheManager.getCacheList(ctx);
                            if (2 == updateInfo.getUpdateType()
                                    && Patcher.getInstance().isLoaded()) {
                                // Patching needs a real file, so a bundled asset is first copied
                                // into the cache directory.
                                if (cachePackage.isAsset()) {
                                    srcFilePath = H5CacheManager.copyAssetToCache(ctx, cachePackage.getFileName());
                                    Logger.debug("H5Cache", "copy assets " + cachePackage.getFileName() + " to " + srcFilePath);
                                }
                                if (null != srcFilePath) {
                                    File srcFile = new File(srcFilePath);
                                    // The diff is deleted whether or not a patch ran. If the
                                    // source or the diff is missing, the method returns before the
                                    // cache list is saved, leaving failed true.
                                    boolean patched = srcFile.exists() && cacheFile.exists();
                                    if (patched) {
                                        Patcher.getInstance().patch(srcFilePath, targetFile, cacheFile.getAbsolutePath());
                                    }
                                    cacheFile.delete();
                                    Logger.info("H5Cache", "delete file:" + cacheFile.getAbsolutePath());
                                    if (!patched) {
                                        return null;
                                    }
                                    if (!cache.contains(targetFile)) {
                                        cache.add(targetFile);
                                    }
                                    H5CacheManager.getInstance(ctx).setChanged(true);
                                } else {
                                    return null;
                                }
                            } else {
                                // A full package is installed by renaming the temporary "_patcher"
                                // file to the URL's original last segment.
                                File targetFileCache = new File(targetFile);
                                cacheFile.renameTo(targetFileCache);
                                if (!cache.contains(targetFile)) {
                                    cache.add(targetFile);
                                }
                                H5CacheManager.getInstance(ctx).setChanged(true);
                            }
                            // drop the entry of the previous package from the cache list
                            if (!TextUtils.isEmpty(cachePackage.getFileName())) {
                                String oldEntry;
                                if (cachePackage.isAsset()) {
                                    // Asset packages are listed under an "asset_" prefix rather
                                    // than a cache-directory path, so the entry to remove is built
                                    // the same way.
                                    oldEntry = "asset_" + cachePackage.getFileName();
                                } else {
                                    oldEntry = H5CachePackage.getCacheDir(ctx) + cachePackage.getFileName();
                                }
                                cache.remove(oldEntry);
                            }
                            H5CacheManager.saveCacheList(ctx, cache);
                            // Reached only after the list is saved. Any exception thrown above
                            // skips this line.
                            failed = false;
                        } catch (Exception ex) {
                            Log.w("H5Cache", ex);
                        }
                    } else {
                        cacheFile.delete();
                        Logger.info("H5Cache", "md5 is error, delete cache file:" + cacheFile.getAbsolutePath());
                    }
                }
            }
        }

        return null;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * stops "/data/cache2/x" from matching the base "/data/cache". For example, "/data/cache/../x"
     * becomes "/data/x" and is rejected. If resolution throws, the file counts as outside.
     */
    private static boolean isInsideDir(String dir, File file) {
        try {
            String base = new File(dir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.download();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread after download returns and reports the final failed flag.
        super.onPostExecute(result);
        if(null != listener) {
            listener.onFinish(failed);
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        // The values are the Integer[] built in onProgress, so the cast holds for progress
        // published by this class.
        Integer[] progress = (Integer[]) values;
        super.onProgressUpdate(progress);
        if(null != listener && null != progress && progress.length > 0) {
            listener.onProgress(progress[0].intValue());
        }
    }
}
