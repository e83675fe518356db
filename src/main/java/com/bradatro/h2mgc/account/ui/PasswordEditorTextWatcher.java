package com.bradatro.h2mgc.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Only toggles the clear control. Unlike the user id and password watchers, it reports no change
 * to the activity.
 */
final class PasswordEditorTextWatcher
implements TextWatcher
{
    private PasswordLoginActivity activity;

    PasswordEditorTextWatcher(PasswordLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        if ((editable != null) && (editable.length() > 0))
        {
            // 0 is VISIBLE and 4 is INVISIBLE. Visibility is set only on a real change.
            if (this.activity.clearTicketLayout.getVisibility() != 0)
                this.activity.clearTicketLayout.setVisibility(0);
        }
        else if (this.activity.clearTicketLayout.getVisibility() != 4)
        {
            this.activity.clearTicketLayout.setVisibility(4);
        }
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
