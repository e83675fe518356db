/*
 * Drives sign-in, visitor binding and sign-out requested by the page through
 * TinyHomeWebKitActivity's bridge. The AccountKit helpers call bridge methods, follow started
 * activities and wait on the main looper. setUp grants phone and account permissions and registers
 * user 1001 with PassportStandIn. It also adds that user as the device account, so the login
 * screens find an account without any input. Each flow checks the service token AccountManager
 * ends up holding, and tearDown stops the server.
 */
package com.bradatro.h2mgc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.bradatro.h2mgc.account.ui.LoginActivity;
import com.bradatro.h2mgc.data.OpenGameInfo;
import com.bradatro.h2mgc.model.CodeMessage;
import com.bradatro.h2mgc.ui.LoginWaitingActivity;
import com.bradatro.h2mgc.ui.TinyHomeWebKitActivity;
import com.bradatro.h2mgc.ui.visitor.CoverVisitorAccountConfirmDlg;
import com.bradatro.h2mgc.ui.visitor.VisitorBindActivity;
import com.h5litegame.h2mgc.R;
import com.xiaomi.passport.PassportStandIn;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Sign-in and sign-out asked by the page through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class AccountBridgeTest {
    private StandInServer server;
    private TinyHomeWebKitActivity home;
    private JSONObject answer;

    @Before
    public void setUp() throws Exception {
        server = AccountKit.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS);
        PassportStandIn.addUser("1001", "13800000001", "secret");
        // The device account carries PassportStandIn's pass token for 1001, so the service tokens
        // asserted below can be computed from the same user.
        MiAccountManager.get(app).addOrUpdateAccount("1001", PassportStandIn.passToken("1001"));
        home = AccountKit.start(TinyHomeWebKitActivity.class, new Intent().putExtra("EXTRA_NO_SPLASH", true));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pageAsksForLoginAndTheDeviceAccountSignsIn() throws Exception {
        // A plain login request with isGame false; the next line requires that it starts
        // LoginActivity and returns that intent.
        AccountKit.call(home, "login_invalidate", "{\"param\":{\"isGame\":false}}", "c1");
        Intent login = AccountKit.started(LoginActivity.class);

        LoginActivity screen = AccountKit.start(LoginActivity.class, login);
        AccountKit.started(LoginWaitingActivity.class);

        // The token for sid huyuh5game; the app keeps it with a "tg-" prefix.
        String token = PassportStandIn.serviceToken("1001", "huyuh5game");
        assertEquals("tg-" + token, AccountManager.getInstance().getAccountInfo().serviceToken);
        assertTrue(screen.isFinishing());
    }

    private static final String GAME = "https://h5.mainsite.example/games/puzzle.html";

    /** The page asks a visitor to bind on its way to a game; the visitor agrees and the device account signs in. */
    private void visitorAgreesToBind() throws Exception {
        // dialogFlag and a visitor serviceToken send the request to VisitorBindActivity first, and
        // tagurl names the game the flow should open afterwards.
        AccountKit.call(home, "login_invalidate", "{\"dialogFlag\":true,\"tagurl\":\"" + GAME + "\",\"param\":{\"serviceToken\":\"visitor-7\"}}", "c2");
        VisitorBindActivity ask = AccountKit.start(VisitorBindActivity.class, AccountKit.started(VisitorBindActivity.class));
        ask.findViewById(R.id.bind).performClick();
        AccountKit.start(LoginActivity.class, AccountKit.started(LoginActivity.class));
    }

    @Test
    public void visitorIsBound() throws Exception {
        visitorAgreesToBind();
        Intent waiting = AccountKit.started(LoginWaitingActivity.class);
        // The tagurl game travels through the login screens as an OpenGameInfo in the pn_gm_nf
        // extra.
        assertEquals(GAME, ((OpenGameInfo) waiting.getParcelableExtra("pn_gm_nf")).url);
        AccountKit.start(LoginWaitingActivity.class, waiting);
        // Binding ends with the bind_succ toast, so the test waits for it before reading the
        // token.
        AccountKit.until(() -> RuntimeEnvironment.getApplication().getString(R.string.bind_succ).equals(ShadowToast.getTextOfLatestToast()));
        // A bound visitor gets the token for sid huyuh5v, not the huyuh5game token that a plain
        // login gets.
        assertEquals("tg-" + PassportStandIn.serviceToken("1001", "huyuh5v"), AccountManager.getInstance().getAccountInfo().serviceToken);
    }

    @Test
    public void visitorNotBoundIsAskedToReplaceTheVisitorAccount() throws Exception {
        // The server reports that the visitor is not bound and offers uuid 7 with token tg-7,
        // which leads to the replace dialog.
        server.on("/stat/login/account/serviceToken", r -> StandInServer.Response.json(
                "{\"code\":200,\"data\":{\"bind\":false,\"newUuid\":7,\"newToken\":\"tg-7\"}}"));
        visitorAgreesToBind();

        Intent cover = AccountKit.started(CoverVisitorAccountConfirmDlg.class);
        // The visitor's token from the page request is forwarded to the server as
        // visitorsServiceToken.
        assertTrue(server.last("/stat/login/account/serviceToken").bodyText().contains("visitorsServiceToken=visitor-7"));
        // No account is set until the user confirms the replacement.
        assertNull(AccountManager.getInstance().getAccountInfo());

        AccountKit.start(CoverVisitorAccountConfirmDlg.class, cover).findViewById(R.id.action).performClick();
        AccountKit.started(LoginWaitingActivity.class);
        // Confirming adopts newToken from the server answer exactly as given.
        assertEquals("tg-7", AccountManager.getInstance().getAccountInfo().serviceToken);
    }

    @Test
    public void pageAsksForLogoutAndIsAnswered() throws Exception {
        AccountManager.getInstance().setAccountInfo(new TinyAccountInfo("42", "tg-x"));
        // Registering makes onAnswered capture the bridge reply to this call.
        EventBus.getDefault().register(this);
        try {
            AccountKit.call(home, "logout_by_native", "{}", "c3");
            AccountKit.until(() -> answer != null);
        } finally {
            // Unregistering in finally stops this instance from receiving events after the test,
            // even when the wait fails.
            EventBus.getDefault().unregister(this);
        }
        // The reply is matched to the call by its c3 callback id and carries retCode 0, and both
        // the app account and the device account are cleared.
        assertEquals("c3", answer.getString("__callback_id"));
        assertEquals(0, answer.getJSONObject("__params").getInt("retCode"));
        assertNull(AccountManager.getInstance().getAccountInfo());
        assertNull(MiAccountManager.get(home).getXiaomiAccount());
    }

    /** Reads what the page was sent right after the page's own handler answered. */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
    public void onAnswered(CodeMessage message) throws Exception {
        // Priority -1 runs this after the page's own handler for the same CodeMessage, so
        // lastMessage already holds the reply.
        answer = AccountKit.lastMessage(home);
    }
}
