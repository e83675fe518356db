/*
 * Confirm action of the captcha dialog. It reads the text in the activity's captureTicketInput
 * field and, when that text is non-empty, passes it with the stored phone number to
 * requestTicketWithCaptcha; otherwise it only shows a toast.
 */
package com.bradatro.h2mgc.account.ui;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import com.h5litegame.h2mgc.R;
import com.bradatro.h2mgc.util.AppUtils;

final class TicketInputDialogListener implements DialogInterface.OnClickListener {

  private PhoneRegisterActivity activity;
  private String phoneNumber;

  TicketInputDialogListener(PhoneRegisterActivity activity, String phoneNumber) {
    this.activity = activity;
    this.phoneNumber = phoneNumber;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Editable text = this.activity.captureTicketInput.getText();
    String ticket = null;
    if (text != null) {
      ticket = text.toString();
    }
    // Null text leaves ticket null, which isEmpty treats the same as an empty string.
    if (!TextUtils.isEmpty(ticket)) {
      PhoneRegisterActivity.requestTicketWithCaptcha(this.activity, this.phoneNumber, ticket);
    } else {
      AppUtils.showToast(R.string.ticket_is_empty, Toast.LENGTH_SHORT);
    }
  }
}
