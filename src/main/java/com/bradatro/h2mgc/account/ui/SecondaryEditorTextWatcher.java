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

    SecondaryEditorTextWatcher(AccountInputBaseActivity paramAccountInputBaseActivity)
    {
        this.owner = paramAccountInputBaseActivity;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable)
    {
        if ((paramEditable != null) && (paramEditable.length() > 0))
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
        this.owner.onInputChanged(this.owner.userIdInput.getText(), paramEditable);
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }
}
