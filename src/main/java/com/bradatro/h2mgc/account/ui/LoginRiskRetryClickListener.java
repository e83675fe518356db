/*
 * Retry control on the login risk screen; a tap calls retry on the activity it was built with,
 * with no fast-click guard.
 */
package com.bradatro.h2mgc.account.ui;

import android.view.View;

final class LoginRiskRetryClickListener
implements View.OnClickListener
{
    private LoginRiskActivity activity;

    LoginRiskRetryClickListener(LoginRiskActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.retry();
    }
}
