/*
 * Reacts to the result of asking for an SMS ticket on PhoneQuickLoginActivity. Success stores the
 * reported ticket length, shows a short toast and starts the resend countdown through a static
 * helper of the activity. Each failure shows its own long toast and resets the send button.
 */
package com.bradatro.h2mgc.account.ui;

import android.util.Log;
import android.widget.Toast;

import com.belsanex.common.AsyncTaskUtils;
import com.bradatro.h2mgc.util.AppUtils;
import com.h5litegame.h2mgc.R;
import com.xiaomi.passport.uicontroller.PhoneLoginController;

final class QuickLoginSendTicketCallback
implements PhoneLoginController.SendPhoneTicketCallback
{
    private PhoneQuickLoginActivity activity;

    QuickLoginSendTicketCallback(PhoneQuickLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onActivatorTokenExpired()
    {
        AppUtils.showToastWithDuration(R.string.err_token_expired, Toast.LENGTH_LONG);
        this.activity.resetTicketButton();
    }

    @Override
    public final void onNeedCaptchaCode(String captchaUrl)
    {
        // Only this path clears the sending flag. It then loads a captcha for captchaUrl on the
        // task pool.
        PhoneQuickLoginActivity.clearCountingDown(this.activity, false);
        this.activity.resetTicketButton();
        AsyncTaskUtils.executeOnPool(new CaptchaLoadTask(this.activity, captchaUrl), new Void[0]);
    }

    @Override
    public final void onPhoneNumInvalid()
    {
        AppUtils.showToastWithDuration(R.string.err_invalid_phone_number, Toast.LENGTH_LONG);
        this.activity.resetTicketButton();
    }

    @Override
    public final void onSMSReachLimit()
    {
        AppUtils.showToastWithDuration(R.string.err_reach_sms_limit, Toast.LENGTH_LONG);
        this.activity.resetTicketButton();
    }

    @Override
    public final void onSentFailed(PhoneLoginController.ErrorCode errorCode, String errorMsg)
    {
        // A null message or code becomes an empty string; with both null the line reads
        // "onSentFailed errorMsg=;erroCode=".
        StringBuilder message = new StringBuilder("onSentFailed errorMsg=")
                .append(errorMsg == null ? "" : errorMsg)
                .append(";erroCode=")
                .append(errorCode == null ? "" : errorCode.name());
        // Logged with the activity's simple class name as tag.
        Log.i(PhoneQuickLoginActivity.class.getSimpleName(), message.toString());
        AppUtils.showToastWithDuration(R.string.err_ticket_sent_fail, Toast.LENGTH_LONG);
        this.activity.resetTicketButton();
    }

    @Override
    public final void onSentSuccess(int ticketLength)
    {
        // Stored on the activity before startCountdown runs.
        this.activity.ticketLength = ticketLength;
        AppUtils.showToastWithDuration(R.string.ticket_send_success, Toast.LENGTH_SHORT);
        PhoneQuickLoginActivity.startCountdown(this.activity);
    }
}
