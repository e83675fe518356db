/*
 * Singleton that holds the push app credentials and registration state shared by the receiver and
 * PermissionActivity. init builds the instance, which starts SDK registration right away; the
 * receiver then reports the outcome through setState. On REGISTERED it sets the device (imeiMd5)
 * alias and the stored uuid alias. Each alias is sent again only when its "alias_day_" record,
 * written by saveAliasTime once the SDK confirms "set-alias", is missing, malformed, names another
 * alias or is at least 14 days old.
 */
package com.bradatro.h2mgc.mipush;

import android.content.Context;
import android.text.TextUtils;

import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.xiaomi.mipush.sdk.PushClient;

public final class PushManager {

  /**
   * volatile makes the instance written by init visible to threads that later call getInstance.
   */
  private volatile static PushManager instance;

  private Context context;

  private int state = PushState.UNREGISTERED;
  private String appId;
  private String appKey;

  private PushManager(Context context, String appId, String appKey) {
    this.appId = appId;
    this.appKey = appKey;
    this.context = context;
    try {
      PushClient.register(this.context,
          this.appId,
          this.appKey);
      // Reached only if register did not throw; otherwise the state stays UNREGISTERED so
      // register() may retry.
      state = PushState.REGISTERING;
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static PushManager getInstance() {
    return instance;
  }

  public static void init(Context context, String appId, String appKey) {
    instance = new PushManager(context, appId, appKey);
  }

  public static void saveAliasTime(String alias) {
    PreferenceStore store = PreferenceStore.getInstance();
    // stored as "<alias>_<timestamp>", the format the alias checks read back
    store.put("alias_day_" + alias, alias + "_" + System.currentTimeMillis());
    store.saveAsync();
  }

  public final void setState(int state) {
    this.state = state;
    if (state == PushState.REGISTERED) {
      if (this.state == PushState.REGISTERED) { // 重置IMEI的别名重置时间
        try {
          final String imei = DeviceInfo.imeiMd5;
          // An empty imeiMd5 or "0" is skipped, so no device alias is set for it.
          if (!TextUtils.isEmpty(imei)
              && !TextUtils.equals(imei, "0")) {
            String aliasDayState =
                PreferenceStore.getInstance().getValue("alias_day_" + imei);
            if (TextUtils.isEmpty(aliasDayState)) {
              PushClient.setAlias(context, imei, null);
            } else {
              // The record is "<alias>_<timestamp>"; if fewer than two parts come out, the alias
              // is set again.
              String[] aliasDays = aliasDayState.split("_");
              if (aliasDays == null || aliasDays.length < 2) {
                PushClient.setAlias(context, imei, null);
              } else {
                long time = 0;
                try {
                  time = Long.parseLong(aliasDays[1]);
                } catch (Throwable e) {
                  e.printStackTrace();
                }
                // The window is 14*24*60*60*1000 = 1,209,600,000 ms, which still fits in an int; a
                // record "abc_1000" for imeiMd5 "abc" suppresses setAlias until 1,209,601,000 ms,
                // and an unparsable time stays 0, which always counts as stale.
                if (!TextUtils.equals(aliasDays[0], imei)
                    || time + (14 * 24 * 60 * 60 * 1000) <= System.currentTimeMillis()) {
                  PushClient.setAlias(context, imei, null);
                }
              }
            }
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
      refreshAlias(); // 只有注册成功才能去重置别名
    }
  }

  public final void register() {
    // Only UNREGISTERED triggers a new registration, so a pending or completed one is not started
    // twice.
    if (state == PushState.UNREGISTERED) {
      try {
        PushClient.register(this.context,
            this.appId,
            this.appKey);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  public final void refreshAlias() {
    // Nothing happens before registration succeeds; setState calls this again once it does.
    if (state == PushState.REGISTERED) {
      try {
        // 1.判断uuid是不是存在
        final String uuidAlias = PreferenceStore.getInstance().getValue("huyu_uuid");
        if (TextUtils.isEmpty((uuidAlias))) {
          return;
        }
        // 2.判断uuid的别名重置时间
        String aliasDayState = PreferenceStore.getInstance().getValue("alias_day_" + uuidAlias);
        if (!TextUtils.isEmpty(aliasDayState)) {
          String[] aliasDays = aliasDayState.split("_");
          if (aliasDays != null && aliasDays.length >= 2) {
            long time = 0;
            try {
              time = Long.parseLong(aliasDays[1]);
            } catch (Throwable e) {
              e.printStackTrace();
            }
            // Setting the alias is skipped only when the record names this uuid and is younger
            // than 14 days.
            if (TextUtils.equals(aliasDays[0], uuidAlias)
                && time + (14 * 24 * 60 * 60 * 1000) > System.currentTimeMillis()) {
              return;
            }
          }
        }
        // 重置uuid的别名
        PushClient.setAlias(context, uuidAlias, null);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }
}
