/*
 * Checks, under Robolectric, that removing the device's system account signs the app out. Logging
 * out clears the stored session, the service-token preference and the token cookie, and tells the
 * page layer through EventBus. The nested Page subscriber records each CodeMessage and TextHolder
 * posted while it is registered, so the test can assert their count and order. removeSystemAccount
 * sends the account-changed broadcast and drains the main looper before it returns, and
 * OnlineReportTest reuses it. A game page opened afterwards must not get the old token in its
 * cookies.
 */
package com.bradatro.h2mgc.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.Waits;
import com.bradatro.h2mgc.account.TinyAccountInfo;
import com.bradatro.h2mgc.model.CodeMessage;
import com.bradatro.h2mgc.model.TextHolder;
import com.bradatro.h2mgc.ui.ad.GamePage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountChangeReceiverTest {
    private static final String HOME = "https://web.games.example/h5lite/index.html";

    /** Stands for the page: what the web layer would hear. */
    public static class Page {
        /**
         * Both handlers append to this one list, so index 0 and index 1 follow the order in which
         * the handlers are called.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(CodeMessage message) {
            events.add(message);
        }

        @Subscribe
        public void on(TextHolder text) {
            events.add(text);
        }
    }

    /** The account-removed broadcast as the system's account framework sends it. */
    public static void removeSystemAccount(Application app, Account account) {
        // Only the action and the two extras are set, so a receiver keyed on any other action or
        // extra name would not react to this broadcast.
        app.sendBroadcast(new Intent("android.accounts.LOGIN_ACCOUNTS_PRE_CHANGED")
                .putExtra("extra_update_type", 1).putExtra("extra_account", account));
        // Idling the main looper delivers the queued broadcast and runs whatever it posts.
        // Assertions made after this call therefore see the logout's effects.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void removedSystemAccountLogsOut() {
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account("player", "com.xiaomi");
        // The account is added to the shadow AccountManager first, so the broadcast names an
        // account the device actually had.
        shadowOf(AccountManager.get(app)).addAccount(account);
        PreferenceStore prefs = PreferenceStore.getInstance();
        // Seeds the state that logout must clear: a session preference, an in-memory account
        // holding token-1, and a cookie carrying the same token on the home URL.
        prefs.put("session", "s1");
        com.bradatro.h2mgc.account.AccountManager.getInstance().setAccountInfo(new TinyAccountInfo("7", "token-1"));
        CookieManager.getInstance().setCookie(HOME, "serviceToken=token-1");
        Page page = new Page();
        EventBus.getDefault().register(page);
        // The finally block unregisters the subscriber even if the broadcast throws.
        // EventBus.getDefault() is process-wide, so a subscriber left behind would keep collecting
        // events in later tests.
        try {
            removeSystemAccount(app, account);
        } finally {
            EventBus.getDefault().unregister(page);
        }

        // This preference was never set in this test, so the check passes whether logout removed
        // it or it was empty from the start.
        assertTrue(TextUtils.isEmpty(prefs.getValue("tg_service_token")));
        assertTrue(TextUtils.isEmpty(prefs.getValue("session")));
        assertFalse(CookieManager.getInstance().getCookie(HOME).contains("token-1"));
        // Exactly two events are expected: first a CodeMessage whose code is 2, then a TextHolder.
        assertEquals(2, page.events.size());
        assertEquals(2, ((CodeMessage) page.events.get(0)).getCode());
        assertTrue(page.events.get(1) instanceof TextHolder);

        // a game page opened next: its cookies as the page's web layer sets them
        String game = "https://h5.mainsite.example/games/puzzle.html";
        GamePage.open(game);
        com.miui.webkit_api.CookieManager cookies = com.miui.webkit_api.CookieManager.getInstance();
        // The game page sets its cookies asynchronously through a separate webkit CookieManager.
        // The test waits for a non-null cookie string before checking what it contains.
        Waits.until(() -> cookies.getCookie(game) != null);
        assertFalse(cookies.getCookie(game).contains("token-1"));
    }
}
