package com.bradatro.h2mgc.account.ui;

import android.content.Context;

import com.xiaomi.passport.widget.PassportHybridView;

/**
 * Risk-check web view. It passes the user id and pass token, or a re-login request, straight to
 * the activity.
 */
final class LoginRiskHybridView extends PassportHybridView
{
    private LoginRiskActivity activity;

    LoginRiskHybridView(LoginRiskActivity paramLoginRiskActivity, Context paramContext)
    {
        super(paramContext);
        this.activity = paramLoginRiskActivity;
    }

    @Override
    public final boolean onLoginEnd(String paramString1, String paramString2)
    {
        this.activity.onRiskPassed(paramString1, paramString2);
        return true;
    }

    @Override
    public final boolean onNeedReLogin()
    {
        this.activity.onRiskFail();
        return true;
    }
}
