/*
 * Exercises the splash ad against StandInServer. The first start of TinyHomeWebKitActivity
 * launches SplashActivity and, meanwhile, fetches the ad, downloads its banner into the cache file
 * "advertise" and stores the image URL in ad_task_load_img_url. The next start launches
 * AdvertiseActivity instead. started() drains Robolectric's record of started screens, so each
 * call sees only starts made since the previous call. The tests cover closing the ad, tapping it
 * while the H5 package check reports a forced update, and falling back to the splash when the
 * current ad's banner was not downloaded.
 */
package com.bradatro.h2mgc.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.Waits;
import com.bradatro.h2mgc.ui.SplashActivity;
import com.bradatro.h2mgc.ui.TinyHomeWebKitActivity;
import com.bradatro.h2mgc.ui.h5cache.H5UpdateActivity;
import com.h5litegame.h2mgc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

/** The splash ad: fetched by the home start, its banner downloaded, then shown in place of the splash. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    /**
     * One server per test instance; tearDown stops it. Handlers added with on() before start(), as
     * in the forced-update test, are in place for the whole flow.
     */
    private final StandInServer server = new StandInServer();
    /**
     * Holds the second home start, so a test can pause and resume it after the ad closes.
     */
    private org.robolectric.android.controller.ActivityController<TinyHomeWebKitActivity> home;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The start of that screen among the screens started so far (all of them are taken). */
    private static Intent started(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Intent found = null;
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue.
        // When the screen was started more than once the last match wins, and null means it was
        // not started.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Intents without an explicit component, such as the ACTION_VIEW link, are skipped.
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }

    /** Home starts twice: the first start fetches the ad and its banner, the second shows it. */
    private AdvertiseActivity fetchedAdShownOnTheNextStart() throws Exception {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // the banner is downloaded on Wi-Fi only
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Robolectric.buildActivity(TinyHomeWebKitActivity.class).setup();
        assertNotNull(started(SplashActivity.class));
        // Waits until the URL preference is written. At that point the cache file must be
        // non-empty and the server must have served the banner.
        Waits.until(() -> PreferenceStore.getInstance().getValue("ad_task_load_img_url") != null);
        assertTrue(new File(app.getCacheDir(), "advertise").length() > 0);
        assertNotNull(server.last("/ad/banner.png"));

        // The second start is kept in home, so the update test can resume it later.
        home = Robolectric.buildActivity(TinyHomeWebKitActivity.class).setup();
        Intent adIntent = started(AdvertiseActivity.class);
        assertNotNull(adIntent);
        // Builds AdvertiseActivity from the exact intent home started, so it receives home's
        // extras.
        return Robolectric.buildActivity(AdvertiseActivity.class, adIntent).setup().get();
    }

    @Test
    public void fetchedAdIsShownOnTheNextStartAndClosed() throws Exception {
        AdvertiseActivity ad = fetchedAdShownOnTheNextStart();
        ImageSwitcher banner = ad.findViewById(R.id.ad_imageswitcher);
        // A non-null drawable shows the downloaded banner was loaded into the switcher.
        assertNotNull(((ImageView) banner.getCurrentView()).getDrawable());
        assertEquals("ad7", ad.getPageName());

        ad.findViewById(R.id.ad_close).performClick();
        Waits.until(ad::isFinishing); // once the H5 package check has answered
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
    }

    @Test
    public void tapOnTheAdOpensItsLinkAndHomeThenOpensThePendingForcedUpdate() throws Exception {
        // Registered before the helper starts the server, so the H5 package check made during the
        // flow answers with a forced update to version 2.
        server.on("/contentapi/h5/h5pkg/check", r -> StandInServer.Response.json("{\"result\":{\"update_type\":1,"
                + "\"url\":\"https://cdn.gamecenter.example/h5pkg/home_2.zip\",\"force\":true,\"version\":2}}"));
        AdvertiseActivity ad = fetchedAdShownOnTheNextStart();
        // Waits until the check has set updateStatus to zero or more before tapping the banner.
        Waits.until(() -> ad.updateStatus >= 0);
        ad.findViewById(R.id.ad_imageswitcher).performClick();
        Intent link = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://tiny.game.example/h5lite/event.html", link.getDataString());
        assertTrue(ad.isFinishing());

        // Resuming home opens the pending update and passes the ad's updateStatus as ty_status. A
        // second pause and resume starts nothing, so the pending update is handed over only once.
        home.pause().resume();
        Intent update = started(H5UpdateActivity.class);
        assertEquals(ad.updateStatus, update.getIntExtra("ty_status", -1));
        assertNotNull(update.getParcelableExtra("h5_update_info"));
        home.pause().resume();
        assertNull(started(H5UpdateActivity.class));
    }

    @Test
    public void adWhoseBannerWasNotDownloadedGivesTheSplash() throws Exception {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // the previous campaign's banner; this ad's is not downloaded off Wi-Fi
        Files.write(new File(app.getCacheDir(), "advertise").toPath(), new byte[]{1, 2, 3});
        PreferenceStore.getInstance().put("ad_task_load_img_url", "https://img.cdn.example/ad/old.png");
        Robolectric.buildActivity(TinyHomeWebKitActivity.class).setup();
        // Waits until the fetched ad is cached. started() then discards the splash start from this
        // first run.
        Waits.until(() -> AdResult.loadCached() != null);
        started(SplashActivity.class);

        Robolectric.buildActivity(TinyHomeWebKitActivity.class).setup();
        // With the current ad's banner missing, the second start must give the splash again.
        assertNotNull(started(SplashActivity.class)); // and not the ad

    }
}
