/*
 * Drives the SMS-code sign-in screen, and the register screen it links to, against a fresh sign-in
 * service in which user 1001 has phone 13800000001 and no password. The send-code button (id
 * forget_psw_ticket) makes the service issue a code, which smsCode reads back. Typing that code
 * into the password field and tapping sign-in completes the login. tap pauses and then idles the
 * main looper so each click's work runs; type only sets text.
 */
package com.bradatro.h2mgc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bradatro.h2mgc.account.ui.PhoneQuickLoginActivity;
import com.bradatro.h2mgc.account.ui.PhoneRegisterActivity;
import com.bradatro.h2mgc.ui.LoginWaitingActivity;
import com.h5litegame.h2mgc.R;
import com.xiaomi.passport.PassportStandIn;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Sign-in and registration with an SMS code, on the pages the sign-in opens. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private StandInServer server;
    private PhoneQuickLoginActivity page;

    @Before
    public void setUp() throws Exception {
        server = AccountKit.server();
        PassportStandIn.addUser("1001", "13800000001", null);
        page = AccountKit.start(PhoneQuickLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), PhoneQuickLoginActivity.class)
                .putExtra("com.h5litegame.h2mgc.rprt_from_app", "login"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The pause clears the screens' last-tap time. Without it, a second tap inside the guard
     * window would be dropped.
     */
    private static void tap(Activity screen, int id) {
        AccountKit.pauseBetweenTaps();
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void codeIsSentAndOnlyTheRightCodeSignsIn() {
        type(page, R.id.user_id, "13800000001");
        tap(page, R.id.forget_psw_ticket);
        // Reads the code the service issued for this phone; null would mean the send request never
        // reached the service.
        String code = PassportStandIn.smsCode("13800000001");
        assertNotNull(code);
        // Once a code is sent, the button shows the resend countdown starting from 60 seconds.
        assertEquals(page.getString(R.string.retry_get_ticket, 60), ((TextView) page.findViewById(R.id.forget_psw_ticket)).getText().toString());

        // Picks a wrong code that can never equal the issued one: "111111" when the issued code is
        // "000000", otherwise "000000".
        type(page, R.id.password, code.equals("000000") ? "111111" : "000000");
        tap(page, R.id.login);
        // Waits for the exact error text, since only this toast proves the wrong code was refused.
        AccountKit.until(() -> page.getString(R.string.err_ticket_code).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AccountManager.getInstance().getAccountInfo());

        type(page, R.id.password, code);
        tap(page, R.id.login);
        AccountKit.started(LoginWaitingActivity.class);
        // The token checked here is keyed to "YOUR_SERVICE_ID", unlike the "huyuh5game" key that
        // the password and register tests check.
        assertEquals("tg-" + PassportStandIn.serviceToken("1001", "YOUR_SERVICE_ID"),
                AccountManager.getInstance().getAccountInfo().serviceToken);
    }

    /** Leaving the page during the resend countdown (to read the SMS) and coming back: the countdown runs out and frees the phone and button. */
    @Test
    public void countdownRunsOutAfterThePageIsLeftAndResumed() {
        type(page, R.id.user_id, "13800000001");
        tap(page, R.id.forget_psw_ticket);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pauses the screen for 2 seconds and resumes it, as if the user had left to read the SMS.
        instrumentation.callActivityOnPause(page);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        instrumentation.callActivityOnResume(page);
        // 61 seconds alone outlast the 60-second countdown, so the check holds whether or not the
        // countdown counted the 2 paused seconds.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // When the countdown ends, both the send button and the phone field must be usable again.
        assertTrue(page.findViewById(R.id.forget_psw_ticket).isEnabled());
        assertTrue(page.findViewById(R.id.user_id).isEnabled());
    }

    @Test
    public void newPhoneRegistersFromTheRegisterLink() {
        tap(page, R.id.phone_register_entry);
        // The register screen is started from the intent the link tap produced.
        PhoneRegisterActivity register = AccountKit.start(PhoneRegisterActivity.class, AccountKit.started(PhoneRegisterActivity.class));
        type(register, R.id.user_id, "13900000002");
        tap(register, R.id.forget_psw_ticket);
        type(register, R.id.password, PassportStandIn.smsCode("13900000002"));
        tap(register, R.id.phone_register);

        AccountKit.started(LoginWaitingActivity.class);
        // The service creates this user during registration, so its id is only known by looking it
        // up by phone.
        PassportStandIn.User user = PassportStandIn.findUser("13900000002");
        assertEquals("tg-" + PassportStandIn.serviceToken(user.userId, "huyuh5game"),
                AccountManager.getInstance().getAccountInfo().serviceToken);
    }
}
