/*
 * Keeps the user-id field of an account input screen styled to match its focus: its frame uses the
 * pressed drawable while focused and the plain one otherwise. The clear button shows only when the
 * field has focus and holds text.
 */
package com.bradatro.h2mgc.account.ui;

import android.text.Editable;
import android.view.View;

import com.h5litegame.h2mgc.R;

final class PrimaryEditorFocusListener
implements View.OnFocusChangeListener
{
    private AccountInputBaseActivity owner;

    PrimaryEditorFocusListener(AccountInputBaseActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
            this.owner.userIdLayout.setBackgroundResource(R.drawable.shape_corner_editor_pressed);
        else
            this.owner.userIdLayout.setBackgroundResource(R.drawable.shape_corner_editor);
        // Losing focus always hides the button, whatever the text. INVISIBLE keeps the
        // layout from shifting.
        if (!hasFocus)
        {
            this.owner.clearUserButton.setVisibility(View.INVISIBLE);
            return;
        }
        Editable text = this.owner.userIdInput.getText();
        // A null text counts as empty; for example, focusing an empty field keeps the button
        // invisible.
        if ((text != null) && (text.length() > 0))
        {
            this.owner.clearUserButton.setVisibility(View.VISIBLE);
            return;
        }
        this.owner.clearUserButton.setVisibility(View.INVISIBLE);
    }
}
