/*
 * Web view for the login risk check that passes its outcome to LoginRiskActivity: success goes to
 * onRiskPassed with the user id and pass token, and a relogin request goes to onRiskFail. Both
 * return true.
 */
package com.bradatro.h2mgc.account.ui;

import android.content.Context;

import com.xiaomi.passport.widget.PassportHybridView;

final class LoginRiskHybridView extends PassportHybridView
{
    private LoginRiskActivity activity;

    LoginRiskHybridView(LoginRiskActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public final boolean onLoginEnd(String userId, String passToken)
    {
        this.activity.onRiskPassed(userId, passToken);
        return true;
    }

    @Override
    public final boolean onNeedReLogin()
    {
        this.activity.onRiskFail();
        return true;
    }
}
