package com.bradatro.h2mgc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.codec.StringCodec;
import com.bradatro.h2mgc.Waits;
import com.bradatro.h2mgc.webkit.WebViewContainer;
import com.h5litegame.h2mgc.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

/** Desktop shortcut from a game page: bridge get_native_notify name=game_shortcut, the dialog, the page's answer. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private WebViewContainer page;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server = new StandInServer().start();
        server.on("/icon.png", r -> new StandInServer.Response(200, "image/png", png.toByteArray()));
        Intent game = new Intent(app, TinyGameWebKitActivity.class).putExtra("url", "https://h5.mainsite.example/game/7.html");
        page = Robolectric.buildActivity(TinyGameWebKitActivity.class, game).setup().get().getWebViewContainer();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // whatever the game screen started on its own
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The page asks for a shortcut, as the bridge hands the call to the client. */
    private void ask(String callId, String gameId) throws Exception {
        JSONObject param = new JSONObject().put("name", "game_shortcut").put("gameName", "Game " + gameId)
                .put("gameIcon", "https://img.cdn.example/icon.png").put("gameUrl", "https://h5.mainsite.example/game/" + gameId + ".html")
                .put("gameId", gameId);
        page.getWebViewClient().get_native_notify(page.getWebView(), "callback", callId, new JSONObject().put("param", param));
    }

    /** The page's answer to callId, read from the message the bridge last sent it. */
    private int answer(String callId) throws Exception {
        String js = shadowOf((android.webkit.WebView) page.getWebView().getView()).getLastLoadedUrl();
        String b64 = js.substring(js.indexOf("('") + 2, js.lastIndexOf("')"));
        JSONObject msg = new JSONObject(new String(StringCodec.decode(b64), StandardCharsets.UTF_8));
        assertEquals(callId, msg.getString("__callback_id"));
        return new JSONObject(msg.getString("__params")).getInt("retCode");
    }

    private ShortcutDlg dialog() {
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShortcutDlg.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShortcutDlg.class, intent).setup().get();
    }

    @Test
    public void pinnedShortcutAnswersZeroAndIsRecorded() throws Exception {
        ask("cb1", "7");
        dialog().findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, answer("cb1"));
        // the launcher's confirmation reached ShortcutReceiver: the game is not offered again
        assertFalse(TextUtils.isEmpty(PreferenceStore.getInstance().getValue("gm_shrtct_prfx_7")));
        ask("cb2", "7");
        assertEquals(-1, answer("cb2"));
    }

    @Test
    public void refusedShortcutAnswersMinusOne() throws Exception {
        ask("cb3", "8");
        dialog().findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(-1, answer("cb3"));
    }
}
