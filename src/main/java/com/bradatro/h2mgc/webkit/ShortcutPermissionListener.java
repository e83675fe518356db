/*
 * Open button of the shortcut permission hint. If the WebView still exists, it opens the system
 * permission editor, records one more attempt and answers the page with -1.
 */
package com.bradatro.h2mgc.webkit;

import android.app.Activity;
import android.content.DialogInterface;

import com.belsanex.common.ShortcutHelper;
import com.belsanex.common.cache.PreferenceStore;

final class ShortcutPermissionListener implements DialogInterface.OnClickListener {
    private ShortcutTask owner;
    private PreferenceStore prefs;
    private int tryCount;

    ShortcutPermissionListener(ShortcutTask owner, PreferenceStore prefs, int tryCount) {
        this.owner = owner;
        this.prefs = prefs;
        this.tryCount = tryCount;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (owner.webViewRef.get() != null) {
            ShortcutHelper.openPermissionEditor((Activity) (owner.webViewRef.get()).getContext());
            // tryCount is the value that made ShortcutTask show this dialog, which is 2. The
            // counter becomes 3, so the next request opens ShortcutDlg instead of this hint.
            prefs.put("mini_game_shrtct_try_tm_" + owner.gameId, String.valueOf(tryCount + 1));
            prefs.saveAsync();
            ShortcutTask.sendCallback(owner.webViewRef.get(), owner.callbackId, -1);
        }
    }
}
