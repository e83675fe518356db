/*
 * Routes the answer to a phone-number lookup for PhoneRegisterActivity. A registered number that
 * is not recycled leads to login with the ticket. A number that is probably recycled, recycled or
 * not registered leads to registration with the ticket. Invalid numbers, failed queries and bad
 * tickets reset the form and show a toast. The phone number given at construction is kept for the
 * login call.
 */
package com.bradatro.h2mgc.account.ui;

import android.util.Log;
import android.widget.Toast;

import com.belsanex.common.log.Logger;
import com.h5litegame.h2mgc.R;
import com.bradatro.h2mgc.util.AppUtils;
import com.xiaomi.accountsdk.account.data.RegisterUserInfo;
import com.xiaomi.passport.uicontroller.PhoneLoginController;

final class PhoneUserInfoHandler implements PhoneLoginController.PhoneUserInfoCallback {

  private PhoneRegisterActivity activity;
  private String phoneNumber;

  PhoneUserInfoHandler(PhoneRegisterActivity activity, String phoneNumber) {
    this.activity = activity;
    this.phoneNumber = phoneNumber;
  }

  @Override
  public final void onNotRecycledRegisteredPhone(RegisterUserInfo userInfo) {
    Logger.debug("XXX", "ticketToken received");
    // Login needs both the phone number kept here and the user info returned by the lookup.
    this.activity.loginWithTicket(this.phoneNumber, userInfo);
  }

  @Override
  public final void onPhoneNumInvalid() {
    this.activity.notifyInputChanged();
    this.activity.resetTicketButton();
    AppUtils.showToast(R.string.err_invalid_phone_number, Toast.LENGTH_SHORT);
  }

  @Override
  public final void onProbablyRecycleRegisteredPhone(RegisterUserInfo userInfo) {
    // In both registration branches, null user info is treated as an unknown error: the form is
    // reset and the page state refreshed instead of registering.
    if (userInfo != null) {
      PhoneRegisterActivity.registerWithTicket(this.activity, userInfo);
    } else {
      this.activity.notifyInputChanged();
      this.activity.resetTicketButton();
      AppUtils.showToast(R.string.login_unknown, Toast.LENGTH_SHORT);
      this.activity.refreshState();
    }
  }

  @Override
  public final void onQueryFailed(PhoneLoginController.ErrorCode error, String message) {
    this.activity.notifyInputChanged();
    this.activity.resetTicketButton();
    AppUtils.showToast(R.string.err_register_fail, Toast.LENGTH_SHORT);
  }

  @Override
  public final void onRecycledOrNotRegisteredPhone(RegisterUserInfo userInfo) {
    if (userInfo != null) {
      PhoneRegisterActivity.registerWithTicket(this.activity, userInfo);
    } else {
      this.activity.notifyInputChanged();
      this.activity.resetTicketButton();
      AppUtils.showToast(R.string.login_unknown, Toast.LENGTH_SHORT);
      this.activity.refreshState();
    }
  }

  @Override
  public final void onTicketOrTokenInvalid() {
    // An invalid ticket or token gets a long toast and a log line, while other failures here use
    // short toasts.
    this.activity.notifyInputChanged();
    this.activity.resetTicketButton();
    Log.i(PhoneRegisterActivity.class.getSimpleName(), "onTicketOrTokenInvalid");
    AppUtils.showToast(R.string.err_ticket_code, Toast.LENGTH_LONG);
  }
}
