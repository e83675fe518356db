/*
 * Handles the result of logging in with a phone number and SMS ticket for PhoneRegisterActivity.
 * Failures reset the form, re-enable the ticket button and show a toast. A success reports a click
 * event and signs in through AccountManager. A notification demand opens the login-risk page with
 * both service tokens.
 */
package com.bradatro.h2mgc.account.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.h5litegame.h2mgc.R;
import com.bradatro.h2mgc.util.AppUtils;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.passport.uicontroller.PhoneLoginController;
import com.xiaomi.passport.utils.AuthenticatorUtil;

final class TicketLoginHandler implements PhoneLoginController.TicketLoginCallback {

  private PhoneRegisterActivity activity;

  TicketLoginHandler(PhoneRegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onLoginFailed(PhoneLoginController.ErrorCode code, String message, boolean used) {
    this.activity.notifyInputChanged();
    this.activity.resetTicketButton();
    // Every login failure shows the same message, whatever the code or the used flag.
    AppUtils.showToast(R.string.query_phone_fail, Toast.LENGTH_SHORT);
  }

  @Override
  public final void onLoginSuccess(AccountInfo accountInfo) {
    if (accountInfo != null) {
      ClickEventReporter.reportClick(this.activity.appId, this.activity.getPageName(),
        "register_by_phone_m_succ");
      // Without a service token, the account is stored in the system account manager first and
      // successEvent is set; with a token, the account info is used directly and successEvent is
      // left unchanged.
      if (TextUtils.isEmpty(accountInfo.serviceToken)) {
        AuthenticatorUtil
          .addOrUpdateAccountManager(this.activity.getApplicationContext(), accountInfo);
        this.activity.successEvent = "register_by_phone_succ";
        AccountManager.getInstance().loginByAccountManager(this.activity, this.activity, this.activity.visitorServiceToken);
      } else {
        Logger.debug("XXX", "" + accountInfo.serviceToken);
        AccountManager.getInstance().loginWithAccountInfo(accountInfo, this.activity, this.activity.visitorServiceToken);
      }
    } else {
      // A success without account info is treated as an unknown error; the ticket button is left
      // as it is.
      this.activity.notifyInputChanged();
      AppUtils.showToast(R.string.login_unknown, Toast.LENGTH_SHORT);
      this.activity.refreshState();
    }
  }

  @Override
  public final void onNeedNotification(String cUserId, String notificationUrl) {
    Logger.debug("XXX", "" + cUserId + ";notificationUrl=" + notificationUrl);
    // The risk page receives the page name and both the visitor and guest service tokens; this
    // page's state is then refreshed.
    CommonUtils
      .startLoginRisk(this.activity, notificationUrl, this.activity.getPageName(), this.activity.visitorServiceToken, this.activity.guestServiceToken);
    this.activity.refreshState();
  }

  @Override
  public final void onPhoneNumInvalid() {
    this.activity.notifyInputChanged();
    this.activity.resetTicketButton();
    AppUtils.showToast(R.string.err_invalid_phone_number, Toast.LENGTH_LONG);
  }

  @Override
  public final void onTicketOrTokenInvalid() {
    this.activity.notifyInputChanged();
    this.activity.resetTicketButton();
    AppUtils.showToast(R.string.err_ticket_code, Toast.LENGTH_LONG);
  }
}
