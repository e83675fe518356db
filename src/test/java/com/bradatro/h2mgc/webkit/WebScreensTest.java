/*
 * Robolectric tests that drive the home and game web screens against a local StandInServer,
 * started before each test and stopped after it. setUp makes AsyncTask work run inline, empties
 * UrlWhitelist and runs the application's onCreate again, so each test begins from a cold start.
 * Each test builds an activity, idles the main looper where needed, and then checks the result
 * through BridgeKit: the last URL the screen loaded, its WebView, the activities it started, and
 * bridge messages sent with ask or send. The server's request log (last) and its handlers (on) let
 * a test check what was fetched and choose what an image request returns.
 */
package com.bradatro.h2mgc.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bradatro.h2mgc.TinyGameApp;
import com.bradatro.h2mgc.ui.SplashActivity;
import com.bradatro.h2mgc.ui.TinyGameWebKitActivity;
import com.bradatro.h2mgc.ui.TinyHomeWebKitActivity;
import com.bradatro.h2mgc.util.SessionManager;
import com.h5litegame.h2mgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * The exact URL the home screen must load. It is compared with BridgeKit.lastUrl and passed to
     * onPageFinished as the finished page.
     */
    private static final String HOME = "https://tiny.game.example/h5lite/index.html?t=tiny";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // start() returns the server itself, so each test gets a fresh running server before any
        // activity exists.
        server = new StandInServer().start();
        // Runnable::run makes every AsyncTask body run on the thread that submits it, so
        // background results are already in place when the test's next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // a cold start with the server up: the process start loads the URL whitelist
        UrlWhitelist.getInstance().setUrls(null);
        ((TinyGameApp) RuntimeEnvironment.getApplication()).onCreate();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failing ones, so a server is never left running into
        // the next test.
        server.stop();
    }

    @Test
    public void homeLoadsItsUrlShowsSplashAndInjectsTheBridge() throws Exception {
        // setup() takes the activity through create, start and resume. idleMainLooper then runs
        // the work those steps posted, such as the page load and the splash start.
        TinyHomeWebKitActivity home = Robolectric.buildActivity(TinyHomeWebKitActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(HOME, BridgeKit.lastUrl(home));
        java.util.List<String> started = new java.util.ArrayList<>();
        // Every started intent is drained, because the splash need not be the first one started.
        // The collected list doubles as the failure message.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(next.getComponent()));
        }
        assertTrue(started.toString(), started.contains(
                new android.content.ComponentName(home, SplashActivity.class).toString()));
        assertTrue(SessionManager.getInstance().isHomeShown());

        android.webkit.WebView engine = BridgeKit.engine(home);
        WebViewClient client = shadowOf(engine).getWebViewClient();
        // Calling onPageFinished directly stands in for the page completing. The client answers by
        // loading a URL that ends in the marker and the bridge asset path, and that URL becomes
        // lastUrl.
        client.onPageFinished(engine, HOME);
        assertTrue(BridgeKit.lastUrl(home).contains("**WXAILXAIMOMIinjection**file:///android_asset/js/jsBridge-mix.js"));
        // The same marker URL, requested under the page's origin, is answered with the asset
        // script. The check looks for _handleMessageFromClient, a function that only the script
        // holds.
        WebResourceResponse script = client.shouldInterceptRequest(engine,
                "https://tiny.game.example/h5lite/**WXAILXAIMOMIinjection**file:///android_asset/js/jsBridge-mix.js");
        assertTrue(read(script.getData()).contains("_handleMessageFromClient"));
    }

    @Test
    public void gameOpensFromDeepLinkTurnsToDetailOrientationAndExitsToHome() throws Exception {
        String game = "https://tiny.game.example/h5lite/games/1002/index.html?gameId=1002";
        // The deep link is the tinygamecenter scheme with the whole game URL after "opengame/".
        // The assertion below requires the screen to load that URL unchanged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tinygamecenter://opengame/" + game));
        TinyGameWebKitActivity activity = Robolectric.buildActivity(TinyGameWebKitActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(game, BridgeKit.lastUrl(activity));
        // last() gives the last request the server saw on that path, so a non-null result shows
        // the game detail was fetched.
        assertNotNull(server.last("/stat/game/getWebGameDetail"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // each game by its own detail: 1001 is portrait, an unknown game keeps the screen as it is
        Intent portrait = new Intent().putExtra("url", game.replace("1002", "1001"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                Robolectric.buildActivity(TinyGameWebKitActivity.class, portrait).setup().get().getRequestedOrientation());
        Intent unknown = new Intent().putExtra("url", game.replace("1002", "999"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
                Robolectric.buildActivity(TinyGameWebKitActivity.class, unknown).setup().get().getRequestedOrientation());

        // set_data_to_native: the game's icon is cached and becomes the loading image
        ImageView loading = activity.findViewById(R.id.loading);
        // Kept so that assertNotSame can show the view received a new drawable object, not just an
        // equal one.
        Drawable placeholder = loading.getDrawable();
        byte[] png = png();
        // The handler is registered before the bridge call, so the icon fetch finds the PNG. The
        // icon is given as a scheme-relative "//" URL.
        server.on("/h5lite/img/1002.png", r -> new StandInServer.Response(200, "image/png", png));
        BridgeKit.ask(activity, "set_data_to_native", "{\"param\":{\"gameName\":\"G\",\"gameIcon\":\"//tiny.game.example/h5lite/img/1002.png\"}}", "s");
        assertNotSame(placeholder, loading.getDrawable());

        // Clearing the flag sets up the exit case that the splash check below depends on.
        SessionManager.getInstance().setHomeShown(false);
        // The result is ignored; only the intent read after the exit message is asserted.
        BridgeKit.lastStarted(activity);
        // call wraps back_to_native in a client_method_execute message with callback id "x", and
        // send delivers it to the screen.
        BridgeKit.send(activity, BridgeKit.call("client_method_execute", "{\"method\":\"back_to_native\"}", "x"));
        assertTrue(activity.isFinishing());
        Intent exit = BridgeKit.lastStarted(activity);
        assertEquals(TinyHomeWebKitActivity.class.getName(), exit.getComponent().getClassName());
        // the home opened by a game's exit shows no splash
        TinyHomeWebKitActivity home = Robolectric.buildActivity(TinyHomeWebKitActivity.class, exit).setup().get();
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void securePagesLoadNoInsecureContent() {
        TinyHomeWebKitActivity home = Robolectric.buildActivity(TinyHomeWebKitActivity.class).setup().get();
        // MIXED_CONTENT_NEVER_ALLOW keeps an https page from loading http subresources.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                BridgeKit.engine(home).getSettings().getMixedContentMode());
    }

    @Test
    public void gameIconThatFailedToDownloadIsFetchedAgain() throws Exception {
        Intent intent = new Intent().putExtra("url", "https://tiny.game.example/h5lite/games/1003/index.html?gameId=1003");
        TinyGameWebKitActivity activity = Robolectric.buildActivity(TinyGameWebKitActivity.class, intent).setup().get();
        String icon = "{\"param\":{\"gameName\":\"G\",\"gameIcon\":\"//tiny.game.example/h5lite/img/1003.png\"}}";
        // This first request fails because no handler serves 1003.png yet.
        BridgeKit.ask(activity, "set_data_to_native", icon, "s"); // the server has no such image yet
        byte[] png = png();
        // Registering the image only after the failed attempt forces the second call to fetch
        // again instead of keeping the failure.
        server.on("/h5lite/img/1003.png", r -> new StandInServer.Response(200, "image/png", png));
        BridgeKit.ask(activity, "set_data_to_native", icon, "s");
        // the loading image is the icon cut to its size
        ImageView loading = activity.findViewById(R.id.loading);
        // The icon is 256 pixels wide, so a width equal to main_padding_32 in pixels shows it was
        // scaled to the loading view's size.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.main_padding_32),
                ((BitmapDrawable) loading.getDrawable()).getBitmap().getWidth());
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 256x256 RGB image, all zero pixels, encoded as PNG. Only its format and size matter to
        // the tests.
        ImageIO.write(new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    @Test
    public void untrustedGameUrlIsRefused() {
        Intent intent = new Intent().putExtra("url", "https://evil.example/game.html");
        // Only create() is run: the refusal must happen in onCreate, finishing the screen before
        // anything is loaded, so lastUrl stays null.
        TinyGameWebKitActivity activity = Robolectric.buildActivity(TinyGameWebKitActivity.class, intent).create().get();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertNull(BridgeKit.lastUrl(activity));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns 0 or -1, then decodes the collected bytes as UTF-8.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
