/*
 * Keeps the ticket field on PasswordLoginActivity styled to match its focus: its frame uses the
 * pressed drawable while focused and the plain one otherwise. The clear control shows only when
 * the field has focus and holds text.
 */
package com.bradatro.h2mgc.account.ui;

import android.text.Editable;
import android.view.View;

import com.h5litegame.h2mgc.R;

final class PasswordEditorFocusListener
implements View.OnFocusChangeListener
{
    private PasswordLoginActivity activity;

    PasswordEditorFocusListener(PasswordLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
            this.activity.ticketLayout.setBackgroundResource(R.drawable.shape_corner_editor_pressed);
        else
            this.activity.ticketLayout.setBackgroundResource(R.drawable.shape_corner_editor);
        // Losing focus always hides the clear control. INVISIBLE keeps its space.
        if (!hasFocus)
        {
            this.activity.clearTicketLayout.setVisibility(View.INVISIBLE);
            return;
        }
        Editable text = this.activity.ticketInput.getText();
        // A null text counts as empty; for example, focusing an empty field leaves the control
        // invisible.
        if ((text != null) && (text.length() > 0))
        {
            this.activity.clearTicketLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.clearTicketLayout.setVisibility(View.INVISIBLE);
    }
}
