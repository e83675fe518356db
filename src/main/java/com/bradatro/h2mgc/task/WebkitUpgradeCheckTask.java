/*
 * Asks a settings endpoint whether a newer webkit package exists and, if so, opens the upgrade
 * screen with its details. The background step records today as the check day on any OK response
 * and parses the size, version and URL from the "data" object. Back on the UI thread the offered
 * version is compared with the stored installed version, and the upgrade activity is started only
 * when the offer is newer and the activity is still alive.
 */
package com.bradatro.h2mgc.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.HttpRequest;
import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.ui.miuiwebkit.UpgradeWebkitActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class WebkitUpgradeCheckTask extends AsyncTask<Void, Void, String> {

    private String source;
    private String size;
    private int version = 0;
    private String targetPath;
    /**
     * A weak reference, so a long request does not keep a finished activity in memory.
     */
    private WeakReference<Activity> activityRef;

    public WebkitUpgradeCheckTask(Activity activity, String source, String targetPath) {
        this.source = source;
        activityRef = new WeakReference<>(activity);
        this.targetPath = targetPath;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpRequest request = new HttpRequest("https://app.settings.example/contentapi/setting/page?id=10245");
        request.setCacheEnabled(true);
        if (request.execute() == ErrorCode.OK) {
            PreferenceStore store = PreferenceStore.getInstance();
            // The check day is saved on any OK response, even when the parse below fails.
            store.put("miui_webkit_check_day", CommonUtils.today());
            store.saveAsync();

            String resp = request.getResponseBody();
            try {
                JSONObject data = new JSONObject(resp);
                // If "data" is absent, the next line throws, the catch prints it, and null is
                // returned, so no upgrade is offered.
                data = data.optJSONObject("data");
                // These fields are set here in the background and read in onPostExecute after it.
                size = data.optString("size");
                version = data.optInt("version");
                return data.optString("url");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String url) {
        super.onPostExecute(url);
        if (!TextUtils.isEmpty(url) && activityRef.get() != null) {
            PreferenceStore store = PreferenceStore.getInstance();
            int saveVersion = store.getInt("miui_webkit_version", 0);
            // 当前版本已经不低于未安装版本
            if (saveVersion >= version) {
                store.put("miui_webkit_check_day", CommonUtils.today());
                store.saveAsync();
                return;
            }
            Intent intent = new Intent(activityRef.get(), UpgradeWebkitActivity.class);

            // The extras carry everything needed to download and unpack the package later, so the
            // upgrade screen does not query the endpoint again.
            intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", source);
            intent.putExtra("miui_webkit_size", size);
            intent.putExtra("miui_webkit_version", version);
            intent.putExtra("miui_webkit_url", url);
            intent.putExtra("miui_webkit_target_path", targetPath);
            CommonUtils.startActivitySafely(activityRef.get(), intent);
        }
    }
}
