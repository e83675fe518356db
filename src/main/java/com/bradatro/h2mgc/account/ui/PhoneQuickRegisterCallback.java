/*
 * Turns each answer of a phone registration into either a sign-in or a refusal shown by the quick
 * sign-in page. A null account counts as an unknown failure. An account without a service token is
 * first written to the device account store and then signed in from there, while one with a token
 * goes straight to the token exchange. Every failure ends in the page's onPhoneRequestRefused with
 * a message resource.
 */
package com.bradatro.h2mgc.account.ui;

import android.text.TextUtils;

import com.bradatro.h2mgc.account.AccountManager;
import com.h5litegame.h2mgc.R;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.passport.uicontroller.PhoneLoginController;
import com.xiaomi.passport.utils.AuthenticatorUtil;

/**
 * Answer of registering a new phone from the quick sign-in page. The new account signs in as on
 * the register page: through the account store when it came without a service token.
 */
final class PhoneQuickRegisterCallback implements PhoneLoginController.PhoneRegisterCallback {

  private PhoneQuickLoginActivity activity;

  PhoneQuickRegisterCallback(PhoneQuickLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onRegisterSuccess(AccountInfo accountInfo) {
    if (accountInfo == null) {
      refused(R.string.login_unknown);
      return;
    }
    if (TextUtils.isEmpty(accountInfo.serviceToken)) {
      AuthenticatorUtil.addOrUpdateAccountManager(this.activity.getApplicationContext(), accountInfo);
      AccountManager.getInstance().loginByAccountManager(this.activity, this.activity, this.activity.serviceToken);
    } else {
      // The page itself receives the result; a non-empty visitor token on it makes the exchange
      // bind that visitor instead of doing a plain sign-in.
      AccountManager.getInstance().loginWithAccountInfo(accountInfo, this.activity, this.activity.serviceToken);
    }
  }

  @Override
  public final void onRegisterFailed(PhoneLoginController.ErrorCode error, String message) {
    refused(R.string.err_register_fail);
  }

  @Override
  public final void onRegisterReachLimit() {
    refused(R.string.err_register_exceed_limit);
  }

  @Override
  public final void onTokenExpired() {
    refused(R.string.err_token_expired);
  }

  private void refused(int message) {
    this.activity.onPhoneRequestRefused(message);
  }
}
