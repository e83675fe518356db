package com.xiaomi.passport.utils;

import android.accounts.AccountManager;
import android.os.Bundle;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.PasswordLoginParams;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.account.exception.InvalidUserNameException;
import com.xiaomi.accountsdk.account.exception.NeedCaptchaException;
import com.xiaomi.accountsdk.account.exception.NeedNotificationException;
import com.xiaomi.passport.PassportStandIn;

/** Stand-in for the passport SDK's sign-in helper, answered by PassportStandIn. */
public class AccountHelper {
    public static AccountInfo loginByPassword(PasswordLoginParams params) throws InvalidCredentialException, InvalidUserNameException, NeedCaptchaException, NeedNotificationException {
        return PassportStandIn.passwordLogin(params);
    }

    /** The answer an account authenticator gives for a signed-in account. */
    public static Bundle getAuthenticatorResponseBundle(AccountInfo info, boolean needRetry) {
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, info.userId);
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, PassportStandIn.ACCOUNT_TYPE);
        bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
        bundle.putBoolean("need_retry_on_authenticator_response_result", needRetry);
        return bundle;
    }
}
