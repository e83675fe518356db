/*
 * Checks that JointActivity, the activity the manifest resolves for launcher and view intents,
 * only routes: it finishes at once and starts another screen. Before consent is stored, the
 * launcher intent goes to PrivacyActivity, which carries the home URL in "web_kit". Once
 * "prvcy_agree" holds a value, both deep-link schemes hand the page after their prefix to
 * TinyHomeWebKitActivity, and the last test step shows that the home screen loads that page. A
 * StandInServer is started before each test and stopped after it.
 */
package com.bradatro.h2mgc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.belsanex.common.cache.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JointActivityTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The activity the manifest gives the intent to. */
    private ComponentName resolve(Intent intent) {
        // Resolving through the package manager makes the test follow the manifest's intent
        // filters rather than naming JointActivity itself; if no activity matches, resolveActivity
        // returns null and this line throws.
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        return new ComponentName(info.packageName, info.name);
    }

    /**
     * Runs JointActivity through setup (create, start, resume), requires it to be finishing, and
     * returns the intent it started; getNextStartedActivity also takes that intent off the queue,
     * so each call sees only its own launch.
     */
    private Intent route(Intent intent) {
        JointActivity joint = Robolectric.buildActivity(JointActivity.class, intent).setup().get();
        assertTrue(joint.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launcherOpensPrivacyFirstThenHomeWithDeepLink() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        launcher.setComponent(resolve(launcher));
        Intent next = route(launcher);
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://tiny.game.example/h5lite/index.html?t=tiny", next.getStringExtra("web_kit"));

        // Storing any consent value is what makes the later links skip the privacy screen and go
        // straight to home.
        PreferenceStore.getInstance().put("prvcy_agree", "20240101");
        String page = "https://tiny.game.example/h5lite/list.html?tab=2";
        // Each prefix is cut off whole, so either link yields exactly page as "web_kit";
        // "from_page_name" marks the router as the sender.
        for (String prefix : new String[]{"tinygamecenter://openurl/", "tinygamecenter://openwebkit/"}) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(prefix + page));
            link.setComponent(resolve(link));
            next = route(link);
            assertEquals(TinyHomeWebKitActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(page, next.getStringExtra("web_kit"));
            assertEquals("joint", next.getStringExtra("from_page_name"));
        }
        // home loads the link's page
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TinyHomeWebKitActivity home = Robolectric.buildActivity(TinyHomeWebKitActivity.class, next).setup().get();
        // Runs what setup posted to the main looper, including the load of the page.
        ShadowLooper.idleMainLooper();
        assertEquals(page, shadowOf((WebView) home.getWebViewContainer().getWebView().getView()).getLastLoadedUrl());
    }
}
