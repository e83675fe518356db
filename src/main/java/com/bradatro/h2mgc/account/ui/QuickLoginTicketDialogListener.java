package com.bradatro.h2mgc.account.ui;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import com.bradatro.h2mgc.util.AppUtils;
import com.h5litegame.h2mgc.R;

/** OK of the captcha dialog on the quick sign-in page: asks for the SMS code again with the captcha typed. */
final class QuickLoginTicketDialogListener implements DialogInterface.OnClickListener {

  private PhoneQuickLoginActivity activity;
  private String captchaToken;

  QuickLoginTicketDialogListener(PhoneQuickLoginActivity activity, String captchaToken) {
    this.activity = activity;
    this.captchaToken = captchaToken;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Editable text = this.activity.captureTicketInput.getText();
    String code = text == null ? null : text.toString();
    if (!TextUtils.isEmpty(code)) {
      PhoneQuickLoginActivity.requestTicketWithCaptcha(this.activity, this.captchaToken, code);
    } else {
      AppUtils.showToast(R.string.ticket_is_empty, Toast.LENGTH_SHORT);
    }
  }
}
