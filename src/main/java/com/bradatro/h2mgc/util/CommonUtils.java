package com.bradatro.h2mgc.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.widget.ImageView;

import com.belsanex.common.AppEnv;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.ShortcutHelper;
import com.belsanex.common.h5cache.H5CacheManager;
import com.belsanex.common.h5cache.H5CachePackage;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.account.ui.LoginRiskActivity;
import com.bradatro.h2mgc.cache.h5.H5CacheCheckListener;
import com.bradatro.h2mgc.cache.h5.H5CacheUpdateChecker;
import com.bradatro.h2mgc.data.OpenGameInfo;
import com.bradatro.h2mgc.update.ApkDownloadTask;
import com.bradatro.h2mgc.update.UpgradeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.xiaomi.accountsdk.account.exception.EncryptionException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers shared by the app: day marker, activity starts, network state, digests, ciphers,
 * unzip, image loading and the entry points of the H5 cache check, the APK download, the login-risk
 * page and the pin-shortcut request.
 */
public final class CommonUtils {
    /** Host and path prefix of the app's own web deep links: 15 and 12 characters, as JointActivity cuts them. */
    private static final String WEB_LINK_HOST = "h5.game.example";
    private static final String WEB_LINK_PATH = "/h5/";
    private static final String HOME_URL = "https://tiny.game.example/h5lite/index.html?t=tiny";

    private CommonUtils() {
    }

    /** The current local day, yyyyMMdd. */
    public static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static <T> T checkNotNull(T obj, String msg) {
        if (obj == null) {
            throw new NullPointerException(msg);
        }
        return obj;
    }

    /** Form string k1=v1&k2=v2, UTF-8 URL-encoded; a null value gives an empty one. */
    public static String toFormString(Map params) {
        StringBuilder sb = new StringBuilder();
        for (Object o : params.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(Object o) {
        try {
            return o == null ? "" : URLEncoder.encode(String.valueOf(o), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity; false when nothing resolves or the start throws. */
    public static boolean startActivitySafely(Context ctx, Intent intent) {
        if (ctx == null || intent == null) {
            return false;
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
            return true;
        } catch (Throwable t) {
            Logger.error("CommonUtils", t);
            return false;
        }
    }

    /** startActivityForResult; a failure to launch is thrown to the caller. */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static int checkPermission(Context ctx, String permission) {
        return ctx.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** True for the app's own web deep link of the given route: host, then "/h5/<action>/". */
    public static boolean isWebLink(Uri uri, String action) {
        if (uri == null || action == null) {
            return false;
        }
        String prefix = WEB_LINK_HOST + WEB_LINK_PATH + action + "/";
        String s = uri.toString();
        int start = s.indexOf("://");
        return start > 0 && s.startsWith(prefix, start + 3);
    }

    /** Unzips the archive into the directory; false on any failure or an entry leaving it. */
    public static boolean unzip(String zipPath, String targetDir) {
        try {
            File dir = new File(targetDir).getCanonicalFile();
            dir.mkdirs();
            try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zipPath))) {
                byte[] buf = new byte[8192];
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    File f = new File(dir, e.getName()).getCanonicalFile();
                    if (!f.getPath().startsWith(dir.getPath() + File.separator)) {
                        return false;
                    }
                    if (e.isDirectory()) {
                        f.mkdirs();
                        continue;
                    }
                    f.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(f)) {
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    /** AES encryption with the key bytes (16, 24 or 32 of them). */
    public static byte[] aesEncrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        return aes(Cipher.ENCRYPT_MODE, data, key);
    }

    /** Decrypts what aesEncrypt(data, key) gives. */
    public static byte[] aesDecrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        return aes(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] aes(int mode, byte[] data, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    public static byte[] rsaEncrypt(byte[] data, PublicKey key) throws EncryptionException {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new EncryptionException("RSA encryption failed", e);
        }
    }

    /** The public key of a PEM X.509 certificate. */
    public static PublicKey certificatePublicKey(String pemCertificate) throws EncryptionException {
        try (InputStream in = new ByteArrayInputStream(pemCertificate.getBytes(StandardCharsets.US_ASCII))) {
            return CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
        } catch (Exception e) {
            throw new EncryptionException("bad certificate", e);
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /** Loads the URL into the view over the placeholder; w and h above 0 override the size. */
    public static void loadImage(Context ctx, ImageView view, String url, int placeholder, RequestListener listener, int w, int h) {
        view.setImageResource(placeholder);
        RequestOptions options = w > 0 && h > 0 ? RequestOptions.overrideOf(w, h) : new RequestOptions();
        RequestBuilder builder = Glide.with(ctx).load(url).apply(options);
        if (listener != null) {
            builder = builder.listener(listener);
        }
        builder.into(view);
    }

    /** Starts the update check of the home page's H5 package; no package means no update. */
    public static void checkHomeH5CacheUpdate(H5CacheCheckListener listener) {
        H5CachePackage pkg = H5CacheManager.getInstance(AppEnv.getContext()).getCachePackage(HOME_URL);
        if (pkg == null) {
            listener.onNoUpdate();
            return;
        }
        AsyncTaskUtils.executeOnPool(new H5CacheUpdateChecker(pkg, listener), new Void[0]);
    }

    public static void startApkDownload(UpgradeResult result, boolean silent) {
        AsyncTaskUtils.executeOnPool(new ApkDownloadTask(result, silent), new Void[0]);
    }

    /** The intent a desktop shortcut opens: the game's deep link, reported as coming from the desktop. */
    public static Intent gameShortcutIntent(Context context, String gameUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", "com.h5litegame.h2mgc.rprt_from_dsktp");
        intent.setData(Uri.parse("tinygamecenter://opengame/" + gameUrl));
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /** Asks the launcher for a shortcut that opens the game; true when the request was sent. */
    public static boolean requestGameShortcut(Activity activity, String name, int iconRes, Bitmap icon, String gameUrl, String gameId) {
        Intent intent = gameShortcutIntent(activity, gameUrl);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return ShortcutHelper.addLegacyShortcut(activity, name, iconRes, icon, intent);
        }
        Intent callback = new Intent("com.h5litegame.h2mgc.receive_shortcut");
        callback.setPackage(activity.getPackageName());
        callback.putExtra("com.h5litegame.h2mgc.game_id", gameId);
        PendingIntent pi = PendingIntent.getBroadcast(activity, gameId == null ? 0 : gameId.hashCode(), callback,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return ShortcutHelper.requestPinShortcut(activity, name, iconRes, icon, gameId, intent, pi.getIntentSender());
    }

    /** Opens the login-risk page with the sources and the game to go back to. */
    public static void startLoginRisk(Activity activity, String url, String reportFrom, String serviceToken, OpenGameInfo gameInfo) {
        Intent intent = new Intent(activity, LoginRiskActivity.class);
        intent.putExtra("tiny_gc_url", url);
        intent.putExtra("tiny_game_visitor_serivice_token", serviceToken);
        intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", reportFrom);
        intent.putExtra("pn_gm_nf", gameInfo);
        startActivitySafely((Context) activity, intent);
    }

    /** A static boolean flag of the system build class; throws when the class is absent. */
    public static boolean getSystemBuildFlag(String flag) throws Exception {
        return Class.forName("miui.os.Build").getField(flag).getBoolean(null);
    }

    /** A created folder for share images in the app's cache. */
    public static File getShareImageDir() {
        Context ctx = AppEnv.getContext();
        File base = ctx.getExternalCacheDir() != null ? ctx.getExternalCacheDir() : ctx.getCacheDir();
        File dir = new File(base, "share");
        dir.mkdirs();
        return dir;
    }

    public static boolean isWifiConnected(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** SHA-256 hex of the UTF-8 bytes. */
    public static String sha256Hex(String s) {
        return hex("SHA-256", s.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean isNetworkConnected(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        return info != null && info.isConnected();
    }

    /** MD5 hex of the Wi-Fi MAC address. */
    public static String wifiMacMd5(Context ctx) {
        try {
            WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : hex("MD5", mac.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            return "";
        }
    }

    /** Name of the lock file beside the file at path. */
    public static String lockFileName(String path) {
        return new File(path).getName() + ".lock";
    }

    private static NetworkInfo activeNetwork(Context ctx) {
        if (ctx == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
