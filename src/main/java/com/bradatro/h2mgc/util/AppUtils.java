/*
 * Static helpers used across the app: lazily built default preferences, byte-size text, toasts,
 * activity launches, URI permission grants, video playback and a foreground check. Toast requests
 * all end in showToastText, which posts a ToastRunnable to MainHandler; that runnable cancels and
 * replaces the shared toast field declared here. Three methods only forward to CommonUtils.
 * grantUriPermissions reads DeviceInfo.sdkInt, so it acts only after DeviceInfo.init has set that
 * field.
 */
package com.bradatro.h2mgc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.belsanex.common.AppEnv;
import com.belsanex.common.MainHandler;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.TinyGameApp;
import com.bradatro.h2mgc.data.OpenGameInfo;
import com.h5litegame.h2mgc.R;

import java.util.List;

public class AppUtils {
    /**
     * Created on the first getPrefs call and reused afterwards.
     */
    private static SharedPreferences prefs;
    /**
     * Package-private so ToastRunnable.run can cancel the previous toast and store the new one
     * here.
     */
    static Toast toast;

    private AppUtils() {
    }

    /**
     * Double-checked lookup: the lock is taken only while prefs is still null, so the default
     * preferences of the application context are fetched and stored once.
     */
    public static final SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (AppUtils.class) {
                if (prefs == null) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(TinyGameApp.getAppContext());
                }
            }
        }
        return prefs;
    }

    /**
     * Picks the largest unit the size strictly exceeds. For example, 1536 with numberFormat "%.1f"
     * gives "1.5" in kilobytes, exactly 1024 stays in bytes as "1024", and exactly 1048576 becomes
     * 1024 kilobytes. Negative sizes give an empty string.
     */
    public static String formatSizeText(long size, String numberFormat, Context context) {
        if (size < 0) {
            return "";
        }
        String formattedSize;
        int unitId;
        if (size > 1024 * 1024) {
            formattedSize = String.format(numberFormat, (double) size / (1024 * 1024));
            unitId = R.string.megabytes_unit;
        } else if (size > 1024) {
            formattedSize = String.format(numberFormat, (double) size / 1024);
            unitId = R.string.kilobytes_unit;
        } else {
            formattedSize = String.valueOf(size);
            unitId = R.string.bytes_unit;
        }
        // The formatted number is passed as the format argument of the chosen unit string
        // resource, which places it in the text.
        return context.getString(unitId, formattedSize);
    }

    /**
     * Uses the long duration.
     */
    public static void showToast(int resId) {
        showToastWithDuration(resId, Toast.LENGTH_LONG);
    }

    public static void showToast(int resId, int duration) {
        showToastWithDuration(resId, duration);
    }

    public static void startActivity(Activity activity, Intent intent) {
        CommonUtils.startActivitySafely(activity, intent);
    }

    public static void startNotificationActivity(Activity activity, String url, String page, String serviceToken, OpenGameInfo info) {
        CommonUtils.startLoginRisk(activity, url, page, serviceToken, info);
    }

    public static boolean isNetworkConnected(Context context) {
        return CommonUtils.isNetworkConnected(context);
    }

    /**
     * Resolves the text through the application context, so no activity is needed; the text then
     * goes through showToastText.
     */
    public static void showToastWithDuration(int resId, int duration) {
        showToastText(TinyGameApp.getAppContext().getString(resId), duration);
    }

    public static void grantUriPermissions(Context context, Uri uri, Intent intent) {
        // Does nothing below API 24 or with a null uri or context. Because DeviceInfo.sdkInt stays
        // 0 until DeviceInfo.init runs, calls made before that init also do nothing. The intent
        // must be non-null once these checks pass.
        if (uri != null && context != null && DeviceInfo.sdkInt >= Build.VERSION_CODES.N) {
            // The flags travel with the intent itself; the loop below also grants the same read
            // and write access to the package of each activity that resolves the intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            PackageManager pm = AppEnv.getContext()
                    .getPackageManager();

            List<ResolveInfo> resInfoList =
                    pm.queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                // A failing grant for one package is printed and the loop continues with the
                // remaining packages.
                try {
                    context.grantUriPermission(packageName, uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void playVideo(Context context, String videoUrl, String videoTitle) {
        // An empty url means no launch at all; a non-empty title is added as the mediaTitle extra.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        Logger.d("GameCenterUtil", "playVideo=" + videoUrl);
        Intent intent = new Intent("duokan.intent.action.VIDEO_PLAY");
        intent.setData(Uri.parse(videoUrl));

        if (!TextUtils.isEmpty(videoTitle)) {
            intent.putExtra("mediaTitle", videoTitle);
        }

        // Any exception from CommonUtils.startActivitySafely is logged and not rethrown.
        try {
            CommonUtils.startActivitySafely(context, intent);
        } catch (Exception e) {
            Logger.error(com.belsanex.common.AppEnv.getChannel(), e);
        }
    }

    public static void showToastText(String toastMsg, int duration) {
        // Empty messages are dropped. Otherwise the toast is built and shown later inside
        // ToastRunnable.run, so this method returns before the toast appears.
        if (TextUtils.isEmpty(toastMsg)) {
            return;
        }

        MainHandler.getInstance().post(new ToastRunnable(toastMsg, duration));
    }

    /**
     * Writes to the same default preferences that getPrefs wraps. A null value removes the key,
     * and an empty key returns false without writing. apply commits asynchronously, so true only
     * means the edit was queued.
     */
    public static boolean savePreference(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(TinyGameApp.getAppContext()).edit();
        if (value != null) {
            edit.putString(key, value);
        } else {
            edit.remove(key);
        }
        edit.apply();
        return true;
    }

    public static boolean isListEmpty(List badges) {
        // True for a null list or a size of zero.
        return badges == null || badges.size() <= 0;
    }

    /**
     * Looks at the two most recent tasks. It returns true when the first task's base activity
     * belongs to this app, or when that activity's package has the shown prefix and the second
     * task belongs to this app. For example, tasks [other prefixed package, this app] give true,
     * while [unrelated package, this app] give false.
     */
    public static boolean isAppForeground() {
        try {
            ActivityManager am = (ActivityManager) TinyGameApp.getAppContext().
                    getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(2);

            if (task != null && !task.isEmpty()) {
                String topClassName = task.get(0).baseActivity.getPackageName();
                if (TextUtils.equals(topClassName, TinyGameApp.getAppContext().getPackageName())) {
                    return true;
                }

                if (task.size() >= 2) {
                    String preClassName = task.get(1).baseActivity.getPackageName();

                    // 顶部任务属于同前缀的包，且其下一个任务是本应用
                    if (topClassName.startsWith("com.bradatro.h2mgc") && TextUtils.equals(preClassName, TinyGameApp.getAppContext().getPackageName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, such as a null base activity, ends in false; the trace is printed only
            // once AppEnv reports that it is initialized.
            if (com.belsanex.common.AppEnv.isInitialized()) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
