package com.xiaomi.passport.accountmanager;

import android.accounts.AuthenticatorException;

import com.xiaomi.passport.servicetoken.AMAuthTokenConverter;
import com.xiaomi.passport.servicetoken.AMAuthTokenConverter$ConvertException;
import com.xiaomi.passport.servicetoken.ServiceTokenFuture;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;

/**
 * Blocks on the service-token future, then completes amFuture exactly once, with either a Bundle
 * or an exception.
 */
final class AMFutureConverter$1 implements Runnable {
    final ServiceTokenFuture stFuture;
    final AMFutureConverter$MyAccountManagerFuture amFuture;

    AMFutureConverter$1(ServiceTokenFuture serviceTokenFuture, AMFutureConverter$MyAccountManagerFuture myAccountManagerFuture) {
        this.stFuture = serviceTokenFuture;
        this.amFuture = myAccountManagerFuture;
    }

    @Override
    public final void run() {
        ServiceTokenResult resp = this.stFuture.get();
        // An error result is reported as an exception before any Bundle conversion is tried.
        Exception ex = AMAuthTokenConverter.toAMException(resp);
        if (ex != null) {
            this.amFuture.setException(ex);
            return;
        }
        try {
            this.amFuture.setResult(AMAuthTokenConverter.toAMBundle(resp));
        } catch (AMAuthTokenConverter$ConvertException e) {
            // A failed conversion becomes an AuthenticatorException whose message carries both
            // fields, in the form "errorCode=X;errorMsg:Y".
            this.amFuture.setException(new AuthenticatorException(
                    String.format("errorCode=%s;errorMsg:%s", e.errorCode, e.errorMsg)));
        }
    }
}
