package com.bradatro.h2mgc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradatro.h2mgc.ui.PrivacyActivity;
import com.h5litegame.h2mgc.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Starts the app in Robolectric the way the launcher does (run only when asked:
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dlink=tinygamecenter://openurl/URL]
 * [-Dagree=false]): the stand-in server runs, the launcher intent (or the deep link) goes to the
 * activity the manifest gives it, and each activity started next is followed. For each screen it
 * prints the activity and what it shows: visible texts, and for a web screen the URL it loaded.
 * On the privacy page it taps Agree unless -Dagree=false.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static StandInServer server;

    /** Up before the application is created, so the process start reaches it too. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer().start();
    }

    @Test
    public void start() throws Exception {
        try {
            settle(); // the process start's background work (the URL whitelist) ends first
            Application app = RuntimeEnvironment.getApplication();
            String link = System.getProperty("link", "");
            Intent intent = link.isEmpty()
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.setPackage(app.getPackageName());
            System.out.println("app: " + app.getClass().getName() + ", server " + server.baseUrl());
            System.out.println("intent: " + intent);
            for (int step = 1; intent != null && step <= 10; step++) {
                if (intent.getComponent() == null) {
                    ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                    if (info == null) {
                        System.out.println("nothing handles " + intent);
                        break;
                    }
                    intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                }
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                settle();
                print(step, activity);
                if (activity instanceof PrivacyActivity && !"false".equals(System.getProperty("agree"))) {
                    System.out.println("   tap: " + ((TextView) activity.findViewById(R.id.action)).getText());
                    activity.findViewById(R.id.action).performClick();
                }
                intent = shadowOf(app).getNextStartedActivity();
                if (intent == null) {
                    // screens that end on a timer (the splash) or after background work
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                    settle();
                    intent = shadowOf(app).getNextStartedActivity();
                    if (activity.isFinishing()) {
                        System.out.println("   (finished)");
                    }
                }
                if (intent != null) {
                    String url = intent.getStringExtra("web_kit");
                    System.out.println("   -> starts " + intent + (url != null ? " web_kit=" + url : ""));
                }
            }
            System.out.println("(no further screen)");
        } finally {
            server.stop();
        }
    }

    /** Lets background tasks (HTTP, database) post their results. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void print(int step, Activity activity) {
        System.out.println(step + ". " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, urls);
        for (String url : urls) {
            System.out.println("   web page: " + url);
        }
        for (String text : texts) {
            System.out.println("   text: " + text);
        }
    }

    private static void collect(View view, List<String> texts, List<String> urls) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            urls.add(String.valueOf(shadowOf((WebView) view).getLastLoadedUrl()));
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, urls);
            }
        }
    }
}
