package com.bradatro.h2mgc.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.bradatro.h2mgc.ui.SplashActivity;
import com.bradatro.h2mgc.ui.TinyGameWebKitActivity;
import com.bradatro.h2mgc.ui.TinyHomeWebKitActivity;
import com.bradatro.h2mgc.util.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private static final String HOME = "https://tiny.game.example/h5lite/index.html?t=tiny";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeLoadsItsUrlShowsSplashAndInjectsTheBridge() throws Exception {
        UrlWhitelist.getInstance().setUrls(null);
        assertFalse(UrlWhitelist.getInstance().isTrustedHost(HOME));

        TinyHomeWebKitActivity home = Robolectric.buildActivity(TinyHomeWebKitActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(HOME, BridgeKit.lastUrl(home));
        java.util.List<String> started = new java.util.ArrayList<>();
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(next.getComponent()));
        }
        assertTrue(started.toString(), started.contains(
                new android.content.ComponentName(home, SplashActivity.class).toString()));
        assertTrue(SessionManager.getInstance().isHomeShown());
        // the whitelist refresh it starts makes the home host trusted
        assertTrue(UrlWhitelist.getInstance().isTrustedHost(HOME));

        android.webkit.WebView engine = BridgeKit.engine(home);
        WebViewClient client = shadowOf(engine).getWebViewClient();
        client.onPageFinished(engine, HOME);
        assertTrue(BridgeKit.lastUrl(home).contains("**WXAILXAIMOMIinjection**file:///android_asset/js/jsBridge-mix.js"));
        WebResourceResponse script = client.shouldInterceptRequest(engine,
                "https://tiny.game.example/h5lite/**WXAILXAIMOMIinjection**file:///android_asset/js/jsBridge-mix.js");
        assertTrue(read(script.getData()).contains("_handleMessageFromClient"));
    }

    @Test
    public void gameOpensFromDeepLinkTurnsToDetailOrientationAndExitsToHome() throws Exception {
        String game = "https://h5.mainsite.example/games/1002/index.html?gameId=1002";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tinygamecenter://opengame/" + game));
        TinyGameWebKitActivity activity = Robolectric.buildActivity(TinyGameWebKitActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(game, BridgeKit.lastUrl(activity));
        assertNotNull(server.last("/stat/game/getWebGameDetail"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        SessionManager.getInstance().setHomeShown(false);
        BridgeKit.lastStarted(activity);
        BridgeKit.send(activity, BridgeKit.call("client_method_execute", "{\"method\":\"back_to_native\"}", "x"));
        assertTrue(activity.isFinishing());
        assertEquals(TinyHomeWebKitActivity.class.getName(), BridgeKit.lastStarted(activity).getComponent().getClassName());
    }

    @Test
    public void untrustedGameUrlIsRefused() {
        Intent intent = new Intent().putExtra("url", "https://evil.example/game.html");
        TinyGameWebKitActivity activity = Robolectric.buildActivity(TinyGameWebKitActivity.class, intent).create().get();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertNull(BridgeKit.lastUrl(activity));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
