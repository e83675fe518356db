/*
 * Requests the runtime permissions named in the "permission" extra, and closes at once when every
 * one is already granted or the device is below API 23. The request code from the launching intent
 * decides what follows a grant: code 17 retries push registration, and codes 18 and 2 create an
 * account if none is stored. MiPushMessageReceiver sets no request code, so its requests take the
 * default of 17.
 */
package com.bradatro.h2mgc.mipush;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.ui.BaseActivity;

public class PermissionActivity extends BaseActivity {

  private String visitorToken;
  private boolean hasVisitorToken;
  private int requestCode;

  @Override protected final String getPageName() {
    return "req_permission";
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    if (intent == null) {
      finish();
      return;
    }
    visitorToken = intent.getStringExtra("tiny_game_visitor_serivice_token");
    hasVisitorToken = !TextUtils.isEmpty(visitorToken);
    // Callers that set no request code, such as the push receiver, get 17, which routes the result
    // to the push registration branch.
    requestCode = intent.getIntExtra("com.h5litegame.h2mgc.request_code", 17);
    int sdkVersion = android.os.Build.VERSION.SDK_INT;
    if (sdkVersion >= Build.VERSION_CODES.M) {
      String[] permissions = intent.getStringArrayExtra("permission");
      // A single missing permission is enough to request the whole array; the activity stays open
      // until the result arrives.
      for (int i = 0; i < permissions.length; i++) {
        int granted = checkSelfPermission(permissions[i]);
        if (granted != PackageManager.PERMISSION_GRANTED) {
          requestPermissions(permissions, requestCode);
          return;
        }
      }
    }
    finish();
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 17) {
      boolean hasPermission = false;
      for (int i = 0; i < grantResults.length; i++) {
        // One granted entry is enough, so registration is retried even when other permissions were
        // denied.
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) hasPermission = true;
      }
      if (hasPermission) {
        Logger.log(PermissionActivity.class.getSimpleName(), "Permissions granted:");
        PushManager.getInstance().register();
      }
      // An empty result, as when the request is interrupted, closes the activity only if the
      // permissions array is empty too; with two permissions and no results the activity stays
      // open.
      if (grantResults.length > 0) {
        finish();
      } else if (grantResults.length == permissions.length) {
        finish();
      }
    } else if (requestCode == 18
        || requestCode == 2) {
      boolean hasPermission = false;
      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          hasPermission = true;
        }
      }

      // An account is generated only after a grant and only when "gnrt_account" is empty, so a
      // stored account is kept; the visitor token from the launching intent is passed along.
      if (hasPermission
          && TextUtils.isEmpty(PreferenceStore.getInstance().getValue("gnrt_account"))) {
        AccountManager.generateAccount(this,
            "req_permission",
            null,
            visitorToken,
            false, accountCallback);
      }

      if (grantResults.length > 0) {
        finish();
      } else if (grantResults.length == permissions.length) {
        finish();
      }
    }
  }
}
