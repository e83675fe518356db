/*
 * Mirrors a subset of android.accounts.AccountManager's method signatures as an interface. Most
 * operations return an AccountManagerFuture and accept a callback plus Handler. getAccounts,
 * getAccountsByType and getAuthenticatorTypes return arrays directly, and clearPassword and
 * invalidateAuthToken return nothing.
 */
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.accounts.AuthenticatorException;
import android.accounts.OnAccountsUpdateListener;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;

public interface IAccountManager {
    AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures, Bundle addAccountOptions, Activity activity, AccountManagerCallback<Bundle> accountManagerCallback, Handler handler);

    /**
     * Pairs with removeOnAccountsUpdatedListener, which takes only the listener, so the Handler
     * and flag given here are not needed to unregister.
     */
    void addOnAccountsUpdatedListener(OnAccountsUpdateListener onAccountsUpdateListener, Handler handler, boolean updateImmediately);

    /**
     * Unlike getAuthToken, returns the token as a String rather than a future, and reports failure
     * through the three checked exceptions.
     */
    String blockingGetAuthToken(Account account, String authTokenType, boolean notifyAuthFailure) throws AuthenticatorException, OperationCanceledException, IOException;

    void clearPassword(Account account);

    AccountManagerFuture<Bundle> confirmCredentials(Account account, Bundle options, Activity activity, AccountManagerCallback<Bundle> accountManagerCallback, Handler handler);

    AccountManagerFuture<Bundle> editProperties(String accountType, Activity activity, AccountManagerCallback<Bundle> accountManagerCallback, Handler handler);

    Account[] getAccounts();

    Account[] getAccountsByType(String accountType);

    AccountManagerFuture<Account[]> getAccountsByTypeAndFeatures(String accountType, String[] features, AccountManagerCallback<Account[]> accountManagerCallback, Handler handler);

    AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options, Activity activity, AccountManagerCallback<Bundle> accountManagerCallback, Handler handler);

    /**
     * Overload of the getAuthToken above that takes a notifyAuthFailure flag in place of an
     * Activity; the two signatures differ only in that parameter.
     */
    AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options, boolean notifyAuthFailure, AccountManagerCallback<Bundle> accountManagerCallback, Handler handler);

    /**
     * Takes two option bundles, addAccountOptions and getAuthTokenOptions, keeping settings for
     * adding an account apart from those for requesting the token.
     */
    AccountManagerFuture<Bundle> getAuthTokenByFeatures(String accountType, String authTokenType, String[] features, Activity activity, Bundle addAccountOptions, Bundle getAuthTokenOptions, AccountManagerCallback<Bundle> accountManagerCallback, Handler handler);

    AuthenticatorDescription[] getAuthenticatorTypes();

    AccountManagerFuture<Boolean> hasFeatures(Account account, String[] features, AccountManagerCallback<Boolean> accountManagerCallback, Handler handler);

    /**
     * Identifies the token by account type and token string, not by an Account object.
     */
    void invalidateAuthToken(String accountType, String authToken);

    AccountManagerFuture<Bundle> removeAccount(Account account, AccountManagerCallback<Bundle> accountManagerCallback, Handler handler);

    void removeOnAccountsUpdatedListener(OnAccountsUpdateListener onAccountsUpdateListener);

    AccountManagerFuture<Bundle> updateCredentials(Account account, String authTokenType, Bundle options, Activity activity, AccountManagerCallback<Bundle> accountManagerCallback, Handler handler);
}
