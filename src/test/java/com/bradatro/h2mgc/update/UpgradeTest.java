/*
 * Runs the app-upgrade flow under Robolectric against a local HTTP server that decrypts the check
 * request, asserts its form fields and returns an encrypted offer for a small APK whose MD5 and
 * size it publishes. With a foreground task, starting home leads to the upgrade prompt. The
 * prompt's OK downloads the file, verifies its digest and starts an install view intent on a
 * FileProvider URI. A digest that does not match yields only a failure toast, and a second home
 * start sends no further check. With no foreground task, the APK goes to a bound install service
 * instead.
 */
package com.bradatro.h2mgc.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.belsanex.common.codec.StringCodec;
import com.bradatro.h2mgc.Waits;
import com.bradatro.h2mgc.ui.TinyHomeWebKitActivity;
import com.bradatro.h2mgc.ui.UpgradeActivity;
import com.bradatro.h2mgc.util.CommonUtils;
import com.h5litegame.h2mgc.R;
import com.xiaomi.gamecenter.install.InstallServiceStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;

import standin.StandInServer;

/** App upgrade started by home: check → prompt → download, MD5 check and install; in the background the silent install. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * Both directions of the upgrade exchange use these bytes: the handler can decrypt the request
     * only if the app encrypted it with the same key, and the app can read the answer only for the
     * same reason.
     */
    private static final byte[] KEY = "REPLACE_WITH_KEY".getBytes();
    /**
     * Served as the download; the offer advertises exactly its MD5 and length, so the unmodified
     * download passes the app's check.
     */
    private static final byte[] APK = "stand-in apk bytes".getBytes(StandardCharsets.UTF_8);

    /**
     * Robolectric's application; its shadow records started activities, and its system services
     * are shadowed for the task list and package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static cache; every test has its own data folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // One server per test, stopped in tearDown so no routes or recorded requests carry over.
        server = new StandInServer().start();
        // the upgrade server: an encrypted form in, an encrypted offer out (Base64 both ways)
        server.on("/ossv2/upgrade", r -> {
            try {
                // The reverse of the app's encoding: Base64 text, then AES, then a UTF-8 form
                // string; checked exceptions are rethrown unchecked because the lambda cannot
                // throw them.
                String form = new String(CommonUtils.aesDecrypt(StringCodec.decode(r.bodyText()), KEY), StandardCharsets.UTF_8);
                assertTrue(form, form.contains("msgType=WlClientVersionUpdateService"));
                // The form must report version code 1126 and name 1.1.26, the values the offer of
                // 2.0.0 is answered against.
                assertTrue(form, form.contains("versionCode=1126") && form.contains("vn=1.1.26"));
                // The path of downloadPath matches the route registered below; fileMd5 and
                // fileSize describe APK exactly.
                JSONObject file = new JSONObject().put("downloadPath", "https://upgrade.example/apk/tiny_game.apk")
                        .put("fileMd5", md5(APK)).put("fileSize", APK.length);
                JSONObject vn = new JSONObject().put("versionNumber", "2.0.0").put("downloadFile", file)
                        .put("message", StringCodec.encode("Faster games".getBytes(StandardCharsets.UTF_8)));
                byte[] answer = new JSONObject().put("status", 0).put("vn", vn).toString().getBytes(StandardCharsets.UTF_8);
                // Encrypted then Base64-encoded, the mirror of how the request was decoded above.
                return StandInServer.Response.json(StringCodec.encode(CommonUtils.aesEncrypt(answer, KEY)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        server.on("/apk/tiny_game.apk", r -> new StandInServer.Response(200, "application/octet-stream", APK));
        // no kernel offer: home's only prompt is the app upgrade
        server.on("/contentapi/setting/page", r -> StandInServer.Response.json("{}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Signum 1 makes the digest a positive number, and %032x zero-pads it, so a digest whose first
     * byte is 0x0a still gives 32 hex digits beginning "0a".
     */
    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /**
     * Shadows the running-task list: one task based on UpgradeActivity in this package, or none;
     * the two tests differ only in this choice.
     */
    private void setForeground(boolean foreground) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app.getPackageName(), UpgradeActivity.class.getName());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(foreground ? Collections.singletonList(task) : Collections.emptyList());
    }

    /** The home screen starts the check (tasks run inline, so a check that is skipped is seen at once). */
    private void startHome() {
        // The inline executor must be set before the activity is built so the check started during
        // setup runs on it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(TinyHomeWebKitActivity.class, new Intent().putExtra("EXTRA_NO_SPLASH", true)).setup();
    }

    /**
     * Counts only the upgrade endpoint among all requests the server recorded.
     */
    private long upgradeRequests() {
        return server.requests.stream().filter(r -> r.path.equals("/ossv2/upgrade")).count();
    }

    @Test
    public void offeredUpgradeIsPromptedDownloadedCheckedAndInstalled() throws Exception {
        setForeground(true);
        startHome();
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), prompt.getComponent().getClassName());
        // The prompt intent is built into a real activity so its text and button can be used.
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class, prompt).setup().get();
        assertEquals("Faster games", ((TextView) activity.findViewById(R.id.summary)).getText().toString());
        activity.findViewById(R.id.ok).performClick();
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reads the file back through the content resolver; equal digests show the saved file is
        // byte for byte APK.
        InputStream in = app.getContentResolver().openInputStream(install.getData());
        assertEquals(md5(APK), md5(in.readAllBytes()));

        // the same offer with an MD5 the file does not have: no install, a failure toast
        UpgradeResult wrong = prompt.getParcelableExtra("h5game.upgrade.result");
        wrong.fileMd5 = "00000000000000000000000000000000";
        Intent again = new Intent(app, UpgradeActivity.class).putExtra("h5game.upgrade.result", wrong);
        Robolectric.buildActivity(UpgradeActivity.class, again).setup().get().findViewById(R.id.ok).performClick();
        String fail = app.getString(R.string.download_fail);
        Waits.until(() -> fail.equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast no install activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // at most one check a day: home's next start asks the server nothing
        assertEquals(1, upgradeRequests());
        startHome();
        // The second home start left the count at one.
        assertEquals(1, upgradeRequests());
    }

    @Test
    public void inTheBackgroundTheInstallServiceGetsTheApk() {
        // An empty task list puts the app in the background for this test.
        setForeground(false);
        InstallServiceStandIn service = new InstallServiceStandIn(app);
        ComponentName name = new ComponentName("com.xiaomi.gamecenter", "InstallService");
        Intent bind = new Intent("com.xiaomi.gamecenter.for3thd.install").setPackage("com.xiaomi.gamecenter");
        // Registering the component and an intent filter for the install action lets bindService
        // resolve the intent to the in-process service object.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name,
                new android.content.IntentFilter("com.xiaomi.gamecenter.for3thd.install"));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service);
        // onServiceConnected is called directly, so the bind completes without waiting on the
        // looper.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);

        startHome();
        Waits.until(() -> !service.installed.isEmpty());
        // The service receives a content URI under the app's FileProvider authority, not a file
        // path.
        assertTrue(service.installed.get(0).startsWith("content://com.h5litegame.h2mgc.fileprovider/"));
        // In the background neither a prompt nor an install activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
