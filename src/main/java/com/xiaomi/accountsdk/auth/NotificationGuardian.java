/*
 * Tags an intent with a fresh random UUID extra named "UUID". It records the same id as a true
 * flag under "UUID_" plus the id in the PassportNotificationGuardian preferences file. One eagerly
 * created instance is shared.
 */
package com.xiaomi.accountsdk.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class NotificationGuardian
{
  private static final NotificationGuardian instance = new NotificationGuardian();

  public static NotificationGuardian getInstance()
  {
    return instance;
  }

  /**
   * A null context returns before the intent is touched, so no extra is added. Mode 4 is
   * Context.MODE_MULTI_PROCESS, and commit writes synchronously.
   */
  public final void attachUuidExtra(Context context, Intent intent)
  {
    if (context == null)
    {
      return;
    }
    String randomUUID = UUID.randomUUID().toString();
    String newUUID = "UUID";
    intent.putExtra(newUUID, randomUUID);
    SharedPreferences sharedCfg = context.getSharedPreferences("PassportNotificationGuardian", 4);
    SharedPreferences.Editor locationEditor = sharedCfg.edit();
    String uuidKey = new StringBuilder().append("UUID_").append(randomUUID).toString();
    locationEditor.putBoolean(uuidKey, true).commit();
  }
}
