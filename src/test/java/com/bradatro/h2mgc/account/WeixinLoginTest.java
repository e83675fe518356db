/*
 * Feeds WeChat authorization answers to the app's WXEntryActivity through the WeChat SDK's own
 * message path, then checks where the sign-in ends up. setUp binds open id "wx-open-1" to user
 * 1001, while "wx-open-2" is unbound. An unbound answer leads to phone sign-in followed by a bind
 * screen opened from the home screen, or to the web bind page when the game's sid is in
 * webBindSids. Each test starts from a reset service and no stored account.
 */
package com.bradatro.h2mgc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.bradatro.h2mgc.account.ui.PhoneQuickLoginActivity;
import com.bradatro.h2mgc.account.ui.WxBindActivity;
import com.bradatro.h2mgc.account.ui.WxWebLoginBindActivity;
import com.bradatro.h2mgc.ui.LoginWaitingActivity;
import com.bradatro.h2mgc.ui.TinyHomeWebKitActivity;
import com.bradatro.h2mgc.wxapi.WXEntryActivity;
import com.h5litegame.h2mgc.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xiaomi.accountsdk.account.AccountUrls;
import com.xiaomi.passport.PassportStandIn;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** WeChat's answer to the app's authorization request, delivered by the WeChat SDK to the app's entry screen. */
@RunWith(RobolectricTestRunner.class)
public class WeixinLoginTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountKit.server();
        PassportStandIn.addUser("1001", "13800000001", "secret");
        PassportStandIn.bindWeixin("wx-open-1", "1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** WeChat's answer to the app's authorization request, as the SDK delivers it to the entry screen. */
    private static void authorize(String openId) {
        // Builds a successful SendAuth response carrying the given open id and packs it into a
        // bundle for MMessageActV2.send. It then starts the entry screen from the intent that the
        // send issues.
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "auth-code-1";
        resp.state = "tiny_wx_login";
        resp.openId = openId;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // Drains intents started earlier so that nextStarted returns the one the SDK send issues;
        // the loop does all its work in its condition.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before are not the SDK's
        }
        MMessageActV2.send(app, args);
        // Robolectric only records the intent the send started, so the entry screen is launched
        // here by hand.
        AccountKit.start(WXEntryActivity.class, AccountKit.nextStarted());
    }

    @Test
    public void authorizationOfABoundWeixinUserSignsIn() {
        authorize("wx-open-1");
        AccountKit.started(LoginWaitingActivity.class);
        assertEquals("tg-" + PassportStandIn.serviceToken("1001", "huyuh5game"),
                AccountManager.getInstance().getAccountInfo().serviceToken);
        // A cancel toast would mean the entry screen treated the answer as a cancel, even though
        // the sign-in went through.
        assertNotEquals(RuntimeEnvironment.getApplication().getString(R.string.login_cancel), ShadowToast.getTextOfLatestToast());
    }

    /** An unknown WeChat user signs in by phone; back on the home page the bind screen opens (its intent). */
    private static Intent bindScreenAfterPhoneSignIn() {
        // The home screen is built first, without its splash, so it exists to be resumed after the
        // phone sign-in; its resume is what starts the bind screen.
        ActivityController<TinyHomeWebKitActivity> home = Robolectric.buildActivity(TinyHomeWebKitActivity.class,
                new Intent().putExtra("EXTRA_NO_SPLASH", true)).setup();
        authorize("wx-open-2");
        // An open id with no bound account sends the user to phone sign-in.
        PhoneQuickLoginActivity phone = AccountKit.start(PhoneQuickLoginActivity.class, AccountKit.started(PhoneQuickLoginActivity.class));
        ((EditText) phone.findViewById(R.id.user_id)).setText("13800000001");
        AccountKit.pauseBetweenTaps();
        // Sends the SMS code to the phone of user 1001; the next line types the issued code.
        phone.findViewById(R.id.forget_psw_ticket).performClick();
        ((EditText) phone.findViewById(R.id.password)).setText(PassportStandIn.smsCode("13800000001"));
        AccountKit.pauseBetweenTaps();
        phone.findViewById(R.id.login).performClick();
        AccountKit.started(LoginWaitingActivity.class);

        // Pausing and resuming the home screen stands for the user returning to it after sign-in.
        home.pause().resume();
        return AccountKit.started(WxBindActivity.class);
    }

    /** An unknown WeChat user signs in by phone; back on the home page WeChat is bound, and then signs that account in. */
    @Test
    public void unboundWeixinUserIsBoundToTheAccountSignedInForIt() {
        WxBindActivity bind = AccountKit.start(WxBindActivity.class, bindScreenAfterPhoneSignIn());
        // The bind screen finishes itself once its bind is done.
        AccountKit.until(bind::isFinishing);
        // Clearing the account makes the next authorization sign in from scratch. "wx-open-2" now
        // reaches user 1001 only if the bind took effect.
        AccountManager.getInstance().clearAccount();
        authorize("wx-open-2");
        AccountKit.started(LoginWaitingActivity.class);
        assertEquals("tg-" + PassportStandIn.serviceToken("1001", "huyuh5game"),
                AccountManager.getInstance().getAccountInfo().serviceToken);
    }

    /** The bind screen rebuilt (as after a rotation) once its bind was sent closes. */
    @Test
    public void bindScreenRebuiltAfterItsBindCloses() {
        // The rebuilt bind screen must finish at once rather than stay open for a bind that was
        // already sent.
        ActivityController<WxBindActivity> bind = Robolectric.buildActivity(WxBindActivity.class, bindScreenAfterPhoneSignIn()).setup();
        bind.recreate();
        assertTrue(bind.get().isFinishing());
    }

    /** An unknown WeChat user sent to the web bind page cancels there: no one is signed in. */
    @Test
    public void cancelOnTheWebBindPageSignsNoOneIn() {
        // Adding this sid makes the service send an unbound WeChat user to the web bind page
        // instead of phone sign-in.
        PassportStandIn.webBindSids.add("YOUR_GAME_SID");
        authorize("wx-open-2");
        WxWebLoginBindActivity bind = AccountKit.start(WxWebLoginBindActivity.class, AccountKit.started(WxWebLoginBindActivity.class));
        String url = AccountUrls.URL_ACCOUNT_BASE + "/sns/bind/end";
        // The cookie on the bind end address marks the step as cancelled; the client reads it when
        // that address loads.
        CookieManager.getInstance().setCookie(url, "sns-bind-step=bind-cancel");
        WebView engine = AccountKit.engine(bind);
        // The client does not take the end address over from the page (it returns false); the
        // outcome follows from the cookie set just before.
        assertFalse(shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, url));
        ShadowLooper.idleMainLooper();
        // After the cancel, neither the account manager nor the app's own AccountManager holds an
        // account.
        assertNull(MiAccountManager.get(bind).getXiaomiAccount());
        assertNull(AccountManager.getInstance().getAccountInfo());
    }
}
