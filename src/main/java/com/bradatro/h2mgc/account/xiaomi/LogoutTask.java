/*
 * Signs the user out on a background thread by removing the Xiaomi account and clearing its
 * cookies. Then, on the main thread, it clears the stored account info, passes the Boolean outcome
 * to the callback and calls notifyAccountChanged.
 */
package com.bradatro.h2mgc.account.xiaomi;

import android.accounts.Account;
import android.os.AsyncTask;

import com.belsanex.common.AppEnv;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.account.TinyAccountInfo;
import com.miui.webkit_api.ValueCallback;
import com.xiaomi.passport.utils.AuthenticatorUtil;

public final class LogoutTask extends AsyncTask {

    /**
     * 真正去处理数据的回调机制
     */
    private ValueCallback callback;

    public LogoutTask(ValueCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns TRUE even when no Xiaomi account exists, since the cookies are still cleared; any
     * throwable returns FALSE.
     */
    private static Boolean logout() {
        try {
            Account account = AccountManager.getInstance().getMiAccountManager().getXiaomiAccount();
            if (account != null) {
                AuthenticatorUtil.removeAccount(AppEnv.getContext(), account);
            }
            AuthenticatorUtil.clearAllXiaomiAccountCookies(AppEnv.getContext());
            return Boolean.TRUE;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return Boolean.FALSE;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return logout();
    }

    @Override
    protected final void onPostExecute(Object o) {
        Boolean succeed = (Boolean) o;
        super.onPostExecute(succeed);
        // 登出之后，存储的账号信息置为空
        AccountManager.getInstance().setAccountInfo((TinyAccountInfo) null);
        if (callback != null) {
            callback.onReceiveValue(succeed);
        }
        AccountManager.getInstance().notifyAccountChanged();
    }
}
