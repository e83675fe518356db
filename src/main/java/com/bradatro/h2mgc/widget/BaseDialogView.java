package com.bradatro.h2mgc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Content view of a dialog; it keeps the dialog that hosts it so it can dismiss it.
 */
public class BaseDialogView extends FrameLayout {
    protected AlertDialog dialog;

    public BaseDialogView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setDialog(AlertDialog alertDialog) {
        dialog = alertDialog;
    }
}
