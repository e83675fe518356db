package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.xiaomi.passport.PassportStandIn;
import com.xiaomi.passport.servicetoken.ServiceTokenFuture;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.passport.servicetoken.data.XmAccountVisibility;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the passport SDK's account manager. The signed-in account lives in the device's
 * account store (type com.xiaomi) in system mode, or in this app alone in local mode (also the
 * fallback where the device refuses an account of that type). Service tokens come from
 * PassportStandIn.
 */
public class MiAccountManager {
    private static MiAccountManager instance;
    private final Context context;
    private boolean useSystem = true;
    private Account localAccount;
    private String localPassToken;

    private MiAccountManager(Context context) {
        this.context = context;
    }

    /** The manager of the application (a new application, as a test's, gets a new one). */
    public static synchronized MiAccountManager get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new MiAccountManager(app);
        }
        return instance;
    }

    public synchronized void setUseLocal() {
        useSystem = false;
    }

    public synchronized void setUseSystem() {
        useSystem = true;
    }

    public synchronized boolean isUseSystem() {
        return useSystem;
    }

    public synchronized Account getXiaomiAccount() {
        if (!useSystem) {
            return localAccount;
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType(PassportStandIn.ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }

    public synchronized void addOrUpdateAccount(String userId, String passToken) {
        Account account = new Account(userId, PassportStandIn.ACCOUNT_TYPE);
        if (useSystem) {
            try {
                AccountManager am = AccountManager.get(context);
                for (Account old : am.getAccountsByType(PassportStandIn.ACCOUNT_TYPE)) {
                    if (!old.equals(account)) {
                        am.removeAccountExplicitly(old);
                    }
                }
                am.addAccountExplicitly(account, null, null);
                am.setUserData(account, "passToken", passToken);
                return;
            } catch (SecurityException notAuthenticator) {
                useSystem = false;
            }
        }
        localAccount = account;
        localPassToken = passToken;
    }

    public synchronized void removeAccount(Account account) {
        if (useSystem) {
            AccountManager.get(context).removeAccountExplicitly(account);
        } else if (account.equals(localAccount)) {
            localAccount = null;
            localPassToken = null;
        }
    }

    /** The service token of the signed-in account for a service, or ERROR_NO_ACCOUNT. */
    public ServiceTokenFuture getServiceToken(Context context, String sid) {
        Account account = getXiaomiAccount();
        if (account == null) {
            return new ServiceTokenFuture(new ServiceTokenResult(sid, ServiceTokenResult.ErrorCode.ERROR_NO_ACCOUNT, null, null));
        }
        return new ServiceTokenFuture(new ServiceTokenResult(sid, ServiceTokenResult.ErrorCode.ERROR_NONE,
                PassportStandIn.serviceToken(account.name, sid), account.name));
    }

    /** The next getServiceToken for that account and service gives a new token. */
    public void invalidateServiceToken(Context context, ServiceTokenResult result) {
        if (result != null && result.userId != null) {
            PassportStandIn.invalidate(result.userId, result.sid);
        }
    }

    public Future<XmAccountVisibility> canAccessAccount(Context context) {
        FutureTask<XmAccountVisibility> task = new FutureTask<>(() -> {
            Account account = getXiaomiAccount();
            return account == null
                    ? new XmAccountVisibility(XmAccountVisibility.ErrorCode.ERROR_NO_ACCOUNT, false, null, null)
                    : new XmAccountVisibility(XmAccountVisibility.ErrorCode.ERROR_NONE, true, account, null);
        });
        task.run();
        return task;
    }
}
