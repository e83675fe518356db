/*
 * Creates the phone sign-in controller lazily on the first request and hands that same controller
 * to every later caller.
 */
package com.bradatro.h2mgc.account.xiaomi;

import com.xiaomi.passport.uicontroller.PhoneLoginController;

/** Holds the one phone sign-in controller of the app. */
public final class AccountServiceProvider {
    private static final AccountServiceProvider INSTANCE = new AccountServiceProvider();
    private PhoneLoginController controller;

    private AccountServiceProvider() {
    }

    public static AccountServiceProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads asking at once cannot each build their own controller.
     */
    public synchronized PhoneLoginController getAccountService() {
        if (controller == null) {
            controller = new PhoneLoginController();
        }
        return controller;
    }
}
