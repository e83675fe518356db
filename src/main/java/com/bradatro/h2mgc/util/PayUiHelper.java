package com.bradatro.h2mgc.util;

/**
 * Pay screen UI steps taken before the pay SDK's own screen shows.
 */
public final class PayUiHelper {
    private PayUiHelper() {
    }

    /**
     * Hides the pay loading indicator. The app shows none before the SDK screen (the order dialogs are
     * closed by the handlers themselves), so there is nothing to hide.
     */
    public static void hideLoading() {
    }
}
