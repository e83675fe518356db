package com.bradatro.h2mgc.account.ui;

import android.util.Log;

import com.belsanex.common.AsyncTaskUtils;
import com.bradatro.h2mgc.util.AppUtils;
import com.h5litegame.h2mgc.R;
import com.xiaomi.passport.uicontroller.PhoneLoginController;

/**
 * Handles the result of asking for an SMS ticket. Every failure resets the ticket button so the
 * user can ask again.
 */
final class PhoneSendTicketCallback2
implements PhoneLoginController.SendPhoneTicketCallback
{
    private PhoneQuickLoginActivity activity;

    PhoneSendTicketCallback2(PhoneQuickLoginActivity paramPhoneQuickLoginActivity)
    {
        this.activity = paramPhoneQuickLoginActivity;
    }

    @Override
    public final void onActivatorTokenExpired()
    {
        AppUtils.showToastWithDuration(R.string.err_token_expired, 1);
        this.activity.resetTicketButton();
    }

    @Override
    public final void onNeedCaptchaCode(String paramString)
    {
        // Only this path clears the sending flag. It then loads a captcha for paramString on the
        // task pool.
        PhoneQuickLoginActivity.clearCountingDown(this.activity, false);
        this.activity.resetTicketButton();
        AsyncTaskUtils.executeOnPool(new CaptchaLoadTask(this.activity, paramString), new Void[0]);
    }

    @Override
    public final void onPhoneNumInvalid()
    {
        AppUtils.showToastWithDuration(R.string.err_invalid_phone_number, 1);
        this.activity.resetTicketButton();
    }

    @Override
    public final void onSMSReachLimit()
    {
        AppUtils.showToastWithDuration(R.string.err_reach_sms_limit, 1);
        this.activity.resetTicketButton();
    }

    @Override
    public final void onSentFailed(PhoneLoginController.ErrorCode paramErrorCode, String paramString)
    {
        String str1 = PhoneQuickLoginActivity.class.getSimpleName();
        // A null message or code is logged as empty text.
        StringBuilder localStringBuilder = new StringBuilder("onSentFailed errorMsg=")
                .append(paramString == null ? "" : paramString)
                .append(";erroCode=")
                .append(paramErrorCode == null ? "" : paramErrorCode.name());
        Log.i(str1, localStringBuilder.toString());
        AppUtils.showToastWithDuration(R.string.err_ticket_sent_fail, 1);
        this.activity.resetTicketButton();
    }

    @Override
    public final void onSentSuccess(int paramInt)
    {
        // The ticket length the server reports is stored before the countdown starts.
        this.activity.ticketLength = paramInt;
        AppUtils.showToastWithDuration(R.string.ticket_send_success, 0);
        // The countdown starts only after a successful send.
        PhoneQuickLoginActivity.startCountdown(this.activity);
    }
}
