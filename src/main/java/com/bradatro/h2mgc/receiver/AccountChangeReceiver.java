/*
 * Logs the app out when an account-change broadcast of update type 1 arrives for the checked
 * account type while a system account is still present. It clears the stored session, account id
 * and service token, blanks the serviceToken and uuid cookies for the web game page, updates
 * LoginStatus and posts a logoff TextHolder on the default EventBus for other components to
 * handle.
 */
package com.bradatro.h2mgc.receiver;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.belsanex.common.AppEnv;
import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.model.LoginStatus;
import com.bradatro.h2mgc.model.TextHolder;
import org.greenrobot.eventbus.EventBus;

public class AccountChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, which never matches the type 1 handled below.
        int type = intent.getIntExtra("extra_update_type", -1);
        Logger.log("account change type=" + type);
        Account account = intent.getParcelableExtra("extra_account");
        if (account != null && TextUtils.equals(account.type, "com.xiaomi")) {
            // 这里只处理退出的情况
            if (1 == type) {
                boolean hasSystemAccount = AccountManager.getInstance().hasSystemAccount();
                // Without a system account the stored login data is left untouched.
                if (!hasSystemAccount) {
                    Logger.log("none system account");
                    return;
                }
                PreferenceStore p = PreferenceStore.getInstance();
                p.removeEntry("session");
                p.removeEntry("appAccountId");
                p.removeEntry("tg_service_token");
                // The three removals are persisted together by one asynchronous save.
                p.saveAsync();
                try {
                    // Before Lollipop, CookieSyncManager has to exist before CookieManager is used
                    // and has to be synced afterwards to flush the changes; later versions skip
                    // both steps.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        CookieSyncManager.createInstance(AppEnv.getContext());
                    }
                    CookieManager cm = CookieManager.getInstance();
                    cm.setAcceptCookie(true);
                    // Setting each cookie name with an empty value overwrites the stored one; both
                    // URL forms, with and without the query, get the same two cookies.
                    cm.setCookie("https://web.games.example/h5lite/index.html?t=tiny", "serviceToken=");
                    cm.setCookie("https://web.games.example/h5lite/index.html?t=tiny", "uuid=");
                    cm.setCookie("https://web.games.example/h5lite/index.html", "serviceToken=");
                    cm.setCookie("https://web.games.example/h5lite/index.html", "uuid=");
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        CookieSyncManager.getInstance().sync();
                    }
                    LoginStatus.update(2, "");
                    EventBus.getDefault().post(new TextHolder("logoff"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
