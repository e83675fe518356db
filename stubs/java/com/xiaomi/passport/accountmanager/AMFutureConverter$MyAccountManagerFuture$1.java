package com.xiaomi.passport.accountmanager;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Stand-in for the passport SDK's placeholder body of its account-manager future; the future only
 * gets its value through setResult/setException, so this never runs.
 */
final class AMFutureConverter$MyAccountManagerFuture$1 implements Callable<Bundle> {
    @Override
    public Bundle call() {
        throw new IllegalStateException("this should never be called");
    }
}
