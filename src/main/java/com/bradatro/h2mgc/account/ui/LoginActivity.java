/*
 * Acts as a screen with no view that drives sign-in. onCreate picks local or system accounts on
 * MiAccountManager. On API 26+ it hands account lookup to AccountVisibilityTask; below that it
 * tries a silent login with an existing "com.xiaomi" account, or else falls back. Results come
 * back through onLoginResult, onActivityResult and onAccountInfo, and each of these leads to
 * finish. The fallback either posts a Toggle event or opens PhoneQuickLoginActivity. EventBus is
 * registered for the screen's lifetime, so CodeHolder codes 1, 2 or 4 can clear the cached token
 * and game info and close it.
 */
package com.bradatro.h2mgc.account.ui;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AsyncTaskUtils;
import com.bradatro.h2mgc.account.AccountCallback;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.account.LoginCode;
import com.bradatro.h2mgc.account.TinyAccountInfo;
import com.bradatro.h2mgc.account.xiaomi.AccountStore;
import com.bradatro.h2mgc.data.OpenGameInfo;
import com.bradatro.h2mgc.model.CodeHolder;
import com.bradatro.h2mgc.model.Toggle;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.bradatro.h2mgc.util.AppUtils;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.bradatro.h2mgc.widget.LoadingDialog;
import com.h5litegame.h2mgc.R;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements AccountCallback {

  /**
   * The Toggle event is used only when there is no visitor token and openGameInfo is present and
   * enabled. Otherwise phone login is prepared and the quick-login screen starts with the token,
   * the source tag "login" and the game info.
   */
  private void loginOrQuickLogin() {
    if (TextUtils.isEmpty(serviceToken) && openGameInfo != null && openGameInfo.enabledFlag) {
      EventBus.getDefault().post(new Toggle(openGameInfo.visible));
    } else {
      AccountManager.getInstance().preparePhoneLogin();
      Intent intent = new Intent(this, PhoneQuickLoginActivity.class);
      intent.putExtra("tiny_game_visitor_serivice_token", serviceToken);
      intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", "login");
      intent.putExtra("pn_gm_nf", openGameInfo);
      CommonUtils.startActivitySafely(this, intent);
    }
  }

  @Override
  public final void onLoginResult(int code) {
    // Removes the loading dialog shown during silent login. This is done for every code.
    dismissLoading();
    if (code == LoginCode.SUCCESS) {
      // On success the account is resolved through the account manager, with this activity as
      // callback, and that path ends in onAccountInfo, which closes the screen.
      AccountManager.getInstance().loginByAccountManager(this, this, serviceToken);
    } else if (code == LoginCode.CANCEL) {
      AppUtils.showToastWithDuration(R.string.login_cancel, Toast.LENGTH_SHORT);
      finish();
    } else {
      // Any code other than success or cancel falls back to phone or quick login before the page
      // closes.
      loginOrQuickLogin();
      closePage();
    }
  }

  @Override
  protected final String getPageName() {
    return "login";
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, 0);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    if (intent != null) {
      serviceToken = intent.getStringExtra("tiny_game_visitor_serivice_token");
      hasVisitorToken = !TextUtils.isEmpty(serviceToken);
    }
    // Registered before any login starts, so events that arrive while a login is still running are
    // received. The registration is removed in onDestroy.
    EventBus.getDefault().register(this);
    MiAccountManager miAccountManager = AccountManager.getInstance().getMiAccountManager();
    if (miAccountManager != null) {
      if (AccountManager.getInstance().isUseLocalAccount()) {
        miAccountManager.setUseLocal();
      } else {
        miAccountManager.setUseSystem();
      }
      // API 26 is the level where Android added account visibility, so the account check on those
      // versions runs in AccountVisibilityTask on a pool thread instead of here.
      if (DeviceInfo.sdkInt >= 26) {
        AccountVisibilityTask accountVisibilityTask = new AccountVisibilityTask(this, this, getPageName(), serviceToken);
        AsyncTaskUtils.executeOnPool(accountVisibilityTask, new Void[0]);
      } else {
        Account miAccount = miAccountManager.getXiaomiAccount();
        // Silent login needs an account whose name is not empty and whose type is exactly
        // "com.xiaomi". Otherwise the screen falls back and closes.
        if (miAccount != null && !TextUtils.isEmpty(miAccount.name) && TextUtils.equals(miAccount.type, "com.xiaomi")) {
          // The dialog is kept in the inherited field so that onLoginResult can dismiss it.
          loadingDialog = LoadingDialog.showLoadingDialog(this, getResources().getString(R.string.loading));
          ClickEventReporter.reportClick(reportFrom, getPageName(), "silent_login_mi");
          AccountManager.getInstance().loginWithMiAccount(this, this, false, getPageName(), serviceToken);
        } else {
          loginOrQuickLogin();
          finish();
        }
      }
    } else {
      loginOrQuickLogin();
      finish();
    }
  }

  /**
   * 4096: the account chooser answered (a chosen account signs in); 512: the service's own screen
   * answered (its sign-in is asked again). Anything else ends the sign-in.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 4096) {
      if (resultCode == RESULT_OK) {
        AccountManager.getInstance().loginWithMiAccount(this, this, false, getPageName(), serviceToken);
      } else {
        onLoginResult(LoginCode.CANCEL);
      }
    } else if (requestCode == 512) {
      if (resultCode == RESULT_OK) {
        AccountManager.getInstance().loginByAccountManager(this, this, serviceToken);
      } else {
        // A cancelled answer is reported as no account info, which also closes the screen.
        onAccountInfo(null);
      }
    }
  }

  /** This screen has no view of its own, so it closes with the answer. */
  @Override
  public void onAccountInfo(TinyAccountInfo info) {
    super.onAccountInfo(info);
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters only if still registered, so this is not attempted twice.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * 收到事件码 1、2、4 时清空账号缓存并关闭页面
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CodeHolder codeHolder) {
    if (codeHolder == null) {
      return;
    }
    int code = codeHolder.getCode();
    // Any other code leaves the screen open.
    if (code == 2 || code == 1 || code == 4) {
      AccountStore.getInstance().setServiceToken((String) null);
      AccountStore.getInstance().setOpenGameInfo((OpenGameInfo) null);
      finish();
    }
  }
}
