package com.xiaomi.passport.utils;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.AccountUrls;
import com.xiaomi.passport.accountmanager.MiAccountManager;

/** Stand-in for the passport SDK's account-store helper: keeps the signed-in account in MiAccountManager's store. */
public class AuthenticatorUtil {
    public static void addOrUpdateAccountManager(Context context, AccountInfo info) {
        MiAccountManager.get(context).addOrUpdateAccount(info.userId, info.passToken);
    }

    public static void removeAccount(Context context, Account account) {
        MiAccountManager.get(context).removeAccount(account);
    }

    /** Expires every cookie of the sign-in service's site. */
    public static void clearAllXiaomiAccountCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(AccountUrls.URL_ACCOUNT_BASE);
        if (TextUtils.isEmpty(cookies)) {
            return;
        }
        for (String cookie : cookies.split(";")) {
            String name = cookie.split("=")[0].trim();
            cookieManager.setCookie(AccountUrls.URL_ACCOUNT_BASE, name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        }
        cookieManager.flush();
    }

    public static void handleAccountAuthenticatorResponse(AccountAuthenticatorResponse response, Bundle result) {
        if (response != null) {
            response.onResult(result);
        }
    }
}
