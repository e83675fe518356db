/*
 * Updates the user-id clear button on an account input screen after each edit, then tells the
 * owner that the input pair has changed. The other two callbacks are empty.
 */
package com.bradatro.h2mgc.account.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PrimaryEditorTextWatcher
implements TextWatcher
{
    private AccountInputBaseActivity owner;

    PrimaryEditorTextWatcher(AccountInputBaseActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        if ((editable != null) && (editable.length() > 0))
        {
            // Visibility is set only when it differs. Any text shows the button, even without focus.
            if (this.owner.clearUserButton.getVisibility() != View.VISIBLE)
                this.owner.clearUserButton.setVisibility(View.VISIBLE);
        }
        else if (this.owner.clearUserButton.getVisibility() != View.INVISIBLE)
        {
            this.owner.clearUserButton.setVisibility(View.INVISIBLE);
        }
        // Runs after the button update and passes the edited user id with the current password
        // text, so the owner sees the full pair even when only the user id changed.
        this.owner.onInputChanged(editable, this.owner.passwordInput.getText());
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
