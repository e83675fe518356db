/*
 * Drives a TinyGameWebKitActivity as its page would, with no script running. open starts the game
 * screen at a URL; call sends one bridge call in two steps, first the dispatch_message ping and
 * then a SCENE_FETCHQUEUE result carrying the call as Base64 JSON; lastCallback decodes the app's
 * answer from the last URL the WebView loaded. Both call and lastCallback find the WebView by
 * walking the window's view tree.
 */
package com.bradatro.h2mgc.ui.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belsanex.common.ScreenUtils;
import com.bradatro.h2mgc.ui.TinyGameWebKitActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** Test helper: a game page and the page side of its JS bridge (calls in, callback messages out). */
public final class GamePage {
    /**
     * The app answers the page by loading a javascript: URL that passes a quoted Base64 message to
     * JsBridge._handleMessageFromClient; lastCallback removes this prefix and the closing "');".
     */
    private static final String REPLY = "javascript:JsBridge._handleMessageFromClient('";

    private GamePage() {
    }

    public static Activity open() {
        return open("https://h5.mainsite.example/games/puzzle.html");
    }

    public static Activity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TinyGameWebKitActivity.class)
                .putExtra("web_kit", url);
        return Robolectric.buildActivity(TinyGameWebKitActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null if the tree has
     * none.
     */
    private static WebView engine(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = engine(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WebView engine(Activity page) {
        return engine(page.getWindow().getDecorView());
    }

    /** The page calls a bridge method: ping, then the fetched queue carries the call. */
    public static void call(Activity page, String func, JSONObject params, String callbackId) throws Exception {
        // the bridge drops a call that comes within 300 ms (wall clock) of the one before
        Field lastClick = ScreenUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Setting the static field to 0 makes the last click look far in the past, so the 300 ms
        // check lets this call through.
        lastClick.setLong(null, 0L);
        JSONObject call = new JSONObject().put("__msg_type", "call").put("func", func)
                .put("params", params).put("__callback_id", callbackId);
        WebView engine = engine(page);
        WebViewClient client = shadowOf(engine).getWebViewClient();
        // The ping makes the bridge ask for its queue; idling 100 ms of main-looper time runs what
        // the ping posts before the queue result arrives.
        client.shouldOverrideUrlLoading(engine, "migamecenter://dispatch_message/");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        String batch = new JSONArray().put(call).toString();
        // The queue result is "SCENE_FETCHQUEUE&" followed by the Base64 of a JSON array holding
        // the single call; NO_WRAP keeps the Base64 free of line breaks inside the URL.
        client.shouldOverrideUrlLoading(engine, "migamecenter://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(batch.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // Runs everything posted so far, so the call has been handled when this method returns.
        ShadowLooper.idleMainLooper();
    }

    /** The "__params" of the last callback message the page got, or null. */
    public static JSONObject lastCallback(Activity page, String callbackId) throws Exception {
        // Only the last loaded URL is read, so an answer followed by any other load is no longer
        // seen.
        String url = shadowOf(engine(page)).getLastLoadedUrl();
        if (url == null || !url.startsWith(REPLY)) {
            return null;
        }
        // Cuts the prefix and the three closing characters "');" to leave just the Base64 text.
        String encoded = url.substring(REPLY.length(), url.length() - "');".length());
        JSONObject message = new JSONObject(new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8));
        // An answer for another callback id counts as no answer and gives null.
        return callbackId.equals(message.optString("__callback_id")) ? message.getJSONObject("__params") : null;
    }
}
