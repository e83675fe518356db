/*
 * Reports an ad event through AdEventReporter, runs the queued background work, and checks the
 * last event recorded by the BundledAnalyticsPackage held in Logger.analyticsPackage. That
 * includes the logType, the configKey, the action and ex inside content, and the monitor URL
 * inside extra.
 */
package com.xiaomi.analytics;

import static org.junit.Assert.assertEquals;

import com.bradatro.h2mgc.report.AdEventReporter;
import com.xiaomi.analytics.internal.plugin.BundledAnalyticsPackage;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AdEventAnalyticsTest {

  @Test
  public void adEventReachesTheLoadedPackage() throws Exception {
    PausedExecutorService pool = new PausedExecutorService();
    // AsyncTask work waits in this paused pool until runAll, so the event is recorded only once
    // runAll has run.
    ShadowPausedAsyncTask.overrideExecutor(pool);
    AdEventReporter.reportAdEvent("VIEW", "{\"ad\":1}", new ArrayList<>(Arrays.asList("http://m.example/v")));
    pool.runAll();

    BundledAnalyticsPackage pkg = (BundledAnalyticsPackage) Logger.analyticsPackage;
    // Each recorded event is an array: the target package name first, then the event JSON.
    String[] event = pkg.events.get(pkg.events.size() - 1);
    assertEquals("com.miui.systemAdSolution", event[0]);
    JSONObject json = new JSONObject(event[1]);
    assertEquals(EventType.TYPE_AD.getValue(), json.getInt("logType"));
    assertEquals("systemadsolution_commonadevents", json.getString("configKey"));
    // content and extra are JSON strings nested inside the event JSON, so each is parsed a second
    // time.
    JSONObject content = new JSONObject(json.getString("content"));
    assertEquals("VIEW", content.getString("_action_"));
    assertEquals("{\"ad\":1}", content.getString("ex"));
    assertEquals("http://m.example/v", new JSONObject(json.getString("extra")).getString("_ad_monitor_"));
  }
}
