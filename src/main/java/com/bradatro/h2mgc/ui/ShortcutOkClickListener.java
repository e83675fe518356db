package com.bradatro.h2mgc.ui;

import android.view.View;

import com.bradatro.h2mgc.util.CommonUtils;

/**
 * "Add": asks the launcher to pin the game's shortcut; the page gets 0 when the request went out.
 */
final class ShortcutOkClickListener implements View.OnClickListener {
    private final ShortcutDlg dlg;

    ShortcutOkClickListener(ShortcutDlg dlg) {
        this.dlg = dlg;
    }

    @Override
    public void onClick(View view) {
        try {
            dlg.created = CommonUtils.requestGameShortcut(dlg, dlg.shortcutName, 0, dlg.shortcutIcon, dlg.actionUrl, dlg.gameId);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (dlg.created) {
            dlg.resultCode = 0;
        }
        dlg.finish();
    }
}
