package com.bradatro.h2mgc.account.ui;

import android.view.View;

final class PrimaryClearClickListener
implements View.OnClickListener
{
    private AccountInputBaseActivity owner;

    PrimaryClearClickListener(AccountInputBaseActivity paramAccountInputBaseActivity)
    {
        this.owner = paramAccountInputBaseActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        // The text watcher then hides the button and notifies the owner.
        this.owner.userIdInput.setText("");
    }
}
