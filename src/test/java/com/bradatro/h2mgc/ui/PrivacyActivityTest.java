/*
 * Checks PrivacyActivity's two buttons and the consent state they leave behind. Both buttons end
 * the same way through tap: the screen finishes and home opens with the same URL and no splash.
 * They differ in what they store: agreeing stores today as "prvcy_agree", and cancelling stores
 * "privacy_notify_time", so neither asks again at once. A last test restarts the application twice
 * without consent and requires the same device id both times.
 */
package com.bradatro.h2mgc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.TinyGameApp;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.bradatro.h2mgc.util.CommonUtils;
import com.h5litegame.h2mgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    private static final String URL = "https://tiny.game.example/h5lite/index.html?t=tiny";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the screen with the home URL, clicks the view with the given id and checks what both
     * buttons share: the screen is finishing, home is started with that URL and EXTRA_NO_SPLASH
     * set, and "first_enter" has been written. It returns the home intent.
     */
    private Intent tap(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("web_kit", URL);
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        page.findViewById(id).performClick();
        assertTrue(page.isFinishing());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TinyHomeWebKitActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(URL, home.getStringExtra("web_kit"));
        assertTrue(home.getBooleanExtra("EXTRA_NO_SPLASH", false));
        assertNotNull(PreferenceStore.getInstance().getValue("first_enter"));
        return home;
    }

    @Test
    public void agreeStoresConsentAndOpensHome() {
        tap(R.id.action);
        // The stored consent value is the day string CommonUtils.today gives, so it can be
        // compared directly.
        assertEquals(CommonUtils.today(), PreferenceStore.getInstance().getValue("prvcy_agree"));
        assertTrue(PrivacyActivity.isPrivacyAgreed());
        assertFalse(PrivacyActivity.shouldShowPrivacy());
    }

    @Test
    public void cancelStoresNotifyTimeAndOpensHome() {
        tap(R.id.cancel);
        assertFalse(PrivacyActivity.isPrivacyAgreed());
        assertNotNull(PreferenceStore.getInstance().getValue("privacy_notify_time"));
        // asked again only after seven days
        assertFalse(PrivacyActivity.shouldShowPrivacy());
    }

    @Test
    public void launchesBeforeConsentKeepOneStandInDeviceId() throws Exception {
        // Runs AsyncTask work inline so that each onCreate has finished computing the id before it
        // is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Reflection reaches the static imei field; it is set back to null before each launch so
        // that onCreate cannot reuse the value from the launch before and must derive the id
        // again.
        java.lang.reflect.Field imei = DeviceInfo.class.getDeclaredField("imei");
        imei.setAccessible(true);
        String[] ids = new String[2];
        for (int launch = 0; launch < 2; launch++) {
            imei.set(null, null); // a new process
            ((TinyGameApp) RuntimeEnvironment.getApplication()).onCreate();
            ids[launch] = DeviceInfo.imeiMd5;
        }
        assertFalse(PrivacyActivity.isPrivacyAgreed());
        // Two launches without consent must give the same imeiMd5.
        assertEquals(ids[0], ids[1]);
    }
}
