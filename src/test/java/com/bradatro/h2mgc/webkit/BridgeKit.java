package com.bradatro.h2mgc.webkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** Test helper: drives the page side of the JS bridge against a web screen's engine view. */
final class BridgeKit {
    static final String PING = "migamecenter://dispatch_message/";
    static final String FETCH = "migamecenter://private/setresult/SCENE_FETCHQUEUE&";
    static final String REPLY = "javascript:JsBridge._handleMessageFromClient('";

    private BridgeKit() {
    }

    static TinyWebViewContainer container(BaseWebActivity activity) {
        return (TinyWebViewContainer) activity.getWebViewContainer();
    }

    /** The android.webkit view inside the screen's WebView (shadowed by Robolectric). */
    static android.webkit.WebView engine(BaseWebActivity activity) {
        return (android.webkit.WebView) activity.getWebViewContainer().getWebView().getView();
    }

    static String lastUrl(BaseWebActivity activity) {
        return shadowOf(engine(activity)).getLastLoadedUrl();
    }

    /** The last activity the screen started; the record of earlier starts is cleared. */
    static android.content.Intent lastStarted(android.app.Activity activity) {
        android.content.Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop older starts
        }
        return last;
    }

    static JSONObject call(String func, String params, String callbackId) throws Exception {
        return new JSONObject().put("__msg_type", "call").put("func", func)
                .put("params", new JSONObject(params)).put("__callback_id", callbackId);
    }

    /**
     * Pings, then answers the fetch with the batch text. Each send stands for a separate user action,
     * so the app-wide fast-click guard is cleared first.
     */
    static void sendRaw(BaseWebActivity activity, String batchText) throws Exception {
        java.lang.reflect.Field lastClick = com.belsanex.common.ScreenUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        android.webkit.WebView engine = engine(activity);
        android.webkit.WebViewClient client = shadowOf(engine).getWebViewClient();
        client.shouldOverrideUrlLoading(engine, PING);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("javascript:JsBridge._fetchQueue();", lastUrl(activity));
        String encoded = Base64.encodeToString(batchText.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        client.shouldOverrideUrlLoading(engine, FETCH + encoded);
        ShadowLooper.idleMainLooper();
    }

    static void send(BaseWebActivity activity, JSONObject... calls) throws Exception {
        JSONArray batch = new JSONArray();
        for (JSONObject call : calls) {
            batch.put(call);
        }
        sendRaw(activity, batch.toString());
    }

    /** Sends one call and returns the page message it produced, or null when nothing was sent. */
    static JSONObject ask(BaseWebActivity activity, String func, String params, String callbackId) throws Exception {
        send(activity, call(func, params, callbackId));
        return lastMessage(activity);
    }

    /** The last message sent to the page, decoded, or null when the last load was no reply. */
    static JSONObject lastMessage(BaseWebActivity activity) throws Exception {
        String url = lastUrl(activity);
        if (url == null || !url.startsWith(REPLY)) {
            return null;
        }
        String encoded = url.substring(REPLY.length(), url.length() - "');".length());
        return new JSONObject(new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8));
    }
}
