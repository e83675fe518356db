/*
 * Fetches a Xiaomi service token off the main thread and turns it into a login or a callback
 * result. doInBackground runs fetchServiceToken, which invalidates a token once 48 hours have
 * passed since the last recorded refresh and then fetches again. Back on the main thread,
 * onPostExecute logs in with a good token through loginWithServiceToken, or launches the account
 * intent when user interaction is needed. Otherwise it hands the callback null or a
 * TinyAccountInfo. The activity is held weakly so the background work does not keep a closed
 * screen alive.
 */
package com.bradatro.h2mgc.account;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belsanex.common.AppEnv;
import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.log.Logger;
import com.miui.webkit_api.ValueCallback;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.passport.servicetoken.ServiceTokenResult.ErrorCode;

import java.lang.ref.WeakReference;

final class ServiceTokenTask extends AsyncTask {

    private AccountManager accountHelper;
    private MiAccountManager accountManager;
    private ValueCallback callback;
    /**
     * Read only in onPostExecute, where a cleared reference skips the interaction intent and falls
     * through to a null callback.
     */
    private WeakReference activityRef;
    private String loginSource;

    /**
     * 启动一个异步任务，获取tokenservice信息
     *
     * @param activity
     * @param accountManager
     */
    public ServiceTokenTask(Activity activity, AccountManager accountHelper, MiAccountManager accountManager,
                             ValueCallback callback, String loginSource) {
        activityRef = new WeakReference(activity);
        this.accountHelper = accountHelper;
        this.accountManager = accountManager;
        this.callback = callback;
        this.loginSource = loginSource;
    }

    private ServiceTokenResult fetchServiceToken() {
        // Returns null without a request when either manager is missing, and onPostExecute then
        // takes its null-result branch.
        if (accountHelper == null || accountManager == null) {
            return null;
        }


        // An empty or null loginSource picks the service id huyuh5game, and any other value picks
        // huyuh5v.
        String sid = TextUtils.isEmpty(loginSource) ? "huyuh5game" : "huyuh5v";

        ServiceTokenResult result = null;
        try {
            result = accountManager.getServiceToken(AppEnv.getContext(), sid).get();
            // 48 hours in milliseconds: 48 * 60 * 60 * 1000 = 172800000.
            long refreshTime = 48 * 60 * 60 * 1000L;
            //先读缓存，判断是否刷新token
            String timeStr = PreferenceStore.getInstance().getString("h5_gamecenter_account_invalidate_time", "0");
            boolean needInvalidate = false;
            // The default "0" passes the digit check, so with nothing stored the first run finds
            // the current time minus 0 past the window and invalidates. A non-digit value skips
            // invalidation.
            if (TextUtils.isDigitsOnly(timeStr)) {
                long time = Long.valueOf(timeStr);
                if (System.currentTimeMillis() - time > refreshTime) {
                    needInvalidate = true;
                }
            }

            if (result != null) {
                if (needInvalidate) {
                    Logger.log("Refresh Token Time=" + refreshTime);
                    accountManager.invalidateServiceToken(AppEnv.getContext(), result);
                    // Recording the invalidation time keeps the next refresh at least 48 hours
                    // away.
                    PreferenceStore.getInstance().put("h5_gamecenter_account_invalidate_time", "" + System.currentTimeMillis());
                    PreferenceStore.getInstance().saveAsync();
                }

                try {
                    Thread.sleep(100L);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // The token is fetched a second time whenever the first fetch returned a result,
                // whether or not it was invalidated, so the caller gets the value after any
                // refresh.
                result = accountManager.getServiceToken(AppEnv.getContext(), sid).get();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }


    @Override
    protected final Object doInBackground(Object[] objects) {

        return fetchServiceToken();
    }


    @Override
    protected final void onPostExecute(Object o) {
        ServiceTokenResult result = (ServiceTokenResult)o;
        super.onPostExecute(result);

        if (callback != null) {
            try {
                if (result != null) {
                    if (result.errorCode == ErrorCode.ERROR_NONE) {
                        accountHelper.loginWithServiceToken(result.serviceToken, callback, loginSource);
                        return;
                    }

                    if (result.errorCode == ErrorCode.ERROR_USER_INTERACTION_NEEDED) {
                        Intent intent = result.intent;
                        // With no live activity the intent is not started, and the callback
                        // receives null below.
                        if (activityRef.get() != null) {
                            ((Activity)activityRef.get()).startActivityForResult(intent, 512);
                            return;
                        }
                    }
                    callback.onReceiveValue(null);
                } else {
                    // With no token result, only a manager that uses the system account yields a
                    // TinyAccountInfo; otherwise the callback gets null.
                    if (accountManager == null || !accountManager.isUseSystem()) {
                        callback.onReceiveValue(null);
                        return;
                    }
                    TinyAccountInfo info = new TinyAccountInfo(true, loginSource);

                    callback.onReceiveValue(info);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                callback.onReceiveValue(null);
            }
        }
    }
}
