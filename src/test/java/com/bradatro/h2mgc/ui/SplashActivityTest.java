/*
 * Follows the splash step that a home screen opened with no extras goes through. The home screen
 * starts SplashActivity, which asks "/contentapi/h5/h5pkg/check" about the package shipped in
 * assets (name "home", version 1). With the default answer, the splash just finishes and home
 * serves index.html from that package. With a forced update answer, the splash hands off to
 * H5UpdateActivity, which downloads a version 2 zip built by h5Package, restarts home without the
 * splash, and the new page is then served. Each test clears the H5CacheManager singleton and runs
 * its own StandInServer.
 */
package com.bradatro.h2mgc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.h5cache.H5CacheManager;
import com.bradatro.h2mgc.Waits;
import com.bradatro.h2mgc.ui.h5cache.H5UpdateActivity;
import com.bradatro.h2mgc.util.CommonUtils;
import com.h5litegame.h2mgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String HOME = "https://tiny.game.example/h5lite/index.html?t=tiny";
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        app = RuntimeEnvironment.getApplication();
        // the package manager is a process singleton holding the previous test's context
        Field f = H5CacheManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds an in-memory zip with a manifest.json (name "home", the given version, the base URL)
     * and an index.html whose body reads "home v" plus the version; for version 2 the page is
     * exactly "<html><body>home v2</body></html>", which the update test compares against.
     */
    private static byte[] h5Package(int version) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(("{\"name\":\"home\",\"version\":" + version + ",\"url\":\"https://tiny.game.example/h5lite/\"}")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(("<html><body>home v" + version + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static void idle2s() {
        // Advances the paused main looper's clock by 2 s and runs everything posted with a delay
        // up to then, which lets the splash's timed steps fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void freshInstallChecksTheShippedPackageServesFromItAndFinishesWithoutUpdate() throws Exception {
        PreferenceStore.getInstance().put("miui_webkit_check_day", CommonUtils.today()); // kernel checked today
        // A home screen opened with no extras starts the splash first, as the next lines check.
        TinyHomeWebKitActivity home = Robolectric.buildActivity(TinyHomeWebKitActivity.class).setup().get();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        idle2s();
        Waits.until(splash::isFinishing);
        // A null here means the splash started nothing further, so no update screen was opened.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(PreferenceStore.getInstance().getValue("first_enter"));
        // The check request names the shipped package and its version 1; the message of the
        // assertion is the query itself, so a failure shows what was sent.
        String check = server.last("/contentapi/h5/h5pkg/check").query;
        assertTrue(check, check.contains("package_name=home") && check.contains("version=1"));

        WebView engine = (WebView) home.getWebViewContainer().getWebView().getView();
        Waits.until(() -> HOME.equals(shadowOf(engine).getLastLoadedUrl()));
        // shouldInterceptRequest returns the response built from the cached package, so this reads
        // the shipped index.html as the WebView would get it.
        InputStream served = shadowOf(engine).getWebViewClient().shouldInterceptRequest(engine, HOME).getData();
        assertTrue(new String(served.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Tiny Game Center</h1>"));
    }

    @Test
    public void forcedUpdateDownloadsPackageAndRestartsHome() throws Exception {
        // the package shipped in assets (version 1) is the one updated
        byte[] fresh = h5Package(2);
        // BigInteger with signum 1 reads the digest as a positive number, and %032x pads it to 32
        // hex digits, so a digest starting with byte 0x0a still gives "0a…" and matches the usual
        // hex MD5.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(fresh)));
        // The answer offers version 2 as a forced update (update_type 1, force true) with the
        // zip's URL and the md5 just computed.
        server.on("/contentapi/h5/h5pkg/check", r -> StandInServer.Response.json("{\"result\":{\"update_type\":1,"
                + "\"url\":\"https://cdn.gamecenter.example/h5pkg/home_2.zip\",\"md5\":\"" + md5
                + "\",\"force\":true,\"version\":2}}"));
        // The zip is registered under the path part of the URL given in the check answer.
        server.on("/h5pkg/home_2.zip", r -> new StandInServer.Response(200, "application/zip", fresh));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle2s();
        // peekNextStartedActivity leaves the intent in the queue, so the next line can still take
        // it.
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals(H5UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(server.last("/contentapi/h5/h5pkg/check").query.contains("version=1"));

        H5UpdateActivity page = Robolectric.buildActivity(H5UpdateActivity.class, update).setup().get();
        // The title shows the text for a newly downloaded package.
        assertEquals(app.getString(R.string.h5_cache_title_new), ((TextView) page.findViewById(R.id.title)).getText().toString());
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(TinyHomeWebKitActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("EXTRA_NO_SPLASH", false));
        assertTrue(page.isFinishing());
        // After the update, the cache holds version 2 for the home URL.
        assertEquals(2, H5CacheManager.getInstance(app).getCachePackage(HOME).getVersion());

        // the restarted home serves its page from the new package
        TinyHomeWebKitActivity restarted = Robolectric.buildActivity(TinyHomeWebKitActivity.class, home).setup().get();
        WebView engine = (WebView) restarted.getWebViewContainer().getWebView().getView();
        Waits.until(() -> HOME.equals(shadowOf(engine).getLastLoadedUrl()));
        InputStream served = shadowOf(engine).getWebViewClient().shouldInterceptRequest(engine, HOME).getData();
        assertEquals("<html><body>home v2</body></html>", new String(served.readAllBytes(), StandardCharsets.UTF_8));
    }
}
