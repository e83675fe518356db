package com.bradatro.h2mgc.account.ui;

import com.h5litegame.h2mgc.R;
import com.xiaomi.accountsdk.account.data.RegisterUserInfo;
import com.xiaomi.passport.uicontroller.PhoneLoginController;

/**
 * Answer of the phone check on the quick sign-in page: the phone's user signs in with the ticket,
 * a phone without a (current) user is registered; a refusal leaves the page as it was.
 */
final class QuickLoginUserInfoHandler implements PhoneLoginController.PhoneUserInfoCallback {

  private PhoneQuickLoginActivity activity;
  private String phoneNumber;

  QuickLoginUserInfoHandler(PhoneQuickLoginActivity activity, String phoneNumber) {
    this.activity = activity;
    this.phoneNumber = phoneNumber;
  }

  @Override
  public final void onNotRecycledRegisteredPhone(RegisterUserInfo userInfo) {
    this.activity.loginWithTicket(this.phoneNumber, userInfo);
  }

  @Override
  public final void onProbablyRecycleRegisteredPhone(RegisterUserInfo userInfo) {
    PhoneQuickLoginActivity.registerWithTicket(this.activity, userInfo, this.phoneNumber);
  }

  @Override
  public final void onRecycledOrNotRegisteredPhone(RegisterUserInfo userInfo) {
    PhoneQuickLoginActivity.registerWithTicket(this.activity, userInfo, this.phoneNumber);
  }

  @Override
  public final void onPhoneNumInvalid() {
    refused(R.string.err_invalid_phone_number);
  }

  @Override
  public final void onQueryFailed(PhoneLoginController.ErrorCode error, String message) {
    refused(R.string.query_phone_fail);
  }

  @Override
  public final void onTicketOrTokenInvalid() {
    refused(R.string.err_ticket_code);
  }

  private void refused(int message) {
    this.activity.onPhoneRequestRefused(message);
  }
}
