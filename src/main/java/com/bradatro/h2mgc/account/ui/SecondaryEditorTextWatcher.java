/*
 * Updates the password clear button on an account input screen after each edit, then tells the
 * owner that the input pair has changed. The other two callbacks are empty.
 */
package com.bradatro.h2mgc.account.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SecondaryEditorTextWatcher
implements TextWatcher
{
    private AccountInputBaseActivity owner;

    SecondaryEditorTextWatcher(AccountInputBaseActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        if ((editable != null) && (editable.length() > 0))
        {
            // Visibility changes only on a real switch. Any text shows the button, even without focus.
            if (this.owner.clearPasswordButton.getVisibility() != View.VISIBLE)
                this.owner.clearPasswordButton.setVisibility(View.VISIBLE);
        }
        else if (this.owner.clearPasswordButton.getVisibility() != View.INVISIBLE)
        {
            this.owner.clearPasswordButton.setVisibility(View.INVISIBLE);
        }
        // Both fields go to onInputChanged: the user id read fresh from userIdInput and the
        // password as the edited text. The owner sees the full pair even when only the password
        // changed.
        this.owner.onInputChanged(this.owner.userIdInput.getText(), editable);
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }
}
