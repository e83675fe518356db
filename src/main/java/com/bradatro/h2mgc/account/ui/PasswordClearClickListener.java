/*
 * Empties ticketInput on PasswordLoginActivity when the clear control is tapped, by setting an
 * empty string as its text.
 */
package com.bradatro.h2mgc.account.ui;

import android.view.View;

final class PasswordClearClickListener
implements View.OnClickListener
{
    private PasswordLoginActivity activity;

    PasswordClearClickListener(PasswordLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.ticketInput.setText("");
    }
}
