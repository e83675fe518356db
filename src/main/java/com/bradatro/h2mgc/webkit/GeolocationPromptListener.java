/*
 * Answers a WebView geolocation request from the prompt dialog that WebChromeClientImpl builds.
 */
package com.bradatro.h2mgc.webkit;

import android.content.DialogInterface;

import com.miui.webkit_api.GeolocationPermissions;

final class GeolocationPromptListener implements DialogInterface.OnClickListener {
    private WebChromeClientImpl owner;
    private GeolocationPermissions.Callback callback;
    private String origin;

    GeolocationPromptListener(WebChromeClientImpl owner, GeolocationPermissions.Callback callback, String origin) {
        this.owner = owner;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Allow grants access and asks the WebView to remember the choice. Deny refuses without
        // remembering. Any other button leaves the callback unanswered.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            callback.invoke(origin, true, true);
        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
            callback.invoke(origin, false, false);
        }
    }
}
