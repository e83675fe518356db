/*
 * Drives the password sign-in screen under Robolectric against a sign-in service and game center
 * server that are reset and started fresh for each test. Each test types credentials and taps
 * sign-in through signIn, then waits for either the waiting screen or a toast. A successful
 * sign-in stores the game center's exchange of the service token, which the asserts recognise by
 * the "tg-" prefix the exchange adds. Flags set on the user before signIn, such as needCaptcha and
 * risk, choose which branch the service answers with.
 */
package com.bradatro.h2mgc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradatro.h2mgc.account.ui.FindPswActivity;
import com.bradatro.h2mgc.account.ui.LoginRiskActivity;
import com.bradatro.h2mgc.account.ui.PasswordLoginActivity;
import com.bradatro.h2mgc.ui.LoginWaitingActivity;
import com.h5litegame.h2mgc.R;
import com.xiaomi.accountsdk.account.AccountUrls;
import com.xiaomi.passport.PassportStandIn;
import com.xiaomi.passport.widget.PassportHybridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import standin.StandInServer;

/** Sign-in with account and password on the page the web layer opens for it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private StandInServer server;
    /**
     * The one user added in setUp. Tests flip its needCaptcha or risk flag to make the service
     * answer with a captcha or a risk check instead of a plain success.
     */
    private PassportStandIn.User user;
    private PasswordLoginActivity page;

    @Before
    public void setUp() throws Exception {
        // Besides starting the server, this clears any account left by an earlier test and runs
        // async tasks inline, so the service's answers arrive while the main looper idles.
        server = AccountKit.server();
        user = PassportStandIn.addUser("1001", "13800000001", "secret");
        page = AccountKit.start(PasswordLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), PasswordLoginActivity.class)
                .putExtra("com.h5litegame.h2mgc.rprt_from_app", "home"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fills both fields and taps sign-in. The pause before the tap is needed because the screen
     * drops a tap that comes too soon after the last accepted one; without it, the second sign-in
     * in a test would be ignored.
     */
    private void signIn(String userId, String password) {
        ((EditText) page.findViewById(R.id.user_id)).setText(userId);
        ((EditText) page.findViewById(R.id.password)).setText(password);
        AccountKit.pauseBetweenTaps();
        page.findViewById(R.id.login).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rightPasswordSignsIn() {
        signIn("1001", "secret");
        AccountKit.started(LoginWaitingActivity.class);
        // The stored token must be the exchanged one, which shows that both the service sign-in
        // and the game center exchange ran.
        TinyAccountInfo first = AccountManager.getInstance().getAccountInfo();
        assertEquals("tg-" + PassportStandIn.serviceToken("1001", "huyuh5game"), first.serviceToken);
        // another user gets a game account of their own
        PassportStandIn.addUser("1002", "13800000002", "secret");
        // The first screen has already led to the waiting screen, so a new instance is started
        // with the same intent for the second user.
        page = AccountKit.start(PasswordLoginActivity.class, page.getIntent());
        signIn("1002", "secret");
        AccountKit.started(LoginWaitingActivity.class);
        // Different uuids show that the second user did not reuse the first user's game account.
        assertNotEquals(first.uuid, AccountManager.getInstance().getAccountInfo().uuid);
    }

    @Test
    public void wrongPasswordIsRefused() {
        signIn("1001", "guess");
        // The refusal arrives as a toast after the service answers, so the test waits for any
        // toast before checking its text.
        AccountKit.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.err_user_id_psw_cannot_match), ShadowToast.getTextOfLatestToast());
        // A refused sign-in must neither start a screen nor store an account.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(AccountManager.getInstance().getAccountInfo());
    }

    @Test
    public void captchaIsShownAndItsCodeLetsTheUserIn() {
        user.needCaptcha = true;
        signIn("1001", "secret");
        // The captcha appears only after the service's answer, so the test waits for the ticket
        // layout to become visible rather than checking after a single idle.
        AccountKit.until(() -> page.findViewById(R.id.ticket_layout).getVisibility() == View.VISIBLE);
        assertEquals(null, AccountManager.getInstance().getAccountInfo());
        ((TextView) page.findViewById(R.id.ticket)).setText(PassportStandIn.lastCaptchaCode());
        signIn("1001", "secret");
        AccountKit.started(LoginWaitingActivity.class);
    }

    /** The service asks to verify the sign-in: the risk page opens, the user passes it and is signed in. */
    @Test
    public void riskCheckOnTheVerificationPageThenSignsIn() {
        user.risk = true;
        signIn("1001", "secret");
        // The risk screen's intent is taken from what the password screen started, then launched
        // by hand because Robolectric only records starts. Running that screen through is what
        // leads on to the waiting screen.
        AccountKit.start(LoginRiskActivity.class, AccountKit.started(LoginRiskActivity.class));
        AccountKit.started(LoginWaitingActivity.class);
        assertEquals("tg-" + PassportStandIn.serviceToken("1001", "huyuh5game"),
                AccountManager.getInstance().getAccountInfo().serviceToken);
    }

    /** The recovery page loads; when the user finishes it there, the recovered account signs in. */
    @Test
    public void forgotPasswordOpensTheRecoveryPageWhichSignsIn() {
        AccountKit.pauseBetweenTaps();
        page.findViewById(R.id.forget_psw_ticket).performClick();
        // Tapping forgot-password starts the recovery screen and finishes the password screen.
        FindPswActivity find = AccountKit.start(FindPswActivity.class, AccountKit.started(FindPswActivity.class));
        assertTrue(page.isFinishing());
        PassportHybridView web = (PassportHybridView) AccountKit.engine(find);
        assertEquals(AccountUrls.URL_ACCOUNT_BASE + "/forgetPassword", shadowOf(web).getLastLoadedUrl());

        // Simulates the recovery page reporting a finished sign-in with the user's pass token, as
        // it would at the end of recovery; the app then signs that account in.
        web.onLoginEnd("1001", PassportStandIn.passToken("1001"));
        AccountKit.started(LoginWaitingActivity.class);
        assertEquals("tg-" + PassportStandIn.serviceToken("1001", "huyuh5game"),
                AccountManager.getInstance().getAccountInfo().serviceToken);
    }
}
