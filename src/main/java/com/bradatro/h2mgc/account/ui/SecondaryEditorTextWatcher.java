package com.bradatro.h2mgc.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the password clear button in step with the text and passes every change, with the user id,
 * to the owner.
 */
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
            // 0 is VISIBLE and 4 is INVISIBLE. Visibility changes only on a real switch. Any text
            // shows the button, even without focus.
            if (this.owner.clearPasswordButton.getVisibility() != 0)
                this.owner.clearPasswordButton.setVisibility(0);
        }
        else if (this.owner.clearPasswordButton.getVisibility() != 4)
        {
            this.owner.clearPasswordButton.setVisibility(4);
        }
        // Also runs after the clear button empties the field, so the owner sees the empty
        // password.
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
