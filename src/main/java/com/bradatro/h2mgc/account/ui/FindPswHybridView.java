/*
 * Web view for the password-recovery page that turns its outcome into actions on the owning
 * FindPswActivity. A finished recovery saves the returned account, marks the activity RESULT_OK
 * and starts a login through the shared AccountManager. A relogin request shows a short toast
 * instead. Both paths report a click event, call refreshState and return true.
 */
package com.bradatro.h2mgc.account.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.bradatro.h2mgc.util.AppUtils;
import com.h5litegame.h2mgc.R;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.passport.utils.AuthenticatorUtil;
import com.xiaomi.passport.widget.PassportHybridView;

final class FindPswHybridView extends PassportHybridView
{
    private FindPswActivity activity;

    FindPswHybridView(FindPswActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public final boolean onLoginEnd(String userId, String passToken)
    {
        // Reported first, so the event is sent even if a later step throws.
        ClickEventReporter.reportClick(this.activity.reportKey, this.activity.getPageName(), "find_psw_succ");
        AccountInfo accountInfo = new AccountInfo.Builder().userId(userId).passToken(passToken).build();
        // The account is written to the system store from userId and passToken before
        // loginByAccountManager is called.
        AuthenticatorUtil.addOrUpdateAccountManager(this.activity, accountInfo);
        // RESULT_OK is set before the login starts.
        this.activity.setResult(Activity.RESULT_OK);
        AccountManager.getInstance().loginByAccountManager(this.activity, this.activity, this.activity.serviceToken);
        this.activity.refreshState();
        return true;
    }

    @Override
    public final boolean onNeedReLogin()
    {
        ClickEventReporter.reportClick(this.activity.reportKey, this.activity.getPageName(), "find_psw_relogin");
        AppUtils.showToastWithDuration(R.string.login_unknown, Toast.LENGTH_SHORT);
        this.activity.refreshState();
        return true;
    }
}
