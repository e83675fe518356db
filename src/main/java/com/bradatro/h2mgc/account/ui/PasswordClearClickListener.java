package com.bradatro.h2mgc.account.ui;

import android.view.View;

final class PasswordClearClickListener
implements View.OnClickListener
{
    private PasswordLoginActivity activity;

    PasswordClearClickListener(PasswordLoginActivity paramPasswordLoginActivity)
    {
        this.activity = paramPasswordLoginActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        // The text watcher then hides the clear control.
        this.activity.ticketInput.setText("");
    }
}
