/*
 * Drives the bridge's share call on a game page and checks what each target in the share sheet
 * receives. setUp serves a 40×40 PNG at /share/s.png and installs the Weibo package. It also
 * installs the Tencent package, signed with the constant read by reflection from WXApiImplComm,
 * then opens the page. shareTo posts the share, taps a target, then waits for the sheet to close
 * and a screen to start. The helpers then consume the started intents in order and assert their
 * content. Weibo's answer comes back as a new intent carrying an error code, delivered to
 * WBShareActivity.
 */
package com.bradatro.h2mgc.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;

import com.belsanex.common.BackgroundExecutor;
import com.bradatro.h2mgc.Waits;
import com.bradatro.h2mgc.account.sina.WBShareActivity;
import com.bradatro.h2mgc.ui.ad.GamePage;
import com.h5litegame.h2mgc.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

/** Sharing a page through the share sheet the bridge's share call opens: each target gets the page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String TITLE = "Tiny puzzle";
    private static final String SUMMARY = "Beat my score";
    private static final String LINK = "https://tiny.game.example/h5lite/game.html?id=3";
    private final StandInServer server = new StandInServer();
    private Application app;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Compressing a real bitmap means the thumbnail fetch receives decodable PNG bytes.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.on("/share/s.png", r -> new StandInServer.Response(200, "image/png", png.toByteArray()));
        install("com.sina.weibo", null);
        // The field is static, so it is read with get(null) after setAccessible. The Tencent
        // package is then installed carrying that signature.
        Class<?> wx = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm");
        Field signature = wx.getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        install("com.tencent.mm", new Signature((String) signature.get(null)));
        page = GamePage.open();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void install(String packageName, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Without a signature the package's signatures stay null rather than an empty array.
        info.signatures = signature == null ? null : new Signature[] {signature};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The page shares, the sheet opens, the target is tapped; returns once the sheet has handed it on. */
    private void shareTo(int target) throws Exception {
        // Earlier starts are cleared, so the wait at the end sees only the intent from this share.
        shadowOf(app).clearNextStartedActivities();
        // "cb3" is passed with the call as its third argument, alongside the share parameters.
        GamePage.call(page, "share", new JSONObject().put("title", TITLE).put("summary", SUMMARY)
                .put("targetUrl", LINK).put("imageUrl", "http://img.cdn.example/share/s.png"), "cb3");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        AtomicBoolean ready = new AtomicBoolean();
        BackgroundExecutor.post(() -> ready.set(true)); // the Weibo SDK has set up
        Waits.until(ready::get);
        sheet.findViewById(target).performClick();
        Waits.until(() -> !sheet.isShowing());
        // peek does not consume the intent, so the assertion helpers can still take it.
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    private SendMessageToWX.Req weixinRequest() {
        Intent toWeixin = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeixin.getComponent().getPackageName());
        // Rebuilds the request from the intent's extras, to check that title, summary, link and
        // thumbnail reached the target.
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeixin.getExtras());
        assertEquals(TITLE, req.message.title);
        assertEquals(SUMMARY, req.message.description);
        assertEquals(LINK, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertNotNull(req.message.thumbData);
        return req;
    }

    private Intent assertSentTo(String packageName) {
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(packageName, sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(TITLE));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(SUMMARY));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(LINK));
        return sent;
    }

    /** QQ gets the page's image address; QZone differs from QQ by bit 0 of the flags. */
    private void assertSentToQq(int flags) {
        Intent sent = assertSentTo("com.tencent.mobileqq");
        assertEquals("http://img.cdn.example/share/s.png", sent.getStringExtra("imageUrl"));
        // Only bit 0 of cflag is compared: 0 is expected for QQ and 1 for QZone.
        assertEquals(flags, sent.getIntExtra("cflag", -1) & 1);
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    /** Weibo answers through the share screen the sheet opened first. */
    private WBShareActivity weiboAnswers(int code) {
        // The Weibo target starts two screens in turn: first the send intent with its thumbnail,
        // then the WBShareActivity host.
        assertNotNull(assertSentTo("com.sina.weibo").getByteArrayExtra("thumbData"));
        Intent host = shadowOf(app).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), host.getComponent().getClassName());
        ActivityController<WBShareActivity> screen = Robolectric.buildActivity(WBShareActivity.class, host).setup();
        // The screen is paused before the answer arrives as a new intent carrying
        // _weibo_resp_errcode. Idling the main looper lets it handle that answer.
        screen.pause();
        screen.newIntent(new Intent().putExtra("_weibo_resp_errcode", code));
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    @Test
    public void eachTargetGetsTheSharedPage() throws Exception {
        shareTo(R.id.share_wx);
        // share_wx must give WXSceneSession and share_wx_circle WXSceneTimeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, weixinRequest().scene);
        assertNotNull(server.last("/share/s.png")); // the image is fetched for the thumbnail
        shareTo(R.id.share_wx_circle);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, weixinRequest().scene);

        shareTo(R.id.share_qq);
        assertSentToQq(0);
        // Toasts are reset, so the QZone check cannot pass on the toast QQ left.
        ShadowToast.reset();
        shareTo(R.id.share_qzone);
        assertSentToQq(1);

        shareTo(R.id.share_wb);
        // Code 0 must finish the screen with the share_success toast; cancelledShareSaysSo checks
        // that code 1 gives share_cancel.
        assertTrue(weiboAnswers(0).isFinishing());
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledShareSaysSo() throws Exception {
        shareTo(R.id.share_wb);
        assertTrue(weiboAnswers(1).isFinishing());
        assertEquals(app.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
    }
}
