package com.xiaomi.passport.accountmanager;

import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * An AccountManagerFuture that gets its value only through setResult or setException. FutureTask
 * keeps the first of these and ignores later calls.
 */
class AMFutureConverter$MyAccountManagerFuture extends FutureTask<Bundle> implements AccountManagerFuture<Bundle> {
    public AMFutureConverter$MyAccountManagerFuture() {
        super(new AMFutureConverter$MyAccountManagerFuture$1());
    }

    /**
     * A null timeout means wait without limit. Interruption, timeout and cancellation all end in
     * OperationCanceledException.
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
            // Runs on every path. It has no effect once the task is done; after a timeout it stops
            // the wait, so later reads fail as cancelled.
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
        // The timeout is boxed so that null can stand for "no limit" in internalGetResult.
        return internalGetResult(Long.valueOf(timeout), unit);
    }

    /**
     * This is public so the converter Runnable can complete the future; FutureTask's own method is
     * protected.
     */
    public void setException(Exception ex) {
        super.setException(ex);
    }

    public void setResult(Bundle result) {
        super.set(result);
    }
}
