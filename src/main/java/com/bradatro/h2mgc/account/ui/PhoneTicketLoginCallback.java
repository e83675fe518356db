/*
 * Handles the result of a phone-number-and-SMS-ticket login on PhoneQuickLoginActivity. A success
 * with account info reports an event and hands the account to the shared AccountManager. Every
 * other outcome dismisses the loading dialog first. Failures show a toast and reset the
 * send-ticket button unless a countdown is running. A notification request opens the notification
 * page and refreshes state.
 */
package com.bradatro.h2mgc.account.ui;

import android.widget.Toast;

import com.bradatro.h2mgc.util.AppUtils;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.h5litegame.h2mgc.R;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.passport.uicontroller.PhoneLoginController;

final class PhoneTicketLoginCallback
implements PhoneLoginController.TicketLoginCallback
{
    private PhoneQuickLoginActivity activity;

    PhoneTicketLoginCallback(PhoneQuickLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onLoginFailed(PhoneLoginController.ErrorCode errorCode, String errorMsg, boolean used)
    {
        this.activity.dismissLoadingDialog();
        AppUtils.showToastWithDuration(R.string.err_login_error, Toast.LENGTH_SHORT);
        // While countingDown is true the button is left as the countdown set it, so a running
        // countdown is not cut short.
        if (!this.activity.countingDown)
            this.activity.resetTicketButton();
    }

    @Override
    public final void onLoginSuccess(AccountInfo accountInfo)
    {
        if (accountInfo != null)
        {
            ClickEventReporter.reportClick(this.activity.reportKey, this.activity.getPageName(), "login_by_phone_succ");
            Logger.debug("XXX", "" + accountInfo.userId);
            // The loading dialog stays up on this path, unlike every other branch in this class.
            AccountManager.getInstance().loginWithAccountInfo(accountInfo, this.activity, this.activity.serviceToken);
            return;
        }
        // A success with null account info counts as unknown: the dialog closes, a toast shows and
        // state refreshes, but the ticket button is not reset.
        this.activity.dismissLoadingDialog();
        AppUtils.showToastWithDuration(R.string.login_unknown, Toast.LENGTH_SHORT);
        this.activity.refreshState();
    }

    @Override
    public final void onNeedNotification(String userId, String notificationUrl)
    {
        this.activity.dismissLoadingDialog();
        // Only notificationUrl is passed to the notification page. userId is not used.
        AppUtils.startNotificationActivity(this.activity, notificationUrl, this.activity.getPageName(), this.activity.serviceToken, this.activity.pnGmNf);
        this.activity.refreshState();
    }

    @Override
    public final void onPhoneNumInvalid()
    {
        this.activity.dismissLoadingDialog();
        AppUtils.showToastWithDuration(R.string.err_invalid_phone_number, Toast.LENGTH_SHORT);
        if (!this.activity.countingDown)
            this.activity.resetTicketButton();
    }

    @Override
    public final void onTicketOrTokenInvalid()
    {
        this.activity.dismissLoadingDialog();
        // LENGTH_LONG here; the other toasts in this class are short.
        AppUtils.showToastWithDuration(R.string.err_ticket_code, Toast.LENGTH_LONG);
        if (!this.activity.countingDown)
            this.activity.resetTicketButton();
    }
}
