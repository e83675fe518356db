/*
 * Checks the periodic online-time report. After sign-in it posts to the onlineApp path with the
 * stored token, posts again once the timer's delayed message runs, and stops after the system
 * account is removed. The shared state is OnlineReportTimer's handler, and the test inspects it
 * for a pending message with what 2048. ShadowSystemClock moves time forward and idling the
 * handler's looper runs due messages, so there is no real waiting. The removal reuses
 * AccountChangeReceiverTest's broadcast helper.
 */
package com.bradatro.h2mgc.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.Waits;
import com.bradatro.h2mgc.model.CodeHolder;
import com.bradatro.h2mgc.receiver.AccountChangeReceiverTest;
import com.bradatro.h2mgc.ui.miuiwebkit.RestartAppDlg;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineReportTest {
    private static final String PATH = "/stat/statistics/onlineApp";

    /**
     * Counts every recorded request on the report path. A rise in the count therefore shows a new
     * report, not a re-read of the last one.
     */
    private static long reports(StandInServer server) {
        return server.requests.stream().filter(r -> r.path.equals(PATH)).count();
    }

    @Test
    public void onlineTimeIsReportedWhileSignedInAndNotAfterLogout() throws Exception {
        StandInServer server = new StandInServer().start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Account account = new Account("player", "com.xiaomi");
            shadowOf(AccountManager.get(app)).addAccount(account);
            Robolectric.buildActivity(RestartAppDlg.class).setup();
            // signed in: the token is stored and the login posts its code
            PreferenceStore.getInstance().put("tg_service_token", "token-1");
            // The token is stored before CodeHolder(2) is posted, so the first report can already
            // include serviceToken=token-1.
            EventBus.getDefault().post(new CodeHolder(2));
            Waits.until(() -> server.last(PATH) != null);
            assertTrue(server.last(PATH).bodyText().contains("serviceToken=token-1"));
            // and again 30 s later, once the loop has rescheduled itself
            OnlineReportTimer timer = OnlineReportTimer.getInstance();
            // Waits for the next report to be queued, then records the count. Later comparisons
            // then see only reports sent after this point.
            Waits.until(() -> timer.handler.hasMessages(2048));
            long first = reports(server);
            // Advancing 31 s passes the 30 s delay by one second, so idling the looper runs the
            // queued message.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
            shadowOf(timer.handler.getLooper()).idle();
            Waits.until(() -> reports(server) > first);

            AccountChangeReceiverTest.removeSystemAccount(app, account);
            // Removing the account must drop the pending message. A further 31 s and an idle must
            // then leave the report count unchanged.
            assertFalse(timer.handler.hasMessages(2048));
            long sent = reports(server);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
            shadowOf(timer.handler.getLooper()).idle();
            assertEquals(sent, reports(server));
        } finally {
            server.stop();
        }
    }
}
