/*
 * Handles the result of sending an SMS ticket to a phone number. Each failure re-enables the
 * ticket button, and most show a matching toast. A captcha demand starts a background captcha load
 * whose result goes back to the activity as its CaptchaCallback. On success the countdown starts
 * and the ticket length is recorded.
 */
package com.bradatro.h2mgc.account.ui;

import android.util.Log;
import android.widget.Toast;

import com.belsanex.common.AsyncTaskUtils;
import com.h5litegame.h2mgc.R;
import com.bradatro.h2mgc.util.AppUtils;
import com.xiaomi.passport.uicontroller.PhoneLoginController;

final class PhoneSendTicketCallback implements PhoneLoginController.SendPhoneTicketCallback {

  private PhoneRegisterActivity activity;

  PhoneSendTicketCallback(PhoneRegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onActivatorTokenExpired() {
    this.activity.resetTicketButton();
    AppUtils.showToast(R.string.err_token_expired, Toast.LENGTH_LONG);
  }

  @Override
  public final void onNeedCaptchaCode(String captchaCodeUrl) {
    this.activity.resetTicketButton();
    // Runs through AsyncTaskUtils on a pool; the empty Void array is the task's argument list,
    // which doInBackground does not read.
    AsyncTaskUtils
      .executeOnPool(new CaptchaLoadTask(this.activity, captchaCodeUrl), new Void[0]);
  }

  @Override
  public final void onPhoneNumInvalid() {
    this.activity.resetTicketButton();
    AppUtils.showToast(R.string.err_invalid_phone_number, Toast.LENGTH_LONG);
  }

  @Override
  public final void onSMSReachLimit() {
    this.activity.resetTicketButton();
    AppUtils.showToast(R.string.err_reach_sms_limit, Toast.LENGTH_LONG);
  }

  @Override
  public final void onSentFailed(PhoneLoginController.ErrorCode errorCode, String errorMsg) {
    this.activity.resetTicketButton();
    // A null message or code is logged as empty text rather than the word null.
    Log.i(PhoneRegisterActivity.class.getSimpleName(), "onSentFailed errorMsg=" + (errorMsg == null ?
      "" :
      errorMsg) + ";erroCode=" + (errorCode == null ? "" : errorCode.name()));
    AppUtils.showToast(R.string.err_ticket_sent_fail, Toast.LENGTH_LONG);
  }

  @Override
  public final void onSentSuccess(int ticketTokenLength) {
    PhoneRegisterActivity.startCountdown(this.activity);
    // Stores the ticket code length reported by the controller on the activity.
    this.activity.ticketLength = ticketTokenLength;
    AppUtils.showToast(R.string.ticket_send_success, Toast.LENGTH_SHORT);
  }
}
