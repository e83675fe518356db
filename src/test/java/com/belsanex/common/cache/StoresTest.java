/*
 * Checks that PreferenceStore and EncryptedStore write their values with saveAsync and read them
 * back when TinyGameApp.onCreate runs again. It also checks that PreferenceStore's typed getters
 * return the caller's default. The restart test makes AsyncTask pools run inline, so the writes
 * finish before onCreate reloads the stores.
 */
package com.belsanex.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.bradatro.h2mgc.TinyGameApp;
import com.bradatro.h2mgc.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The encrypted settings stores, as the app sets them up at start, keep their values across a restart. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void storesReloadSavedValuesWhenTheAppStartsAgain() {
        // saveAsync's pool task runs at once, so the files are written when saveAsync returns
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PreferenceStore.getInstance().put("tg_service_token", "tok-1");
        // today() is compared again after the reload, so the test assumes it does not cross
        // midnight.
        PreferenceStore.getInstance().put("prvcy_agree", CommonUtils.today());
        PreferenceStore.getInstance().saveAsync();
        EncryptedStore.getInstance().put("igr_shrct_crt_prfx_42", CommonUtils.today());
        EncryptedStore.getInstance().saveAsync();

        ((TinyGameApp) RuntimeEnvironment.getApplication()).onCreate();

        assertEquals("tok-1", PreferenceStore.getInstance().getValue("tg_service_token"));
        assertEquals(CommonUtils.today(), PreferenceStore.getInstance().getValue("prvcy_agree"));
        // EncryptedStore is read with get, while PreferenceStore uses getValue.
        assertEquals(CommonUtils.today(), EncryptedStore.getInstance().get("igr_shrct_crt_prfx_42"));
    }

    @Test
    public void missingOrUnreadableValuesGiveTheCallersDefault() {
        PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.put("mini_game_shrtct_try_tm_7", "many");
        // "many" is not a number, so getInt returns the default 3 instead of throwing; the next
        // line shows that an absent key gives the same result.
        assertEquals(3, prefs.getInt("mini_game_shrtct_try_tm_7", 3));
        assertEquals(3, prefs.getInt("mini_game_shrtct_try_tm_8", 3));
        // Nothing was stored under this key, so the caller's default true comes back.
        assertTrue(prefs.getBoolean("key_permission_dialog_tips", true));
    }
}
