package com.bradatro.h2mgc.ui;

import android.view.View;

/**
 * "Cancel": closes the dialog; the page keeps the refusal code -1.
 */
final class ShortcutCancelClickListener implements View.OnClickListener {
    private final ShortcutDlg dlg;

    ShortcutCancelClickListener(ShortcutDlg dlg) {
        this.dlg = dlg;
    }

    @Override
    public void onClick(View view) {
        dlg.finish();
    }
}
