/*
 * Receives push SDK callbacks and turns them into app state and actions. Command and register
 * results both go to handleCommand, which moves PushManager's state on the outcome of "register"
 * and records a timestamp for each alias confirmed by "set-alias". Pass-through and clicked
 * notification messages both go to handleMessage, which reports the click, drops messages
 * addressed to another alias, and passes the rest to PushMessageHandler. SDK permission requests
 * open PermissionActivity on API 23 and above.
 */
package com.bradatro.h2mgc.mipush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.xiaomi.mipush.sdk.CommandMessage;
import com.xiaomi.mipush.sdk.PushClient;
import com.xiaomi.mipush.sdk.PushReceiverBase;
import com.xiaomi.mipush.sdk.ReceivedMessage;

import java.util.List;

public class MiPushMessageReceiver extends PushReceiverBase {

  private static void handleCommand(Context context, CommandMessage miPushCommandMessage) {
    if (miPushCommandMessage != null && context != null) {
      String command = miPushCommandMessage.getCommand();
      List<String> arguments = miPushCommandMessage.getArguments();
      // A result code of 0 is success; a failed "register" puts the state back to UNREGISTERED so
      // a later PushManager.register() call can try again.
      if (miPushCommandMessage.getResultCode() == 0) {
        if (TextUtils.equals("register", command)) {
          // Setting REGISTERED also makes PushManager set the device and uuid aliases if their
          // records are missing or stale.
          PushManager.getInstance().setState(PushState.REGISTERED);
        } else if ("set-alias".equals(command)) {
          // Each confirmed alias gets its own "alias_day_" record, which PushManager reads to skip
          // setting the same alias again within 14 days.
          for (String alias : arguments) {
            PushManager.saveAliasTime(alias);
          }
        }
      } else {
        if (TextUtils.equals("register", command)) {
          PushManager.getInstance().setState(PushState.UNREGISTERED);
        }
      }
    }
  }

  private static void handleMessage(Context context, ReceivedMessage mipushMessage) {
    try {
      // The click is reported before the null check, and any throwable from the SDK is only
      // logged, so a failed report never stops the message from being handled.
      PushClient.reportMessageClicked(context, mipushMessage);
    } catch (Throwable e) {
      Log.w("", e);
    }
    if (mipushMessage == null) {
      return;
    }
    String alias = mipushMessage.getAlias();
    Logger.log("TinyGamePush", "alias ="+alias);
    boolean isAliasValid = !TextUtils.isEmpty(alias);
    if (isAliasValid) {
      String uuidAlias = PreferenceStore.getInstance().getValue("huyu_uuid");
      // A message is dropped only when it carries an alias that matches neither the device's
      // imeiMd5 nor the stored uuid and a uuid is stored; for example, alias "x" with imeiMd5 "a"
      // and uuid "b" is dropped, but with no stored uuid it is handled.
      if (!TextUtils.equals(DeviceInfo.imeiMd5, alias)
          && !TextUtils.equals(alias, uuidAlias)
          && !TextUtils.isEmpty(uuidAlias)) {
        return;
      }
    }
    new PushMessageHandler(mipushMessage).handleClick();
  }

  @Override public final void onCommandResult(Context context, CommandMessage miPushCommandMessage) {
    handleCommand(context, miPushCommandMessage);
  }

  @Override public final void onReceivePassThroughMessage(Context context, ReceivedMessage mipushMessage) {
    Logger.log("TinyGamePush", "onReceivePassThroughMessage");
    handleMessage(context, mipushMessage);
  }

  @Override public final void onReceiveRegisterResult(Context context, CommandMessage miPushCommandMessage) {
    handleCommand(context, miPushCommandMessage);
  }

  @Override public final void onNotificationMessageClicked(Context context, ReceivedMessage mipushMessage) {
    Logger.log("TinyGamePush", "onNotificationMessageClicked");
    handleMessage(context, mipushMessage);
  }

  @Override public final void onRequirePermissions(Context context, String[] permissions) {
    super.onRequirePermissions(context, permissions);
    int sdkVersion = android.os.Build.VERSION.SDK_INT;
    int targetVersion = context.getApplicationInfo().targetSdkVersion;
    // Runtime permissions exist only from API 23, so the activity is started only when both the
    // device and the app's target SDK are at least 23.
    if (sdkVersion >= Build.VERSION_CODES.M && targetVersion >= Build.VERSION_CODES.M) {
      final Intent intent = new Intent();
      intent.putExtra("permission", permissions);
      intent.setComponent(new ComponentName(context.getPackageName(),
          PermissionActivity.class.getCanonicalName()));
      // NEW_TASK is needed because the receiver's context is not an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
          | Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }
}
