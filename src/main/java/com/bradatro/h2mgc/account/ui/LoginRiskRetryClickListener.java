package com.bradatro.h2mgc.account.ui;

import android.view.View;

final class LoginRiskRetryClickListener
implements View.OnClickListener
{
    private LoginRiskActivity activity;

    LoginRiskRetryClickListener(LoginRiskActivity paramLoginRiskActivity)
    {
        this.activity = paramLoginRiskActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        // Every tap calls retry(). Repeated taps are not throttled.
        this.activity.retry();
    }
}
