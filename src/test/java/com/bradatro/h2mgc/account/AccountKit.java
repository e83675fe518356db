package com.bradatro.h2mgc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belsanex.common.ScreenUtils;
import com.bradatro.h2mgc.account.xiaomi.AccountStore;
import com.xiaomi.passport.PassportStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test helper of the sign-in tests: a fresh sign-in service, the game center's token exchange, screens, the page bridge. */
final class AccountKit {
    private AccountKit() {
    }

    /** A fresh sign-in service and the game center's server (its token exchange answers "tg-" + the service token). */
    static StandInServer server() throws Exception {
        PassportStandIn.reset();
        AccountManager.getInstance().clearAccount();
        AccountStore.getInstance().setServiceToken(null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return new StandInServer().start();
    }

    /** Starts the screen an intent names, as the system would. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Runs the main looper (its clock too: toasts and answers come by it) until the condition holds. */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached");
    }

    /** Runs the main looper until the app starts a screen and returns its intent. */
    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the app starts this screen (earlier ones are skipped). */
    static Intent started(Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        until(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        return next[0];
    }

    static WebView engine(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The screens ignore a tap that comes too soon after the last accepted one (by the wall clock,
     * which Robolectric does not run): the last one is forgotten, as after a long pause.
     */
    static void pauseBetweenTaps() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ReflectionHelpers.setStaticField(ScreenUtils.class, "lastClickTime", 0L);
    }

    /** The page sends one bridge call: ping, then the queue the bridge fetches. */
    static void call(Activity home, String func, String params, String callbackId) throws Exception {
        JSONObject call = new JSONObject().put("__msg_type", "call").put("func", func)
                .put("params", new JSONObject(params)).put("__callback_id", callbackId);
        pauseBetweenTaps();
        WebView engine = engine(home);
        WebViewClient client = shadowOf(engine).getWebViewClient();
        client.shouldOverrideUrlLoading(engine, "migamecenter://dispatch_message/");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("javascript:JsBridge._fetchQueue();", shadowOf(engine).getLastLoadedUrl());
        String batch = new JSONArray().put(call).toString();
        client.shouldOverrideUrlLoading(engine, "migamecenter://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(batch.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        ShadowLooper.idleMainLooper();
    }

    /** The last message the app sent to the page, decoded. */
    static JSONObject lastMessage(Activity home) throws Exception {
        String url = shadowOf(engine(home)).getLastLoadedUrl();
        String prefix = "javascript:JsBridge._handleMessageFromClient('";
        String encoded = url.substring(prefix.length(), url.length() - "');".length());
        return new JSONObject(new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8));
    }
}
