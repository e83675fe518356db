/*
 * Sends awake messages to AwakeDispatcher and records which listener callbacks run, and with what
 * maps. drain waits out TaskExecutor's queued work. An ACTIVITY message names PermissionActivity,
 * which must be started, with onAwake then onReport called and the awake map holding the package,
 * event type 1007 and the description. A PROVIDER message with an authority that does not resolve
 * still reaches onAwake, with event type 1008.
 */
package com.xiaomi.push.service.awake.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bradatro.h2mgc.mipush.PermissionActivity;
import com.xiaomi.common.util.task.TaskExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AwakeDispatchTest {

  private final Application app = RuntimeEnvironment.getApplication();

  private void drain() throws InterruptedException {
    // Three latch rounds let tasks queued by earlier tasks finish before the test checks results.
    for (int i = 0; i < 3; i++) {
      CountDownLatch done = new CountDownLatch(1);
      TaskExecutor.getInstance(app).execute(done::countDown);
      assertTrue(done.await(10, TimeUnit.SECONDS));
    }
  }

  @Test
  public void awakeMessageStartsTheNamedActivityAndCallsBack() throws Exception {
    // Thread-safe lists, since the callbacks may run on the executor's thread while the test
    // thread reads them.
    final List<String> calls = new CopyOnWriteArrayList<>();
    final List<HashMap> maps = new CopyOnWriteArrayList<>();
    AwakeDispatcher dispatcher = AwakeDispatcher.getInstance(app);
    dispatcher.setListener(new EventListener() {
      @Override public void onAwake(Context context, HashMap map) { calls.add("awake"); maps.add(map); }
      @Override public void onWake(Context context, HashMap map) { calls.add("wake"); }
      @Override public void onReport(Context context, HashMap map) { calls.add("report"); }
    });
    // The message JSON names the target type and the fully qualified class to start.
    dispatcher.onReceiveMessage(app, app.getPackageName(), 1, "wake up",
        "{\"type\":\"ACTIVITY\",\"class\":\"" + PermissionActivity.class.getName() + "\"}");
    drain();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
    // The exact order matters: onAwake, then onReport, and onWake not at all.
    assertEquals(java.util.Arrays.asList("awake", "report"), calls);
    assertEquals(app.getPackageName(), maps.get(0).get("awake_info"));
    assertEquals("1007", maps.get(0).get("event_type"));
    assertEquals("wake up", maps.get(0).get("description"));

    // a provider that does not resolve is not delivered
    dispatcher.onReceiveMessage(app, app.getPackageName(), 1, "wake up", "{\"type\":\"PROVIDER\",\"authority\":\"nobody.example\"}");
    drain();
    // Only onAwake adds maps, so index 1 is the second message's onAwake map; 1008 marks the
    // provider as not delivered.
    assertEquals("1008", maps.get(1).get("event_type"));
  }
}
