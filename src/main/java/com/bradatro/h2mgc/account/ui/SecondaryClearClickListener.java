/*
 * Empties passwordInput on the owning AccountInputBaseActivity when the password clear button is
 * tapped, by setting an empty string as its text.
 */
package com.bradatro.h2mgc.account.ui;

import android.view.View;

final class SecondaryClearClickListener
implements View.OnClickListener
{
    private AccountInputBaseActivity owner;

    SecondaryClearClickListener(AccountInputBaseActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.owner.passwordInput.setText("");
    }
}
