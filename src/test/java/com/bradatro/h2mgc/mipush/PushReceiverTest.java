/*
 * Sends push broadcasts to the app's receiver using the extras PushReceiverBase defines, then
 * checks the effects. The checked effects are calls recorded in PushClient.calls, screens started,
 * an upgrade request to the local server, and the permission screen. send delivers to the app's
 * own package and idles the main looper, so the receiver and anything it posts run before the
 * asserts. Each recorded call is a string array whose first element is the call kind and whose
 * second is its first argument.
 */
package com.bradatro.h2mgc.mipush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.bradatro.h2mgc.ui.TinyGameWebKitActivity;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.xiaomi.mipush.sdk.PushClient;
import com.xiaomi.mipush.sdk.PushReceiverBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private String[] startCall;

  /**
   * Keeps the last call made before the test, which the first test expects to be the registration
   * with app id and key. It then clears the list so counts only see calls caused by the test's own
   * broadcasts.
   */
  @Before
  public void takeStartCall() {
    startCall = PushClient.calls.isEmpty() ? null : PushClient.calls.get(PushClient.calls.size() - 1);
    PushClient.calls.clear();
  }

  private void send(Intent intent) {
    app.sendBroadcast(intent.setAction(PushReceiverBase.ACTION).setPackage(app.getPackageName()));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * A command or register result broadcast; result is the result code, and args are the command's
   * arguments.
   */
  private void sendCommand(String kind, String command, long result, String... args) {
    send(new Intent().putExtra(PushReceiverBase.EXTRA_KIND, kind)
        .putExtra(PushReceiverBase.EXTRA_COMMAND, command)
        .putExtra(PushReceiverBase.EXTRA_RESULT, result).putExtra(PushReceiverBase.EXTRA_ARGUMENTS, args));
  }

  /**
   * A message broadcast whose JSON content carries the url to act on; alias, when set, names the
   * alias it was sent to.
   */
  private void sendMessage(String kind, String url, String alias) {
    send(new Intent().putExtra(PushReceiverBase.EXTRA_KIND, kind).putExtra(PushReceiverBase.EXTRA_ID, "g1")
        .putExtra(PushReceiverBase.EXTRA_CONTENT, "{\"traceId\":\"t1\",\"type\":1,\"url\":\"" + url + "\",\"pushId\":3}")
        .putExtra(PushReceiverBase.EXTRA_ALIAS, alias));
  }

  /**
   * Counts recorded calls of one kind; a null value matches any first argument.
   */
  private static int count(String kind, String value) {
    int n = 0;
    for (String[] call : PushClient.calls) {
      if (call[0].equals(kind) && (value == null || value.equals(call[1]))) n++;
    }
    return n;
  }

  @Test
  public void registerResultSetsTheAliasUntilItIsSaved() {
    assertArrayEquals(new String[] {"register", "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY"}, startCall);
    // The imei md5 is set before the register result so that the alias set in response is this
    // value.
    DeviceInfo.imeiMd5 = "imeimd5";
    sendCommand(PushReceiverBase.KIND_REGISTER, "register", 0);
    assertEquals(1, count("set-alias", "imeimd5"));
    sendCommand(PushReceiverBase.KIND_COMMAND, "set-alias", 0, "imeimd5");
    // After a set-alias result confirming the alias, a second register result does not set it
    // again, so the count stays at 1.
    sendCommand(PushReceiverBase.KIND_REGISTER, "register", 0);
    assertEquals(1, count("set-alias", "imeimd5"));
  }

  @Test
  public void clickedMessageOpensItsGame() {
    // A clicked message with an opengame link must start ACTION_VIEW on that exact url, tagged as
    // coming from push, and the manifest must resolve it to TinyGameWebKitActivity.
    String url = "tinygamecenter://opengame/https://h5.mainsite.example/games/1002/index.html?gameId=1002";
    sendMessage(PushReceiverBase.KIND_CLICK, url, null);
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals(url, started.getDataString());
    assertEquals("com.h5litegame.h2mgc.rprt_from_push",
        started.getStringExtra("com.h5litegame.h2mgc.rprt_from_app"));
    ResolveInfo target = app.getPackageManager().resolveActivity(started, 0);
    assertEquals(TinyGameWebKitActivity.class.getName(), target.activityInfo.name);
  }

  @Test
  public void messageForAnotherAliasIsDropped() {
    DeviceInfo.imeiMd5 = "imeimd5";
    // With the device's imei md5 and a stored uuid in place, a click addressed to another alias
    // starts nothing.
    com.belsanex.common.cache.PreferenceStore.getInstance().put("huyu_uuid", "uuid1");
    sendMessage(PushReceiverBase.KIND_CLICK, "tinygamecenter://opengame/?gameId=g1", "someone-else");
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void upgradeMessageRunsTheUpgradeCheck() throws Exception {
    StandInServer server = new StandInServer().start();
    try {
      // The paused executor holds the async upgrade check until runAll, so the request is made
      // inside the try while the server is still running.
      PausedExecutorService pool = new PausedExecutorService();
      ShadowPausedAsyncTask.overrideExecutor(pool);
      sendMessage(PushReceiverBase.KIND_MESSAGE, "tinygamecenter://upgrade", null);
      pool.runAll();
      // The upgrade message only makes the upgrade request; it starts no screen.
      assertNotNull(server.last("/ossv2/upgrade"));
      assertNull(shadowOf(app).getNextStartedActivity());
    } finally {
      server.stop();
    }
  }

  @Test
  public void permissionRequestReRegistersAndFinishes() {
    // A register result with a nonzero code comes first, then a permission broadcast that starts
    // PermissionActivity for the listed permissions.
    sendCommand(PushReceiverBase.KIND_REGISTER, "register", 22022);
    String[] perms = {Manifest.permission.READ_PHONE_STATE};
    send(new Intent().putExtra(PushReceiverBase.EXTRA_KIND, PushReceiverBase.KIND_PERMISSION)
        .putExtra(PushReceiverBase.EXTRA_PERMISSIONS, perms));
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
    ActivityController<PermissionActivity> controller =
        Robolectric.buildActivity(PermissionActivity.class, started).setup();
    PermissionActivity activity = controller.get();
    // The screen requests the permissions with code 17 and stays open until they are answered.
    assertEquals(17, shadowOf(activity).getLastRequestedPermission().requestCode);
    assertFalse(activity.isFinishing());
    // A grant answer re-registers exactly once and then finishes the screen.
    activity.onRequestPermissionsResult(17, perms, new int[] {PackageManager.PERMISSION_GRANTED});
    assertEquals(1, count("register", null));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void permissionActivityFinishesWhenAllIsGranted() {
    // Permissions already granted mean nothing is requested and the screen finishes during setup.
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    Intent intent = new Intent(app, PermissionActivity.class)
        .putExtra("permission", new String[] {Manifest.permission.READ_PHONE_STATE});
    PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    assertNull(shadowOf(activity).getLastRequestedPermission());
    assertTrue(activity.isFinishing());
  }
}
