/*
 * Retry control for account input screens; a tap calls retry on the owning
 * AccountInputBaseActivity, with no fast-click guard.
 */
package com.bradatro.h2mgc.account.ui;

import android.view.View;

final class RetryClickListener
implements View.OnClickListener
{
    private AccountInputBaseActivity owner;

    RetryClickListener(AccountInputBaseActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.owner.retry();
    }
}
