/*
 * Holds process-wide device and build identifiers in static fields that init fills at startup.
 * init reads ROM, SDK and screen density, calls initIds for udid and IMEI, and starts
 * PackageInfoTask to overwrite the version fields in the background. It then loads or fetches
 * android id, OAID, VAID and AAID. Android id, udid and IMEI come from PreferenceStore first and
 * are queried only when missing, while OAID, VAID and AAID are queried whenever the in-memory OAID
 * is empty. New values are written back with one asynchronous save per method.
 */
package com.bradatro.h2mgc.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.crypto.CipherUtils;
import com.belsanex.reporter.model.ReportBaseParams;
import com.bradatro.h2mgc.model.ImeiReadyEvent;
import com.bradatro.h2mgc.ui.PrivacyActivity;
import com.miui.deviceid.IdentifierManager;

import java.util.UUID;
import org.greenrobot.eventbus.EventBus;

public final class DeviceInfo {
    public static String romVersion;
    public static int sdkInt;
    /**
     * Defaults that stay in use until PackageInfoTask replaces them with the installed package's
     * versionName and versionCode.
     */
    public static volatile String sdkVersion = "1.1.26";
    public static volatile int sdkVersionCode = 1126;
    public static int densityDpi;
    public static String androidId;
    public static String udid;
    public static String oaid;
    public static String vaid;
    public static String aaid;
    public static String imeiMd5;
    public static boolean isMiui;
    /**
     * Only imeiMd5 is public; this raw value stays inside the class.
     */
    private static String imei;

    public static void init(Context context) {
        romVersion = Build.VERSION.INCREMENTAL;
        sdkInt = Build.VERSION.SDK_INT;
        // isMiui is true when the named system property has any non-empty value.
        isMiui = !TextUtils.isEmpty(com.belsanex.common.DeviceInfo.getSystemProperty("ro.miui.ui.version.code"));

        // Reports the default version pair now; PackageInfoTask reports again with the package's
        // own values when it completes.
        ReportBaseParams.updateVersionInfo(sdkVersionCode, sdkVersion);

        Resources sysRes = Resources.getSystem();
        if (sysRes != null) {
            DisplayMetrics dm = sysRes.getDisplayMetrics();
            if (dm != null) {
                densityDpi = dm.densityDpi;
            }
        }

        // Runs before the android-id block, so udid and IMEI are already set, and the imei-ready
        // event may already be posted, by the time the rest of init runs.
        initIds(context);

        PackageInfoTask packageInfoTask = new PackageInfoTask(context);
        // The lookup runs on a background pool and its result lands in sdkVersion and
        // sdkVersionCode later, so reads made right after init still see the defaults.
        AsyncTaskUtils.executeOnBackupPool(packageInfoTask, new Void[0]);

        boolean idsChanged = false;
        PreferenceStore prefStore = PreferenceStore.getInstance();
        {
            // android id
            String id = prefStore.getValue("android_id");
            // The system android id is queried only when none was cached. A failed or empty query
            // leaves androidId empty and stores nothing.
            if (TextUtils.isEmpty(id)) {
                try {
                    id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(id)) {
                    prefStore.put("android_id", id);
                    idsChanged = true;
                }
            }
            androidId = id;
        }
        // udid is read back from the store that initIds has just written to.
        udid = prefStore.getValue("udid");

        // The three ids are fetched together only when the in-memory oaid is empty and the
        // identifier service is supported. Empty results are still assigned to the fields but are
        // not stored.
        if (TextUtils.isEmpty(DeviceInfo.oaid) && IdentifierManager.isSupported()) {
            // oaid
            String oaid = IdentifierManager.getOAID(context);
            DeviceInfo.oaid = oaid;
            if (!TextUtils.isEmpty(oaid)) {
                prefStore.put("oaid", DeviceInfo.oaid);
                idsChanged = true;
            }

            // vaid
            String vaid = IdentifierManager.getVAID(context);
            DeviceInfo.vaid = vaid;
            if (!TextUtils.isEmpty(vaid)) {
                prefStore.put("vaid", DeviceInfo.vaid);
                idsChanged = true;
            }

            // aaid
            String aaid = IdentifierManager.getAAID(context);
            DeviceInfo.aaid = aaid;
            if (!TextUtils.isEmpty(aaid)) {
                prefStore.put("aaid", DeviceInfo.aaid);
                idsChanged = true;
            }
        }

        // One asynchronous save covers every put made in this method.
        if (idsChanged) {
            prefStore.saveAsync();
        }
    }

    public static boolean isMiuiOreoOrLater() {
        // Depends on init having set both fields; before that it is false.
        return isMiui && sdkInt >= Build.VERSION_CODES.O;
    }

    /**
     * Loads udid and IMEI from PreferenceStore and fetches them only when missing. It always
     * leaves a non-empty imei by falling back to a placeholder made once from a random union id.
     */
    public static void initIds(Context context) {
        boolean idsChanged = false;
        PreferenceStore prefStore = PreferenceStore.getInstance();

        // udid
        udid = prefStore.getValue("udid");
        // udid is queried only when nothing is cached and the identifier service is supported.
        if (TextUtils.isEmpty(udid) && IdentifierManager.isSupported()) {
            udid = IdentifierManager.getUDID(context);
            if (!TextUtils.isEmpty(udid)) {
                prefStore.put("udid", udid);
                idsChanged = true;
            }
        }

        // imei
        String imei = prefStore.getValue("imei");
        // A real IMEI is attempted when none is stored or when the stored one is the placeholder
        // flagged by dumy_imei, and only after the privacy agreement.
        if (TextUtils.isEmpty(imei) || prefStore.getBoolean("dumy_imei", false)) {
            if (PrivacyActivity.isPrivacyAgreed()) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    imei = tm.getDeviceId();
                    // On success the raw value, its MD5 and its SHA-256 are stored and the
                    // placeholder flag is cleared, so later launches take the else branch.
                    if (!TextUtils.isEmpty(imei)) {
                        DeviceInfo.imei = imei;
                        imeiMd5 = CipherUtils.md5(DeviceInfo.imei);
                        String imeiSha2 = CommonUtils.sha256Hex(DeviceInfo.imei);
                        prefStore.put("imei", DeviceInfo.imei);
                        prefStore.put("imei_md5", imeiMd5);
                        prefStore.put("imei_sha2", imeiSha2);
                        prefStore.putBoolean("dumy_imei", false);
                        idsChanged = true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A stored real IMEI is reused; its MD5 is recomputed and stored only if it is
            // missing.
            DeviceInfo.imei = imei;

            // imeiMd5化
            imeiMd5 = prefStore.getValue("imei_md5");
            if (TextUtils.isEmpty(imeiMd5)) {
                imeiMd5 = CipherUtils.md5(DeviceInfo.imei);
                prefStore.put("imei_md5", imeiMd5);
                idsChanged = true;
            }
        }

        // Example: a first launch without the privacy agreement leaves imei empty, so "noimei_"
        // plus a random UUID becomes both imei and imeiMd5 and dumy_imei is set. A later launch
        // after agreement retries the device query and replaces the placeholder on success. While
        // the query keeps failing, this block rewrites the same values on each launch, because the
        // private field starts null in every process.
        if (TextUtils.isEmpty(DeviceInfo.imei)) {
            // 无法获取IMEI时，生成随机ID作为替代并保存到本地
            // A union id stored by an earlier launch is kept, so the placeholder stays the same.
            try {
                String uuid = prefStore.getValue("union_id");
                if (TextUtils.isEmpty(uuid)) {
                    uuid = UUID.randomUUID().toString();
                }
                DeviceInfo.imei = "noimei_" + uuid;
                DeviceInfo.imeiMd5 = "noimei_" + uuid;
                prefStore.put("imei", DeviceInfo.imei);
                prefStore.put("imei_md5", DeviceInfo.imeiMd5);
                // The unhashed placeholder also goes under imei_sha2.
                prefStore.put("imei_sha2", DeviceInfo.imei);
                prefStore.put("union_id", uuid);
                prefStore.putBoolean("dumy_imei", true);
                idsChanged = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (idsChanged) {
            prefStore.saveAsync();
        }

        // The imei-ready event (ImeiReadyEvent) is handed on only when imeiMd5 is non-empty.
        if (!TextUtils.isEmpty(imeiMd5)) {
            EventBus.getDefault().post(new ImeiReadyEvent());
        }
    }
}
