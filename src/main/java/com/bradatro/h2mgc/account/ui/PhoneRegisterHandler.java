/*
 * Reacts to the outcome of a phone registration for PhoneRegisterActivity. Failures and the limit
 * case refresh the inputs, re-enable the ticket button and show a toast. A success reports a click
 * event and signs in through AccountManager, either through the system account store or directly
 * with the returned account info.
 */
package com.bradatro.h2mgc.account.ui;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.h5litegame.h2mgc.R;
import com.bradatro.h2mgc.util.AppUtils;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.passport.uicontroller.PhoneLoginController;
import com.xiaomi.passport.utils.AuthenticatorUtil;

final class PhoneRegisterHandler implements PhoneLoginController.PhoneRegisterCallback {

  private PhoneRegisterActivity activity;

  PhoneRegisterHandler(PhoneRegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onRegisterFailed(PhoneLoginController.ErrorCode error, String message) {
    this.activity.notifyInputChanged();
    this.activity.resetTicketButton();
    AppUtils.showToast(R.string.err_register_fail, Toast.LENGTH_SHORT);
  }

  @Override
  public final void onRegisterReachLimit() {
    this.activity.notifyInputChanged();
    this.activity.resetTicketButton();
    ClickEventReporter
      .reportClick(this.activity.appId, this.activity.getPageName(), "register_by_phone_limit");
    // The limit case uses a long toast, while a plain failure uses a short one.
    AppUtils.showToast(R.string.err_register_exceed_limit, Toast.LENGTH_LONG);
  }

  @Override
  public final void onRegisterSuccess(AccountInfo accountInfo) {
    if (accountInfo != null) {
      ClickEventReporter.reportClick(this.activity.appId, this.activity.getPageName(),
        "register_by_phone_succ");
      // Without a service token, the account is first saved to the system account manager and
      // sign-in reads it from there; with a token, sign-in uses the account info directly.
      if (TextUtils.isEmpty(accountInfo.serviceToken)) {
        AuthenticatorUtil
          .addOrUpdateAccountManager(this.activity.getApplicationContext(), accountInfo);
        AccountManager.getInstance().loginByAccountManager(this.activity, this.activity, this.activity.visitorServiceToken);
      } else {
        Logger.info("", "" + accountInfo.serviceToken);
        AccountManager.getInstance().loginWithAccountInfo(accountInfo, this.activity, this.activity.visitorServiceToken);
      }
    } else {
      // A success without account info is treated as an unknown error, and the page state is
      // refreshed.
      this.activity.notifyInputChanged();
      AppUtils.showToast(R.string.login_unknown, Toast.LENGTH_SHORT);
      this.activity.refreshState();
    }
  }

  @Override
  public final void onTokenExpired() {
    // Resets the form and only logs the event; no message is shown.
    this.activity.notifyInputChanged();
    this.activity.resetTicketButton();
    Log.i(PhoneRegisterActivity.class.getSimpleName(), "onTokenExpired");
  }
}
