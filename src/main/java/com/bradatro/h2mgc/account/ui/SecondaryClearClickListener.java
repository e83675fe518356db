package com.bradatro.h2mgc.account.ui;

import android.view.View;

final class SecondaryClearClickListener
implements View.OnClickListener
{
    private AccountInputBaseActivity owner;

    SecondaryClearClickListener(AccountInputBaseActivity paramAccountInputBaseActivity)
    {
        this.owner = paramAccountInputBaseActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        // The text watcher then hides this button and reports the empty password.
        this.owner.passwordInput.setText("");
    }
}
