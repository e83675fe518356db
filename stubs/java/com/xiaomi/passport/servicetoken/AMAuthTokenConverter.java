package com.xiaomi.passport.servicetoken;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.os.Bundle;

/** Stand-in for the passport SDK's converter of service-token answers to account-manager answers. */
public class AMAuthTokenConverter {
    /** Null when the answer carries a token, else the failure as an exception. */
    public static Exception toAMException(ServiceTokenResult result) {
        if (result == null) {
            return new AuthenticatorException("no result");
        }
        return result.errorCode == ServiceTokenResult.ErrorCode.ERROR_NONE ? null
                : new AuthenticatorException(result.errorCode.name());
    }

    public static Bundle toAMBundle(ServiceTokenResult result) throws ConvertException {
        if (result.serviceToken == null) {
            throw new ConvertException(result.errorCode.name(), "no service token");
        }
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_AUTHTOKEN, result.serviceToken);
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, result.userId);
        return bundle;
    }

    /** The conversion failure: the answer's error code and a message. */
    public static class ConvertException extends Exception {
        public final String errorCode;
        public final String errorMsg;

        public ConvertException(String errorCode, String errorMsg) {
            super(errorMsg);
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }
}
