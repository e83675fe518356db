/*
 * Declares a future-style handle for a pending local-features operation: callers can cancel it,
 * poll isDone and isCancelled, or call getResult, which returns an untyped Object and reports
 * failures through a shared list of checked exceptions.
 */
package com.xiaomi.passport.LocalFeatures;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.account.exception.InvalidUserNameException;
import com.xiaomi.accountsdk.account.exception.NeedVerificationException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.BaseAccountActivity;
import com.xiaomi.accountsdk.request.InvalidResponseException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public interface LocalFeaturesManagerFuture {
    boolean cancel(boolean mayInterruptIfRunning);

    /**
     * Returns Object, so callers cast to whatever type the issuing operation delivers; both
     * getResult forms declare the same throws list.
     */
    Object getResult() throws AuthenticatorException, OperationCanceledException, InvalidCredentialException, InvalidUserNameException, NeedVerificationException, BaseAccountActivity, AuthenticationFailureException, InvalidResponseException, IOException;

    Object getResult(long timeout, TimeUnit unit) throws AuthenticatorException, OperationCanceledException, InvalidCredentialException, InvalidUserNameException, NeedVerificationException, BaseAccountActivity, AuthenticationFailureException, InvalidResponseException, IOException;

    boolean isCancelled();

    boolean isDone();
}
