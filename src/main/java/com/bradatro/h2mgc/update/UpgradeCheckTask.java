/*
 * Asks the upgrade server, at most once per day, whether a newer version exists and acts on the
 * answer. doInBackground skips the request when today is already stored as the check day.
 * Otherwise it posts AES-encrypted device and channel parameters and turns the decrypted JSON
 * reply into an UpgradeResult. onPostExecute records the check day; unless TagRegistry holds tags,
 * it then opens UpgradeActivity in the foreground or starts the APK download in the background.
 */
package com.bradatro.h2mgc.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AppEnv;
import com.belsanex.common.UserAgent;
import com.belsanex.common.codec.StringCodec;
import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.HttpTask;
import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.TinyGameApp;
import com.bradatro.h2mgc.channel.ChannelInfo;
import com.bradatro.h2mgc.ui.UpgradeActivity;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.bradatro.h2mgc.util.TagRegistry;
import com.bradatro.h2mgc.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONObject;

public final class UpgradeCheckTask extends AsyncTask {
    /**
     * Held weakly so a pending check does not keep the passed context, such as an Activity, from
     * being collected.
     */
    private WeakReference contextRef;
    private String imei;

    public UpgradeCheckTask(Context context) {
        this.contextRef = new WeakReference(context);
        this.imei = DeviceInfo.imeiMd5;
    }

    protected final Object doInBackground(Object[] objArr) {
        PreferenceStore store = PreferenceStore.getInstance();
        // Check at most once per day
        if (TextUtils.equals(store.getValue("upgrade_check_day"), CommonUtils.today())) {
            return null;
        }
        String uid = store.getValue("huyu_uuid");
        // Without a stored huyu_uuid, the imei value is sent as both uid and fuid.
        if (TextUtils.isEmpty(uid)) {
            uid = imei;
        }
        HttpTask httpTask = new HttpTask("https://upgrade.example/ossv2/upgrade");
        httpTask.setUseGet(false);
        httpTask.addParam("msgType", "WlClientVersionUpdateService");
        httpTask.addParam("uid", uid);
        httpTask.addParam("imei", imei);
        httpTask.addParam("bid", "803");
        httpTask.addParam("cid", ChannelInfo.getInstance().getChannelId());
        httpTask.addParam("vn", DeviceInfo.sdkVersion);
        httpTask.addParam("ua", UserAgent.getUserAgent());
        httpTask.addParam("la", Locale.getDefault().getLanguage());
        httpTask.addParam("co", Locale.getDefault().getCountry());
        httpTask.addParam("upgradeMethod", "1");
        httpTask.addParam("fuid", uid);
        httpTask.addParam("versionCode", String.valueOf(DeviceInfo.sdkVersionCode));
        try {
            // The parameter set is turned into a string, AES-encrypted with the fixed key bytes
            // and encoded by StringCodec before being passed to execute; any non-OK code returns
            // null.
            if (httpTask.execute(StringCodec.encode(CommonUtils.aesEncrypt(httpTask.getParams().toString().getBytes(), "REPLACE_WITH_KEY".getBytes()))) != ErrorCode.OK) {
                return null;
            }
            String response = httpTask.getResponse();
            try {
                // The reply takes the reverse path: StringCodec decode, AES decrypt with the same
                // key, then UTF-8 JSON parsing; a failure at any step returns null.
                JSONObject jSONObject = new JSONObject(new String(CommonUtils.aesDecrypt(StringCodec.decode(response), "REPLACE_WITH_KEY".getBytes()), "UTF-8"));
                jSONObject.optInt("status");
                JSONObject versionJson = jSONObject.optJSONObject("vn");
                // Both the vn object and its downloadFile object are required; missing strings
                // become empty and a missing fileSize becomes 0, as optString and optLong return.
                if (versionJson == null) {
                    return null;
                }
                String message = versionJson.optString("message");
                String messagePage = versionJson.optString("messagePage");
                String versionNumber = versionJson.optString("versionNumber");
                JSONObject downloadFile = versionJson.optJSONObject("downloadFile");
                if (downloadFile == null) {
                    return null;
                }
                UpgradeResult result = new UpgradeResult();
                result.versionNumber = versionNumber;
                result.downloadPath = downloadFile.optString("downloadPath");
                result.fileMd5 = downloadFile.optString("fileMd5");
                result.fileSize = downloadFile.optLong("fileSize");
                if (!TextUtils.isEmpty(message)) {
                    // message and messagePage are StringCodec-decoded only when non-empty;
                    // otherwise they keep the UpgradeResult defaults.
                    result.message = new String(StringCodec.decode(message));
                }
                if (!TextUtils.isEmpty(messagePage)) {
                    result.messagePage = new String(StringCodec.decode(messagePage));
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    protected final void onPostExecute(Object obj) {
        UpgradeResult upgradeResult = (UpgradeResult) obj;
        super.onPostExecute(upgradeResult);
        if (upgradeResult == null) {
            return;
        }
        // The check day is stored only while a network connection is reported, and then saveAsync
        // is called.
        if (CommonUtils.isNetworkConnected(TinyGameApp.getInstance())) {
            PreferenceStore store = PreferenceStore.getInstance();
            store.put("upgrade_check_day", CommonUtils.today());
            store.saveAsync();
        }
        // When TagRegistry has tags, the result is dropped after the day is recorded.
        if (!TagRegistry.getInstance().hasTags()) {
            if (AppUtils.isAppForeground()) {
                Context context = (Context) this.contextRef.get();
                if (context == null) {
                    context = AppEnv.getContext();
                }
                Intent intent = new Intent(context, UpgradeActivity.class);
                intent.putExtra("h5game.upgrade.result", upgradeResult);
                // The fallback AppEnv context may not be an Activity, so FLAG_ACTIVITY_NEW_TASK is
                // added.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                CommonUtils.startActivitySafely(context, intent);
                return;
            }
            CommonUtils.startApkDownload(upgradeResult, true);
        }
    }
}
