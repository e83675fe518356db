package com.belsanex.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.d_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The encrypted settings stores keep their values across a restart (init and load again). */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // saveAsync's pool task runs at once, so the file is written when saveAsync returns
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static PreferenceStore restartPreferences(Context context) {
        PreferenceStore.init(context, "tlnycgame", "prefs_test", 1, "k3y");
        PreferenceStore.getInstance().setIgnorePrefix("tmp_");
        PreferenceStore.getInstance().load();
        return PreferenceStore.getInstance();
    }

    @Test
    public void preferenceStoreReloadsSavedValuesButNotIgnoredKeys() {
        PreferenceStore store = restartPreferences(context);
        store.put("tg_service_token", "tok-1");
        store.putBoolean("prvcy_agree_flag", true);
        store.put("last_check", "1700000000123");
        store.put("tmp_session", "x");
        store.saveAsync();

        store = restartPreferences(context);
        assertEquals("tok-1", store.getValue("tg_service_token"));
        assertTrue(store.getBoolean("prvcy_agree_flag", false));
        assertEquals(1700000000123L, store.getLong("last_check", -1L));
        assertNull(store.getValue("tmp_session"));
    }

    @Test
    public void encryptedStoreReloadsTodaysMarkers() {
        EncryptedStore.init(context, "tlnycgame", "enc_test", 1, "k3y");
        EncryptedStore.getInstance().put("igr_shrct_crt_prfx_42", d_2.a());
        EncryptedStore.getInstance().saveAsync();

        EncryptedStore.init(context, "tlnycgame", "enc_test", 1, "k3y");
        assertEquals(d_2.a(), EncryptedStore.getInstance().get("igr_shrct_crt_prfx_42"));
    }
}
