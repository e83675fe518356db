/*
 * Drives the home screen's JS bridge through BridgeKit: each call is pinged, fetched and answered
 * as the page would do it, and the reply URL is decoded back into a message. Setup builds a fresh
 * home activity with inline AsyncTasks against a local server. The tests cover calls that answer,
 * calls that only act, page history, system events pushed to the page and recovery after a
 * malformed batch.
 */
package com.bradatro.h2mgc.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.bradatro.h2mgc.cache.home.HomeDataCache;
import com.bradatro.h2mgc.model.TextHolder;
import com.bradatro.h2mgc.model.Toggle;
import com.bradatro.h2mgc.ui.TinyHomeWebKitActivity;
import com.bradatro.h2mgc.util.DeviceInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private StandInServer server;
    private ActivityController<TinyHomeWebKitActivity> controller;
    private TinyHomeWebKitActivity home;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        // Set before the activity is built so tasks started during setup run inline.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(TinyHomeWebKitActivity.class,
                new Intent().putExtra("EXTRA_NO_SPLASH", true)).setup();
        home = controller.get();
        // Drains work posted during setup so every test starts from an idle main thread.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only for calls that answer: a null reply would fail here. The callback id is "id_" plus the
     * function name, so a reply to another call fails the second check; returns __params, or null
     * when the reply carries none.
     */
    private JSONObject ask(String func, String params) throws Exception {
        JSONObject reply = BridgeKit.ask(home, func, params, "id_" + func);
        assertEquals("callback", reply.getString("__msg_type"));
        assertEquals("id_" + func, reply.getString("__callback_id"));
        return reply.optJSONObject("__params");
    }

    /** cache_data_by_native in a new process: the holder starts empty and loads as the splash has it load. */
    private JSONObject homeData() throws Exception {
        // Clearing the static singleton makes getInstance build a new holder, as a new process
        // would.
        java.lang.reflect.Field holder = HomeDataCache.class.getDeclaredField("sDataCache");
        holder.setAccessible(true);
        holder.set(null, null);
        HomeDataCache.getInstance().loadData();
        // Lets the load posted by loadData finish before the bridge is asked.
        ShadowLooper.idleMainLooper();
        return ask("cache_data_by_native", "{}").getJSONObject("data");
    }

    @Test
    public void callsAreAnswered() throws Exception {
        // The first load gives a list of two entries.
        assertEquals(2, homeData().getJSONObject("data").getJSONArray("list").length());
        // the next process start without the server answers from the copy kept in the provider
        server.on("/stat/game/home", r -> new StandInServer.Response(500, "text/plain", new byte[0]));
        assertEquals(2, homeData().getJSONObject("data").getJSONArray("list").length());
        // On the home screen the navigation-bar change answers msg "fail".
        assertEquals("fail", ask("change_navigation_bar", "{\"param\":{\"goBackColorWhite\":true}}").getString("msg"));
        assertTrue(ask("client_method_execute", "{\"method\":\"is_restrict_imei\"}").has("isRestrictImei"));
        // copy sends no __params, but the text lands on the clipboard.
        assertNull(ask("copy", "{\"txt\":\"hello\"}"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getText().toString());
        // The base data's imei is the same value as DeviceInfo.imeiMd5.
        assertEquals(DeviceInfo.imeiMd5, ask("get_basedata_by_type", "{\"type\":\"base\"}").optString("imei", null));
        assertEquals(1, ask("get_native_notify", "{\"param\":{\"name\":\"network_status\"}}").getInt("retCode"));
        assertEquals("android", ask("get_session_data", "{}").getJSONObject("env").getString("platform"));
        assertEquals("success", ask("video_play", "{\"url\":\"https://v.example/a.mp4\",\"title\":\"A\"}").getString("msg"));
        // lastStarted drops any older starts, so this is the intent from video_play.
        assertEquals("duokan.intent.action.VIDEO_PLAY", BridgeKit.lastStarted(home).getAction());
    }

    @Test
    public void actionsRunWithoutReply() throws Exception {
        TinyWebViewContainer container = BridgeKit.container(home);
        // Each of these methods acts without a reply: the last loaded URL is not a reply, so ask
        // returns null.
        for (String silent : new String[]{"{\"method\":\"dimming_by_screen\"}", "{\"method\":\"open_directory\"}"}) {
            assertNull(BridgeKit.ask(home, "client_method_execute", silent, "s"));
        }
        assertNull(BridgeKit.ask(home, "native_request", "{\"type\":\"t\",\"param\":{}}", "s"));

        // The loading view stays visible until the page reports client_loading_over.
        assertEquals(View.VISIBLE, container.loadingView.getVisibility());
        BridgeKit.ask(home, "client_loading_over", "{}", "s");
        assertEquals(View.GONE, container.loadingView.getVisibility());

        BridgeKit.ask(home, "native_open_activity", "{\"url\":\"tinygamecenter://opengame/https://h5.mainsite.example/g.html\"}", "s");
        assertEquals("tinygamecenter://opengame/https://h5.mainsite.example/g.html",
                BridgeKit.lastStarted(home).getDataString());
        BridgeKit.ask(home, "openInBrowser", "{\"url\":\"https://www.example.org/\"}", "s");
        Intent browser = BridgeKit.lastStarted(home);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/", browser.getDataString());

        // page history: two in-page links, the second not recorded, then back goes to the first
        android.webkit.WebView engine = BridgeKit.engine(home);
        // Calling the client directly stands for the page following a link.
        shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, "https://h5.mainsite.example/a.html");
        shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, "https://h5.mainsite.example/b.html");
        BridgeKit.ask(home, "history_not_records", "{}", "s");
        BridgeKit.ask(home, "web_go_back", "{}", "s");
        // With b not recorded, going back loads a.
        assertEquals("https://h5.mainsite.example/a.html", BridgeKit.lastUrl(home));
        BridgeKit.ask(home, "history_jumpout_webview", "{}", "s");
        assertFalse(home.isFinishing());
        BridgeKit.ask(home, "web_go_back", "{}", "s");
        // After history_jumpout_webview the first back stays in the activity and the next back
        // finishes it.
        assertTrue(home.isFinishing());
    }

    @Test
    public void firstPageNotRecordedStillLetsBackReturnToTheLastLink() throws Exception {
        // the loaded page asks not to be recorded while the history is still empty
        BridgeKit.ask(home, "history_not_records", "{}", "s");
        android.webkit.WebView engine = BridgeKit.engine(home);
        shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, "https://h5.mainsite.example/a.html");
        shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, "https://h5.mainsite.example/b.html");
        BridgeKit.ask(home, "web_go_back", "{}", "s");
        assertEquals("https://h5.mainsite.example/a.html", BridgeKit.lastUrl(home));
        // Back returned to a and the screen stayed open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void sysEventsReachThePageAndBackToNativeExits() throws Exception {
        BridgeKit.ask(home, "notify_back_key", "{}", "s");
        // After notify_back_key, a back key-down on a directly built listener is forwarded to the
        // page as sys:back instead of being handled natively.
        new BackKeyListener(BridgeKit.container(home)).onKey(BridgeKit.engine(home), KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("sys:back", BridgeKit.lastMessage(home).getString("__event_id"));
        BridgeKit.ask(home, "close_back_key", "{}", "s");
        // After close_back_key, isAnswerKeyBack is true.
        assertTrue(BridgeKit.container(home).isAnswerKeyBack);

        // Pause and resume through the controller each push a system event to the page.
        controller.pause();
        assertEquals("sys:pause", BridgeKit.lastMessage(home).getString("__event_id"));
        controller.resume();
        assertEquals("sys:resume", BridgeKit.lastMessage(home).getString("__event_id"));
        // Event-bus posts map to page events: a TextHolder of "logoff" gives sys:refresh, a Toggle
        // of false gives sys:visitor.
        EventBus.getDefault().post(new TextHolder("logoff"));
        assertEquals("sys:refresh", BridgeKit.lastMessage(home).getString("__event_id"));
        EventBus.getDefault().post(new Toggle(false));
        assertEquals("sys:visitor", BridgeKit.lastMessage(home).getString("__event_id"));

        BridgeKit.send(home, BridgeKit.call("client_method_execute", "{\"method\":\"back_to_native\"}", "s"));
        assertTrue(home.isFinishing());
        // Even after back_to_native has finished the screen, back still tells the page sys:abort.
        home.onBackPressed();
        assertEquals("sys:abort", BridgeKit.lastMessage(home).getString("__event_id"));
    }

    @Test
    public void malformedBatchIsDroppedAndTheBridgeGoesOn() throws Exception {
        // The array is truncated, so it cannot be parsed; no reply is sent, and the next
        // well-formed call is answered normally.
        BridgeKit.sendRaw(home, "[{\"__msg_type\":\"call\",\"func\":\"copy\"");
        assertNull(BridgeKit.lastMessage(home));
        assertEquals("id_copy", BridgeKit.ask(home, "copy", "{\"txt\":\"x\"}", "id_copy").getString("__callback_id"));
    }
}
