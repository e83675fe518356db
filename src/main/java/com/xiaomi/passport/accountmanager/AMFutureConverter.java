/*
 * Bridges a service-token future to the account manager's future API. A ResultCopier waits on a
 * ServiceTokenFuture and completes a MyAccountManagerFuture with either an exception or a result
 * bundle. MyAccountManagerFuture is a FutureTask completed from outside through
 * setResult/setException. Its getResult calls turn FutureTask failures into the exceptions the
 * account-manager API declares.
 */
package com.xiaomi.passport.accountmanager;

import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import com.xiaomi.passport.servicetoken.AMAuthTokenConverter;
import com.xiaomi.passport.servicetoken.ServiceTokenFuture;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Turns a service-token future into an account-manager future: ResultCopier waits for the one and
 * completes the other.
 */
final class AMFutureConverter {
    private AMFutureConverter() {
    }

    static final class ResultCopier implements Runnable {
        final ServiceTokenFuture stFuture;
        final MyAccountManagerFuture amFuture;

        ResultCopier(ServiceTokenFuture serviceTokenFuture, MyAccountManagerFuture myAccountManagerFuture) {
            this.stFuture = serviceTokenFuture;
            this.amFuture = myAccountManagerFuture;
        }

        @Override
        public final void run() {
            // The error check comes before conversion, so a failed result never reaches
            // toAMBundle.
            ServiceTokenResult resp = this.stFuture.get();
            Exception ex = AMAuthTokenConverter.toAMException(resp);
            if (ex != null) {
                this.amFuture.setException(ex);
                return;
            }
            // A result the converter rejects becomes an AuthenticatorException whose message
            // carries the converter's code and text, in the form
            // "errorCode=<code>;errorMsg:<msg>".
            try {
                this.amFuture.setResult(AMAuthTokenConverter.toAMBundle(resp));
            } catch (AMAuthTokenConverter.ConvertException e) {
                this.amFuture.setException(new AuthenticatorException(
                        String.format("errorCode=%s;errorMsg:%s", e.errorCode, e.errorMsg)));
            }
        }
    }

    static class MyAccountManagerFuture extends FutureTask<Bundle> implements AccountManagerFuture<Bundle> {
        public MyAccountManagerFuture() {
            // FutureTask rejects a null callable, so a body is needed even though completion comes
            // from setResult/setException.
            super(new NeverCalled());
        }

        /**
         * A null timeout means an untimed get that waits until the future completes.
         */
        private Bundle internalGetResult(Long timeout, TimeUnit unit)
                throws AuthenticatorException, OperationCanceledException, IOException {
            try {
                if (timeout == null) {
                    return (Bundle) get();
                }
                return (Bundle) get(timeout.longValue(), unit);
            } catch (InterruptedException interrupted) {
                // reported as OperationCanceledException below
            } catch (TimeoutException timedOut) {
                // reported as OperationCanceledException below
            } catch (ExecutionException executionException) {
                // The cause is whatever setException stored. An IOException or
                // AuthenticatorException is rethrown as is, and an UnsupportedOperationException
                // is wrapped in AuthenticatorException. Runtime exceptions and errors pass through
                // unchanged, and any other checked cause is wrapped in IllegalStateException.
                Throwable ex = executionException.getCause();
                if (ex instanceof IOException) {
                    throw ((IOException) ex);
                } else if (ex instanceof UnsupportedOperationException) {
                    throw new AuthenticatorException(ex);
                } else {
                    if (ex instanceof AuthenticatorException) {
                        throw ((AuthenticatorException) ex);
                    } else if (ex instanceof RuntimeException) {
                        throw ((RuntimeException) ex);
                    } else if (ex instanceof Error) {
                        throw ((Error) ex);
                    } else {
                        throw new IllegalStateException(ex);
                    }
                }
            } catch (CancellationException cancelled) {
                // reported as OperationCanceledException below
            } finally {
                // This runs on every path. After a completed get, cancel has no effect because the
                // future is already done. After an interrupt or timeout, it cancels the pending
                // future, so a later setResult from ResultCopier is ignored.
                cancel(true);
            }
            throw new OperationCanceledException();
        }

        @Override
        public Bundle getResult() throws AuthenticatorException, OperationCanceledException, IOException {
            return internalGetResult(null, null);
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit)
                throws AuthenticatorException, OperationCanceledException, IOException {
            // The timeout is boxed so internalGetResult can tell a timed call from an untimed one.
            return internalGetResult(Long.valueOf(timeout), unit);
        }

        /**
         * FutureTask's set and setException are protected; these public methods let ResultCopier
         * complete the future.
         */
        public void setException(Exception ex) {
            super.setException(ex);
        }

        public void setResult(Bundle result) {
            super.set(result);
        }
    }

    /**
     * The placeholder body of MyAccountManagerFuture; the future only gets its value through
     * setResult/setException, so this never runs.
     */
    private static final class NeverCalled implements Callable<Bundle> {
        @Override
        public Bundle call() {
            throw new IllegalStateException("this should never be called");
        }
    }
}
