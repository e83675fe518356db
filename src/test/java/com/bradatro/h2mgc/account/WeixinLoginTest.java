package com.bradatro.h2mgc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.os.Bundle;

import com.bradatro.h2mgc.ui.LoginWaitingActivity;
import com.bradatro.h2mgc.wxapi.WXEntryActivity;
import com.h5litegame.h2mgc.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xiaomi.passport.PassportStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    @Test
    public void authorizationOfABoundWeixinUserSignsIn() {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "auth-code-1";
        resp.state = "tiny_wx_login";
        resp.openId = "wx-open-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(app, args);

        AccountKit.start(WXEntryActivity.class, AccountKit.nextStarted());
        AccountKit.started(LoginWaitingActivity.class);
        assertEquals("tg-" + PassportStandIn.serviceToken("1001", "huyuh5game"),
                AccountManager.getInstance().getAccountInfo().serviceToken);
        assertNotEquals(app.getString(R.string.login_cancel), ShadowToast.getTextOfLatestToast());
    }
}
