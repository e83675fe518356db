/*
 * Tests the game_shortcut request from a game page: the bridge call opens ShortcutDlg, and the
 * page's callback gets retCode 0 when the user confirms and -1 when they refuse or the game is
 * already recorded. Setup serves a 64 by 64 PNG icon from a local server and opens one game page.
 * Its earlier starts are then cleared, so the dialog is the next started activity.
 */
package com.bradatro.h2mgc.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.Waits;
import com.bradatro.h2mgc.ui.ShortcutDlg;
import com.bradatro.h2mgc.ui.TinyGameWebKitActivity;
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

import standin.StandInServer;

/** Desktop shortcut from a game page: bridge get_native_notify name=game_shortcut, the dialog, the page's answer. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private TinyGameWebKitActivity game;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The icon is a real encoded PNG, so decoding it as an image succeeds.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server = new StandInServer().start();
        server.on("/icon.png", r -> new StandInServer.Response(200, "image/png", png.toByteArray()));
        Intent intent = new Intent(app, TinyGameWebKitActivity.class).putExtra("url", "https://h5.mainsite.example/game/7.html");
        game = Robolectric.buildActivity(TinyGameWebKitActivity.class, intent).setup().get();
        // Discards activities started during setup so dialog() sees only the shortcut dialog.
        BridgeKit.lastStarted(game);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void ask(String callId, String gameId) throws Exception {
        // The game id goes into the name, the URL and the recorded preference key, so "7" is later
        // checked under gm_shrtct_prfx_7.
        JSONObject param = new JSONObject().put("name", "game_shortcut").put("gameName", "Game " + gameId)
                .put("gameIcon", "https://img.cdn.example/icon.png").put("gameId", gameId)
                .put("gameUrl", "https://h5.mainsite.example/game/" + gameId + ".html");
        BridgeKit.send(game, BridgeKit.call("get_native_notify", new JSONObject().put("param", param).toString(), callId));
    }

    private int answer(String callId) throws Exception {
        JSONObject msg = BridgeKit.lastMessage(game);
        assertEquals(callId, msg.getString("__callback_id"));
        // Here __params is read as a JSON string and parsed again before retCode is taken.
        return new JSONObject(msg.getString("__params")).getInt("retCode");
    }

    private ShortcutDlg dialog() {
        // The dialog is started through the application, so its shadow is polled until a start
        // appears.
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShortcutDlg.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShortcutDlg.class, intent).setup().get();
    }

    @Test
    public void pinnedShortcutAnswersZeroAndIsRecorded() throws Exception {
        ask("cb1", "7");
        dialog().findViewById(R.id.ok).performClick();
        // Runs the posted work so the confirmation and the page reply are done before checking.
        ShadowLooper.idleMainLooper();
        assertEquals(0, answer("cb1"));
        // the launcher's confirmation reached ShortcutReceiver: the game is not offered again
        assertFalse(TextUtils.isEmpty(PreferenceStore.getInstance().getValue("gm_shrtct_prfx_7")));
        ask("cb2", "7");
        // The same game asked again answers -1 once it is recorded.
        assertEquals(-1, answer("cb2"));
    }

    @Test
    public void refusedShortcutAnswersMinusOne() throws Exception {
        ask("cb3", "8");
        dialog().findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling the dialog answers -1.
        assertEquals(-1, answer("cb3"));
    }
}
