/*
 * Copies each change of the checkbox into ShortcutDlg's ignoreChecked field, so the field follows
 * the box from the first toggle on.
 */
package com.bradatro.h2mgc.ui;

import android.widget.CompoundButton;

/**
 * The "don't ask again today" box.
 */
final class ShortcutIgnoreCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ShortcutDlg dlg;

    ShortcutIgnoreCheckedListener(ShortcutDlg dlg) {
        this.dlg = dlg;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        dlg.ignoreChecked = checked;
    }
}
