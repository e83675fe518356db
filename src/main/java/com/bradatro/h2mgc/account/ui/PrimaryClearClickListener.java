/*
 * Empties userIdInput on the owning AccountInputBaseActivity when the user-id clear button is
 * tapped, by setting an empty string as its text.
 */
package com.bradatro.h2mgc.account.ui;

import android.view.View;

final class PrimaryClearClickListener
implements View.OnClickListener
{
    private AccountInputBaseActivity owner;

    PrimaryClearClickListener(AccountInputBaseActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.owner.userIdInput.setText("");
    }
}
