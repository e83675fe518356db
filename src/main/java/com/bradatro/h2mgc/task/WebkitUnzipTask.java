/*
 * Downloads a webkit zip into the cache directory, unpacks it to a target path and records the
 * installed version. A progress notification is shown before the work starts, updated from the
 * download listener callbacks, and cancelled when the task ends. On success the user is sent to a
 * restart dialog; on any failure a toast is shown.
 */
package com.bradatro.h2mgc.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AppEnv;
import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.HttpRequest;
import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.cache.ProgressListener;
import com.bradatro.h2mgc.notification.NotificationHelper;
import com.bradatro.h2mgc.ui.miuiwebkit.RestartAppDlg;
import com.bradatro.h2mgc.util.AppUtils;
import com.bradatro.h2mgc.util.ImageFileUtils;
import com.h5litegame.h2mgc.R;

import java.io.File;

public final class WebkitUnzipTask extends AsyncTask<Void, Void, Boolean> implements ProgressListener {

    private String zipUrl;
    private String targetPath;
    private int version;

    /**
     * Static, so every instance of this task shares one notification ID taken when the class
     * loads; a second task running at the same time updates the same notification.
     */
    private static final int notificationId = NotificationHelper.nextNotificationId();

    public WebkitUnzipTask(String url, String targetPath, int version) {
        this.zipUrl = url;
        this.targetPath = targetPath;
        this.version = version;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (TextUtils.isEmpty(zipUrl)) {
            return false;
        }
        StringBuilder builder = new StringBuilder(AppEnv.getContext().getCacheDir().getAbsolutePath());
        // The zip always uses the same cache path, so a leftover file from an earlier run is
        // deleted before downloading.
        builder.append("/").append("miui_webkit.zip");
        File zip = new File(builder.toString());
        if (zip.exists()) {
            zip.delete();
        }
        HttpRequest request = new HttpRequest(zipUrl);
        request.setTimeout(500);
        request.setCacheEnabled(true);
        // Passing this as the listener routes download progress into onProgress.
        if (request.download(zip, this) == ErrorCode.OK) {
            boolean ok = CommonUtils.unzip(zip.getAbsolutePath(), targetPath);
            try {
                // The zip is removed whether or not unzipping worked, since only the unpacked
                // files are kept.
                zip.delete();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // The version and path are saved only after a successful unzip; WebkitUpgradeCheckTask
            // compares its offered version with this stored one.
            if (ok) {
                PreferenceStore store = PreferenceStore.getInstance();
                store.put("miui_webkit_version", String.valueOf(version));
                store.put("miui_webkit_target_path", targetPath);
                store.saveAsync();
            }
            return ok;
        } else {
            return false;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // An empty URL makes doInBackground return false at once, so no starting notification is
        // shown.
        if (TextUtils.isEmpty(zipUrl)) {
            return;
        }
        NotificationHelper.showProgressNotification(notificationId,
                AppEnv.getContext().getString(R.string.app_name),
                "", 0, null);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // The notification is removed on both outcomes before the dialog or the toast appears.
        NotificationHelper.cancelNotification(notificationId);
        if (aBoolean) {
            Intent intent = new Intent(AppEnv.getContext(), RestartAppDlg.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtils.startActivitySafely(AppEnv.getContext(), intent);
        } else {
            AppUtils.showToastWithDuration(R.string.unzip_fail, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onProgress(int currentBytes, float progress) {
        // currentBytes * 2 << 7 equals currentBytes * 256, for example 4 becomes 1024, and that
        // figure is formatted as the speed text.
        NotificationHelper.showProgressNotification(notificationId,
                AppEnv.getContext().getString(R.string.app_name),
                ImageFileUtils.formatSize((currentBytes * 2) << 7) + "",
                progress, null);
    }
}
