/*
 * Cancel button of the shortcut permission hint: it answers the page's pending callback with -1,
 * the failure code ShortcutTask uses.
 */
package com.bradatro.h2mgc.webkit;

import android.content.DialogInterface;

final class ShortcutDeniedListener implements DialogInterface.OnClickListener {
    private ShortcutTask owner;

    ShortcutDeniedListener(ShortcutTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ShortcutTask.sendCallback(owner.webViewRef.get(), owner.callbackId, -1);
    }
}
