/*
 * Shows or hides the ticket field's clear control on PasswordLoginActivity as the text changes;
 * only afterTextChanged acts, and the other two callbacks are empty.
 */
package com.bradatro.h2mgc.account.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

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
        // This ignores focus, unlike the focus listener: text set on an unfocused field, even by
        // code, still shows the control, and an empty field hides it.
        if ((editable != null) && (editable.length() > 0))
        {
            // Visibility is set only on a real change.
            if (this.activity.clearTicketLayout.getVisibility() != View.VISIBLE)
                this.activity.clearTicketLayout.setVisibility(View.VISIBLE);
        }
        else if (this.activity.clearTicketLayout.getVisibility() != View.INVISIBLE)
        {
            this.activity.clearTicketLayout.setVisibility(View.INVISIBLE);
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
