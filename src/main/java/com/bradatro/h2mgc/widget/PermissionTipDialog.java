/*
 * Content view for a permission tip dialog. onFinishInflate wires the OK button to this view, and
 * a click on it dismisses whichever AlertDialog was set through setDialog.
 */
package com.bradatro.h2mgc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.h5litegame.h2mgc.R;

public class PermissionTipDialog extends FrameLayout implements View.OnClickListener {
    private TextView okButton;
    /**
     * Stays null until setDialog is called, and while it is null an OK click does nothing.
     */
    private AlertDialog dialog;


    public PermissionTipDialog(@NonNull Context context) {
        super(context);
    }

    public PermissionTipDialog(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void setDialog(AlertDialog alertDialog) {
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // Only the OK button's id is handled. Clicks on any other view are ignored.
        if (view.getId() == R.id.ok) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain an R.id.ok TextView, because its listener is set without a null
        // check.
        okButton = (TextView) findViewById(R.id.ok);
        okButton.setOnClickListener(this);
    }
}
