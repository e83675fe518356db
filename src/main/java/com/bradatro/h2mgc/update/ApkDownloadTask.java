/*
 * Downloads an upgrade APK into the cache directory, checks its MD5 against the UpgradeResult, and
 * then installs it. All instances share one progress notification through a static id:
 * onPreExecute shows it, onProgress updates it while HttpTask downloads, and onPostExecute cancels
 * it. With the app in the foreground, the package installer is opened through a VIEW intent.
 * Otherwise the file goes to SilentInstaller, which reports failures back through onInstallError.
 */
package com.bradatro.h2mgc.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AppEnv;
import com.belsanex.common.crypto.CipherUtils;
import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.HttpTask;
import com.belsanex.common.cache.ProgressListener;
import com.belsanex.common.log.Logger;
import com.belsanex.common.stat.EventReporter;
import com.bradatro.h2mgc.TinyGameApp;
import com.bradatro.h2mgc.notification.NotificationHelper;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.bradatro.h2mgc.util.ImageFileUtils;
import com.bradatro.h2mgc.util.AppUtils;
import com.h5litegame.h2mgc.R;

import java.io.File;
import java.io.FileInputStream;

public final class ApkDownloadTask extends AsyncTask implements ProgressListener, InstallCallback {
    private static final int notificationId = NotificationHelper.nextNotificationId();
    private boolean silentInstall;
    private UpgradeResult upgradeInfo;

    public ApkDownloadTask(UpgradeResult upgradeResult, boolean silent) {
        this.silentInstall = false;
        this.upgradeInfo = upgradeResult;
        this.silentInstall = silent;
    }

    private File downloadApk() {
        if (this.upgradeInfo == null) {
            return null;
        }
        // Builds <cacheDir>/<currentTimeMillis>_tiny_game.apk, so each run writes under a new name
        // and earlier downloads are left as they are.
        StringBuilder stringBuilder = new StringBuilder(AppEnv.getContext().getCacheDir().getAbsolutePath());
        stringBuilder.append("/").append(String.valueOf(System.currentTimeMillis())).append('_').append("tiny_game.apk");
        File file  = new File(stringBuilder.toString());
        if (file.exists()) {
            file.delete();
        }
        HttpTask task = new HttpTask(this.upgradeInfo.downloadPath);

        task.setProgressInterval(200);
        task.setUseGet(true);
        // Any result other than ErrorCode.OK yields null, which onPostExecute treats as a failed
        // download.
        if (task.download(file, this) != ErrorCode.OK) {
            return null;
        }
        EventReporter.report("upgrade", "download_finish");
        // Only keep the file when its MD5 matches the one announced by the server
        boolean md5Matches;
        try {
            // An exception while hashing returns null just like a mismatch, and the downloaded
            // file stays on disk in both cases.
            md5Matches = TextUtils.equals(CipherUtils.md5(new FileInputStream(file)), this.upgradeInfo.fileMd5);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
        if (!md5Matches) {
            return null;
        }
        try {
            // Gives every user read, write and execute rights on the file; a failure here is only
            // logged and the checked file is still returned.
            Runtime.getRuntime().exec("chmod 777 " + file.getAbsolutePath());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return file;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onInstallError(int code) {
        Logger.log("\u5b89\u88c5\u5931\u8d25:" + code);
        EventReporter.report("upgrade", "silent_install_fail_" + code);
    }

    @Override
    public final void onProgress(int i2, float f) {
        // (i2 * 5) << 7 equals i2 * 640, so a value of 10 is formatted from 6400 and shown with a
        // "/S" suffix; f is passed on unchanged.
        NotificationHelper.showProgressNotification(notificationId, AppEnv.getContext().getString(R.string.app_name), ImageFileUtils.formatSize(i2 * 5 << 7) + "/S", f, null);
    }

    protected final Object doInBackground(Object[] objArr) {
        return downloadApk();
    }

    protected final void onPostExecute(Object obj) {
        File file = (File) obj;
        super.onPostExecute(file);
        NotificationHelper.cancelNotification(notificationId);
        boolean foreground = AppUtils.isAppForeground();
        // A null file covers a missing UpgradeResult, a failed download and a checksum mismatch;
        // the failure toast appears only in the foreground.
        if (file == null) {
            if (foreground) {
                Toast.makeText(AppEnv.getContext(), R.string.download_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }
        EventReporter.report("upgrade", "start_install");
        if (foreground) {
            Context context = AppEnv.getContext();
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri fromFile;
            if (DeviceInfo.sdkInt >= Build.VERSION_CODES.N) {
                // setFlags replaces all flags, so it must run before the addFlags call below, or
                // FLAG_ACTIVITY_NEW_TASK would be lost.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // From Android N, a content URI from the FileProvider with authority
                // <package>.fileprovider is used together with the read grant; older releases get
                // a plain file URI.
                fromFile = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } else {
                fromFile = Uri.fromFile(file);
            }
            intent.setDataAndType(fromFile, "application/vnd.android.package-archive");
            // AppEnv.getContext may not be an Activity, and starting an activity from a
            // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            try {
                CommonUtils.startActivitySafely(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            // In the background, SilentInstaller receives the content URI string on N and later,
            // or the absolute path before that, and calls back onInstallError on failure.
            SilentInstaller installer = new SilentInstaller(TinyGameApp.getInstance());
            if (DeviceInfo.sdkInt >= Build.VERSION_CODES.N){
                Context context = TinyGameApp.getInstance();
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                installer.install(contentUri.toString(), this);
            } else {
                String localFile = file.getAbsolutePath();
                installer.install(localFile, this);
            }

        }

    }

    protected final void onPreExecute() {
        super.onPreExecute();
        // The notification starts at 0/S only when there is something to download; with a null
        // UpgradeResult, doInBackground returns null at once.
        if (this.upgradeInfo != null) {
            NotificationHelper.showProgressNotification(notificationId, AppEnv.getContext().getString(R.string.app_name), "0/S", 0.0f, null);
        }
    }
}
