/*
 * Declares account and auth-token operations on Android Account objects that an implementation
 * must supply; each method takes a Context, and token fetching hands back an AccountManagerFuture
 * for the caller to resolve.
 */
package com.xiaomi.passport.servicetoken;

import android.accounts.Account;
import android.accounts.AccountManagerFuture;
import android.content.Context;

public interface IAMUtil {
    Account getXiaomiAccount(Context context);

    void invalidateAuthToken(Context context, String tokenType);

    String peekAuthToken(Context context, String authTokenType, Account account);

    String getSlh(Context context, String userId, Account account);

    String getPh(Context context, String userId, Account account);

    /**
     * The future is a raw type, so callers must cast whatever its result returns.
     */
    AccountManagerFuture getAuthToken(Context context, String type, Account arrayAccount);

    String getCUserId(Context context, Account account);
}
