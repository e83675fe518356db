/*
 * Handles a page's request to put a game shortcut on the home screen. requestShortcut checks the
 * JSON param and the stored markers on the UI thread, then runs the task on the backup pool.
 * doInBackground fetches and shrinks the icon. onPostExecute then either creates the shortcut
 * directly or shows the permission hint or ShortcutDlg. Refusals reach the page through
 * sendCallback with retCode -1, and two per-game preference keys carry state between requests: a
 * try counter and a date stamp.
 */
package com.bradatro.h2mgc.webkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AppEnv;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.ShortcutHelper;
import com.belsanex.common.cache.EncryptedStore;
import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.FileDownloader;
import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.crypto.CipherUtils;
import com.belsanex.common.image.BitmapUtils;
import com.belsanex.common.log.Logger;
import com.belsanex.common.stat.StatLogger;
import com.belsanex.reporter.model.Report;
import com.bradatro.h2mgc.model.ShortcutResultEvent;
import com.bradatro.h2mgc.ui.ShortcutDlg;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.h5litegame.h2mgc.R;
import com.miui.webkit_api.WebView;

import java.io.File;
import java.io.FileInputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷方式异步任务
 */
public final class ShortcutTask extends WebViewTask {

    /**
     * Set by requestShortcut. It is used for the legacy intent match and is passed on to shortcut
     * creation.
     */
    private String gameUrl;

    /**
     * The decoded, downsized icon, produced in the background and read in onPostExecute.
     */
    private Bitmap gameIcon;

    /**
     * True when the page asked to create the shortcut at once. It also skips the per-game
     * ignore-date lookup.
     */
    private boolean directCreate = false;

    /**
     * Package-private so the dialog listeners can build the try-counter key.
     */
    String gameId;


    public ShortcutTask(WebView webView, String callbackId, JSONObject params) {
        super(webView, callbackId, params);
    }

    /**
     * Runs on the worker thread. Returns true only after gameIcon has been decoded. A missing
     * WebView, an existing shortcut, a failed download or a decode error gives false.
     */
    private Boolean loadIcon(String... iconUrls) {
        WebView webView = webViewRef.get();
        if (webView == null) {
            return false;
        }

        Activity activity = (Activity) webView.getContext();

        String legacyIntentMatch = null;
        // Below API 26, the existing-shortcut check also matches on the game's launch intent
        // string.
        if (DeviceInfo.sdkInt < 26) {
            legacyIntentMatch = CommonUtils.gameShortcutIntent(activity, gameUrl).toString();
        }

        if (ShortcutHelper.hasShortcut(activity, DeviceInfo.isMiui, DeviceInfo.sdkInt, gameId, legacyIntentMatch)) {
            sendCallback(webViewRef.get(), callbackId, -1);
            return false;
        }

        boolean cached = false;
        // The cache file is named by a hash of the first icon URL, so a repeat request for the
        // same icon skips the download.
        File iconFile = new File(AppEnv.getContext().getCacheDir(), CipherUtils.hash(iconUrls[0]));
        if (iconFile.exists()) {
            cached = true;
        } else {
            FileDownloader loader = new FileDownloader(iconUrls[0]);
            loader.setAllowResume(true);
            if (loader.download(iconFile, null) != ErrorCode.OK) {
                return false;
            }
        }

        FileInputStream fis = null;
        try {
            // A fresh download is measured, sampled, resized and written back over the file. A
            // later cached read then decodes the small version directly.
            if (!cached) {
                int scale = 1;
                Logger.log("XXX", "no exist");
                // optimize memory
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decode: it reads the width and height without allocating pixels.
                options.inJustDecodeBounds = true;
                FileInputStream inStream = new FileInputStream(iconFile);
                fis = inStream;
                BitmapFactory.decodeStream(inStream, null, options);
                inStream.close();
                if ((options.outHeight > 128) || (options.outWidth > 128)) {
                    int srcSize = Math.max(options.outHeight, options.outWidth);
                    double ratio = (double) 128 / srcSize;
                    // Picks the power-of-two sample size nearest to the shrink ratio. A 512-pixel
                    // side gives ratio 0.25; log base 0.5 is 2, so scale is 4. A 200-pixel side
                    // gives 0.64; log base 0.5 is about 0.64, rounded to 1, so scale is 2.
                    scale = (int) Math.pow(2.0, (int) Math.round(Math.log(ratio) / Math.log(0.5)));
                }

                options = new BitmapFactory.Options();
                options.inSampleSize = scale;

                inStream = new FileInputStream(iconFile);
                fis = inStream;
                gameIcon = BitmapFactory.decodeStream(inStream, null, options);
                // The sampled bitmap is then resized to the main_padding_32 dimension in pixels.
                gameIcon = BitmapUtils.resize(gameIcon, AppEnv.getContext().getResources().getDimensionPixelSize(R.dimen.main_padding_32));

                BitmapUtils.save(gameIcon, iconFile.getAbsolutePath());
            } else {
                fis = new FileInputStream(iconFile);
                gameIcon = BitmapFactory.decodeStream(fis);
                Logger.log("XXX", "exist");
            }

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // fis tracks whichever stream was opened last. The first bounds stream is closed
            // inline.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Posts a callback message to the page. __callback_id selects the waiting JavaScript callback,
     * and __params is a JSON string, not a nested object, for example {"retCode":-1} as text.
     * Failures are only logged.
     */
    public static void sendCallback(WebView webView, String callbackId, int status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("__msg_type", "callback");
            jsonObject.put("__callback_id", callbackId);

            JSONObject data = new JSONObject();
            data.put("retCode", status);
            jsonObject.put("__params", data.toString());

            WebUtils.sendMessageToPage(webView, jsonObject.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point on the UI thread. Only the "game_shortcut" name is supported. A missing param,
     * an empty name, any other name or any empty game field answers -1 at once.
     */
    public final void requestShortcut() {
        param = params.optJSONObject("param");
        // This stat is logged before the checks, so its key reads "shortcut_null" when param is
        // absent.
        StatLogger.log("shortcut_" + (param != null ? param.optString("gameId") : null), "req_shortcut");
        if (param == null) {
            sendCallback(webViewRef.get(), callbackId, -1);
            return;
        }

        directCreate = param.optBoolean("direct", false);
        String shortcutName = param.optString("name");
        if (TextUtils.isEmpty(shortcutName)) {
            sendCallback(webViewRef.get(), callbackId, -1);
            return;
        }

        if (TextUtils.equals(shortcutName, "game_shortcut")) {
            String gameName = param.optString("gameName");
            String gameIcon = param.optString("gameIcon");
            gameUrl = param.optString("gameUrl");
            gameId = param.optString("gameId");

            if (TextUtils.isEmpty(gameName) || TextUtils.isEmpty(gameIcon) || TextUtils.isEmpty(gameUrl) || TextUtils.isEmpty(gameId)) {
                sendCallback(webViewRef.get(), callbackId, -1);
                return;
            }

            PreferenceStore prefs = PreferenceStore.getInstance();
            String ignoredDay = "";
            if (!this.directCreate) {
                // A direct request skips this lookup of the per-game ignore date kept in
                // EncryptedStore.
                ignoredDay = EncryptedStore.getInstance().get("igr_shrct_crt_prfx_" + gameId);
            }

            // The request is refused when a shortcut was already recorded for this game, or when
            // the stored marker equals today's date.
            if ((!TextUtils.isEmpty(prefs.getValue("gm_shrtct_prfx_" + gameId)))
                    || TextUtils.equals(ignoredDay, CommonUtils.today())) {
                sendCallback(webViewRef.get(), callbackId, -1);
            } else {
                // The icon URL is the only argument. Execution continues in doInBackground and
                // then onPostExecute.
                AsyncTaskUtils.executeOnBackupPool(this, new String[]{gameIcon});
            }
        } else {
            sendCallback(webViewRef.get(), callbackId, -1);
        }
    }

    @Override
    protected Boolean doInBackground(String[] iconUrls) {
        return loadIcon(iconUrls);
    }

    /**
     * Runs on the UI thread. On failure, or once the WebView is collected, it answers -1. A direct
     * request creates the shortcut here and posts a ShortcutResultEvent. Otherwise it shows the
     * permission hint or opens ShortcutDlg, which receives the callback id.
     */
    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // Also requires the WebView to still exist, since every branch reads its context.
        if (success && webViewRef.get() != null) {
            if (directCreate) {
                try {
                    JSONObject eventParams = new JSONObject();
                    eventParams.put("name", "create_d");
                    new Report.Builder()
                            .setEvent("EVENT_CLICK")
                            .setPage("game" + gameId)
                            .setGameId(gameId)
                            .setEventParam(eventParams)
                            .create().send();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatLogger.log("shortcut_" + gameId, "create_shortcut_d");
                PreferenceStore prefs = PreferenceStore.getInstance();
                // Stays -1 unless the shortcut request reports success, including when any step
                // throws.
                int retCode = -1;
                try {
                    Activity activity = (Activity) webViewRef.get().getContext();
                    boolean result = CommonUtils.requestGameShortcut(
                            activity,
                            param.optString("gameName"),
                            0,
                            gameIcon,
                            gameUrl,
                            gameId);

                    // The try counter rises on every successful request call. That count feeds the
                    // dialog thresholds in the non-direct branch.
                    if (result) {
                        retCode = 0;
                        // 尝试次数+1
                        int times = prefs.getInt("mini_game_shrtct_try_tm_" + gameId, 0);
                        prefs.put("mini_game_shrtct_try_tm_" + gameId, String.valueOf(times + 1));
                    }

                    // The date stamp that blocks future requests is written only when the install
                    // permission is granted and the device is below API 26 or lacks the DeviceInfo
                    // vendor flag. On API 26+ with the flag set, success alone does not block
                    // later requests.
                    if (result && CommonUtils.checkPermission(activity, "com.android.launcher.permission.INSTALL_SHORTCUT") == PackageManager.PERMISSION_GRANTED
                            && (DeviceInfo.sdkInt < 26 || !DeviceInfo.isMiui)) {
                        prefs.put("gm_shrtct_prfx_" + gameId, CommonUtils.today());
                    }

                    prefs.saveAsync();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // The direct path answers through an EventBus ShortcutResultEvent carrying the
                // callback id, instead of calling sendCallback.
                EventBus.getDefault().post(new ShortcutResultEvent(callbackId, retCode));
            } else {
                Activity activity = (Activity) webViewRef.get().getContext();
                PreferenceStore prefs = PreferenceStore.getInstance();
                int times = prefs.getInt("mini_game_shrtct_try_tm_" + gameId, 0);
                // On API 26+ with the DeviceInfo vendor flag set, the try counter picks the flow:
                // 2 shows the permission hint, 4 or more refuses, and other values such as 0 or 3
                // open ShortcutDlg.
                if ((DeviceInfo.sdkInt >= 26 && DeviceInfo.isMiui)) {
                    if (times == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(R.string.dlg_txt_shortcut_permission_hint);
                        builder.setNegativeButton(android.R.string.cancel, new ShortcutDeniedListener(ShortcutTask.this));
                        builder.setPositiveButton(R.string.dlg_txt_open, new ShortcutPermissionListener(ShortcutTask.this, prefs, times));
                        builder.show();

                        // The dialog's buttons answer the page themselves, so no callback is sent
                        // here.
                        return;
                    } else if (times >= 4) {
                        sendCallback(webViewRef.get(), callbackId, -1);
                        return;
                    }
                }

                try {
                    // ShortcutDlg receives the callback id and is left to answer the page. The
                    // Bitmap travels as a Parcelable extra.
                    Intent intent = new Intent(webViewRef.get().getContext(), ShortcutDlg.class);
                    intent.putExtra("com.belsanex.common.icon", gameIcon);
                    intent.putExtra("com.belsanex.common.action_url", gameUrl);
                    intent.putExtra("com.belsanex.common.game_id", gameId);
                    intent.putExtra("com.belsanex.common.name", param.optString("gameName"));
                    intent.putExtra("com.belsanex.common.callback_id", callbackId);
                    // Orientation defaults to 1 when the page omits it.
                    intent.putExtra("com.belsanex.common.orientation", param.optInt("orientation", 1));
                    webViewRef.get().getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            sendCallback(webViewRef.get(), callbackId, -1);
        }
    }
}
