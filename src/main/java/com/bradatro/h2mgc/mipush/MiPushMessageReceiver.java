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
import com.xiaomi.mipush.sdk.al;
import com.xiaomi.mipush.sdk.au;
import com.xiaomi.mipush.sdk.av;
import com.xiaomi.mipush.sdk.bo;

import java.util.List;

public class MiPushMessageReceiver extends bo {

  private static void handleCommand(Context context, au miPushCommandMessage) {
    if (miPushCommandMessage != null && context != null) {
      String command = miPushCommandMessage.a();
      List<String> arguments = miPushCommandMessage.b();
      if (miPushCommandMessage.c() == 0) {
        if (TextUtils.equals("register", command)) {
          PushManager.getInstance().setState(PushState.REGISTERED);
        } else if ("set-alias".equals(command)) {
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

  private static void handleMessage(Context context, av mipushMessage) {
    try {
      al.a(context, mipushMessage);
    } catch (Throwable e) {
      Log.w("", e);
    }
    if (mipushMessage == null) {
      return;
    }
    String alias = mipushMessage.c();
    Logger.log("TinyGamePush", "alias ="+alias);
    boolean isAliasValid = !TextUtils.isEmpty(alias);
    if (isAliasValid) {
      String uuidAlias = PreferenceStore.getInstance().getValue("huyu_uuid");
      if (!TextUtils.equals(DeviceInfo.imeiMd5, alias)
          && !TextUtils.equals(alias, uuidAlias)
          && !TextUtils.isEmpty(uuidAlias)) {
        return;
      }
    }
    new PushMessageHandler(mipushMessage).handleClick();
  }

  @Override public final void a(Context context, au miPushCommandMessage) {
    handleCommand(context, miPushCommandMessage);
  }

  @Override public final void a(Context context, av mipushMessage) {
    Logger.log("TinyGamePush", "onReceivePassThroughMessage");
    handleMessage(context, mipushMessage);
  }

  @Override public final void b(Context context, au miPushCommandMessage) {
    handleCommand(context, miPushCommandMessage);
  }

  @Override public final void b(Context context, av mipushMessage) {
    Logger.log("TinyGamePush", "onNotificationMessageClicked");
    handleMessage(context, mipushMessage);
  }

  @Override public final void a(Context context, String[] permissions) {
    super.a(context, permissions);
    int sdkVersion = android.os.Build.VERSION.SDK_INT;
    int targetVersion = context.getApplicationInfo().targetSdkVersion;
    if (sdkVersion >= 23 && targetVersion >= 23) {
      final Intent intent = new Intent();
      intent.putExtra("permission", permissions);
      intent.setComponent(new ComponentName(context.getPackageName(),
          PermissionActivity.class.getCanonicalName()));
      intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
          | Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }
}
