package com.bradatro.h2mgc.account.ui;

import android.text.Editable;
import android.view.View;

import com.h5litegame.h2mgc.R;

/**
 * Highlights the user id field while it has focus. Its clear button shows only when the field is
 * focused and not empty.
 */
final class PrimaryEditorFocusListener
implements View.OnFocusChangeListener
{
    private AccountInputBaseActivity owner;

    PrimaryEditorFocusListener(AccountInputBaseActivity paramAccountInputBaseActivity)
    {
        this.owner = paramAccountInputBaseActivity;
    }

    @Override
    public final void onFocusChange(View paramView, boolean paramBoolean)
    {
        if (paramBoolean)
            this.owner.userIdLayout.setBackgroundResource(R.drawable.shape_corner_editor_pressed);
        else
            this.owner.userIdLayout.setBackgroundResource(R.drawable.shape_corner_editor);
        // Losing focus always hides the button, whatever the text. 4 is INVISIBLE, which keeps the
        // layout from shifting.
        if (!paramBoolean)
        {
            this.owner.clearUserButton.setVisibility(4);
            return;
        }
        Editable localEditable = this.owner.userIdInput.getText();
        // Null text is treated like empty text.
        if ((localEditable != null) && (localEditable.length() > 0))
        {
            this.owner.clearUserButton.setVisibility(0);
            return;
        }
        this.owner.clearUserButton.setVisibility(4);
    }
}
