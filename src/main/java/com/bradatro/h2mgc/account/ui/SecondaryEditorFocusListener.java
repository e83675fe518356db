/*
 * Keeps the password field of an account input screen styled to match its focus: its frame uses
 * the pressed drawable while focused and the plain one otherwise. The clear button shows only when
 * the field has focus and holds text.
 */
package com.bradatro.h2mgc.account.ui;

import android.text.Editable;
import android.view.View;

import com.h5litegame.h2mgc.R;

final class SecondaryEditorFocusListener
implements View.OnFocusChangeListener
{
    private AccountInputBaseActivity owner;

    SecondaryEditorFocusListener(AccountInputBaseActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
            this.owner.passwordLayout.setBackgroundResource(R.drawable.shape_corner_editor_pressed);
        else
            this.owner.passwordLayout.setBackgroundResource(R.drawable.shape_corner_editor);
        // Losing focus always hides the button. INVISIBLE keeps the field at its size.
        if (!hasFocus)
        {
            this.owner.clearPasswordButton.setVisibility(View.INVISIBLE);
            return;
        }
        Editable text = this.owner.passwordInput.getText();
        // A null text counts as empty; for example, focusing an empty field keeps the button
        // invisible.
        if ((text != null) && (text.length() > 0))
        {
            this.owner.clearPasswordButton.setVisibility(View.VISIBLE);
            return;
        }
        this.owner.clearPasswordButton.setVisibility(View.INVISIBLE);
    }
}
