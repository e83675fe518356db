package com.bradatro.h2mgc.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.belsanex.common.AppEnv;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.account.ui.LoginActivity;
import com.bradatro.h2mgc.account.ui.WxBindActivity;
import com.bradatro.h2mgc.account.xiaomi.AccountLoginTask;
import com.bradatro.h2mgc.account.xiaomi.AccountStore;
import com.bradatro.h2mgc.account.xiaomi.LogoutTask;
import com.bradatro.h2mgc.account.xiaomi.VisitorBindTask;
import com.bradatro.h2mgc.data.OpenGameInfo;
import com.bradatro.h2mgc.model.CodeHolder;
import com.bradatro.h2mgc.model.TextHolder;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.bradatro.h2mgc.ui.LoginWaitingActivity;
import com.bradatro.h2mgc.ui.visitor.CoverVisitorAccountConfirmDlg;
import com.bradatro.h2mgc.ui.visitor.VisitorBindActivity;
import com.bradatro.h2mgc.util.AppUtils;
import com.bradatro.h2mgc.util.CommonUtils;
import com.h5litegame.h2mgc.R;
import com.miui.webkit_api.ValueCallback;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.utils.AuthenticatorUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's sign-in: starts the sign-in screens, turns the sign-in service's account into a service
 * token and that into the game center's own account (kept as "tg_service_token" and "huyu_uuid"),
 * and finishes a sign-in screen with the answer.
 */
public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private TinyAccountInfo accountInfo;
    private boolean useLocalAccount;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asked by a page: with a visitor token and dialogFlag the visitor is first asked to bind,
     * otherwise the sign-in starts at once.
     */
    public static void login(Activity activity, String page, String pageId, String serviceToken, boolean dialogFlag, OpenGameInfo info) {
        AccountStore.getInstance().setServiceToken(serviceToken);
        AccountStore.getInstance().setOpenGameInfo(info);
        Class<?> screen = dialogFlag && !TextUtils.isEmpty(serviceToken) ? VisitorBindActivity.class : LoginActivity.class;
        Intent intent = new Intent(activity, screen);
        intent.putExtra("tiny_game_visitor_serivice_token", serviceToken);
        intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", page);
        intent.putExtra("page_id", pageId);
        intent.putExtra("pn_gm_nf", info);
        CommonUtils.startActivitySafely(activity, intent);
    }

    /** The sign-in a permission prompt held back; it goes on as login does. */
    public static void generateAccount(Activity activity, String page, String pageId, String serviceToken, boolean dialogFlag, ValueCallback callback) {
        login(activity, page, pageId, serviceToken, dialogFlag, null);
    }

    public MiAccountManager getMiAccountManager() {
        return MiAccountManager.get(AppEnv.getContext());
    }

    public boolean isUseLocalAccount() {
        return useLocalAccount;
    }

    /** Phone sign-in keeps its account in the app instead of the device's account store. */
    public void preparePhoneLogin() {
        useLocalAccount = true;
        refreshAccount();
    }

    public void refreshAccount() {
        if (useLocalAccount) {
            getMiAccountManager().setUseLocal();
        } else {
            getMiAccountManager().setUseSystem();
        }
    }

    public boolean hasSystemAccount() {
        return android.accounts.AccountManager.get(AppEnv.getContext()).getAccountsByType("com.xiaomi").length > 0;
    }

    /** Signs in with the account already on the device and answers LoginCode.SUCCESS, or LOGIN_FAILED without one. */
    public void loginWithMiAccount(Activity activity, AccountCallback callback, boolean force, String page, String serviceToken) {
        if (callback != null) {
            callback.onLoginResult(getMiAccountManager().getXiaomiAccount() != null ? LoginCode.SUCCESS : AccountConstants.LOGIN_FAILED);
        }
    }

    /** The stored account's service token, then the game center's account, go to callback. */
    public void loginByAccountManager(Activity activity, ValueCallback callback, String serviceToken) {
        AsyncTaskUtils.executeOnPool(new ServiceTokenTask(activity, this, getMiAccountManager(), callback, serviceToken));
    }

    /** A sign-in that came with its service token: the account is stored and the token exchanged. */
    public void loginWithAccountInfo(AccountInfo info, ValueCallback callback, String serviceToken) {
        AuthenticatorUtil.addOrUpdateAccountManager(AppEnv.getContext(), info);
        WxBindActivity.setAccountInfo(info);
        loginWithServiceToken(info.serviceToken, callback, serviceToken);
    }

    /** With a visitor token the visitor's account is bound to the signed-in one, otherwise it is a plain sign-in. */
    public void loginWithServiceToken(String xmServiceToken, ValueCallback callback, String visitorServiceToken) {
        if (TextUtils.isEmpty(visitorServiceToken)) {
            AsyncTaskUtils.executeOnPool(new AccountLoginTask(xmServiceToken, callback));
            return;
        }
        TinyAccountInfo info = new TinyAccountInfo(null, xmServiceToken);
        info.visitorServiceToken = visitorServiceToken;
        AsyncTaskUtils.executeOnPool(new VisitorBindTask(info, callback));
    }

    /** The game center account, from memory or as kept by the last sign-in; null once the stored token is gone. */
    public synchronized TinyAccountInfo getAccountInfo() {
        String token = PreferenceStore.getInstance().getValue("tg_service_token");
        if (TextUtils.isEmpty(token)) {
            accountInfo = null;
        } else if (accountInfo == null) {
            String uuid = PreferenceStore.getInstance().getValue("huyu_uuid");
            if (!TextUtils.isEmpty(uuid)) {
                accountInfo = new TinyAccountInfo(uuid, token);
            }
        }
        return accountInfo;
    }

    /** Keeps the account, or forgets it for null. */
    public synchronized void setAccountInfo(TinyAccountInfo info) {
        accountInfo = info;
        PreferenceStore store = PreferenceStore.getInstance();
        if (info == null) {
            store.remove("tg_service_token");
            store.remove("huyu_uuid");
        } else {
            store.put("tg_service_token", info.serviceToken);
            store.put("huyu_uuid", info.uuid);
        }
        store.saveAsync();
    }

    public void clearAccount() {
        setAccountInfo(null);
    }

    /** Pages reload with the changed account. */
    public void notifyAccountChanged() {
        EventBus.getDefault().post(new TextHolder("account"));
    }

    public void logoff(ValueCallback callback) {
        useLocalAccount = false;
        AsyncTaskUtils.executeOnPool(new LogoutTask(callback));
    }

    /**
     * The end of a sign-in screen's sign-in: signed in, the screen gives way to the waiting screen;
     * a visitor the server did not bind is asked whether to replace it; a retry asks again; any other
     * answer is a failure.
     */
    public void onLoginFinished(BaseActivity activity, String page, TinyAccountInfo info) {
        activity.dismissLoadingDialog();
        if (info != null && !TextUtils.isEmpty(info.serviceToken) && !info.unbound) {
            activity.succeeded = activity.resultSent = activity.bindFinished = activity.actionConfirmed = true;
            String event = TextUtils.isEmpty(activity.successEvent) ? activity.resultKey : activity.successEvent;
            if (!TextUtils.isEmpty(event)) {
                ClickEventReporter.reportClick(activity.pageRef, page, event);
            }
            EventBus.getDefault().post(new CodeHolder(2));
            Intent intent = new Intent(activity, LoginWaitingActivity.class);
            intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", page);
            intent.putExtra("tiny_game_visitor_serivice_token", activity.serviceToken);
            intent.putExtra("pn_gm_nf", activity.gameInfo);
            CommonUtils.startActivitySafely(activity, intent);
            activity.finishLogin();
        } else if (info != null && info.needRetry) {
            loginByAccountManager(activity, activity, activity.serviceToken);
        } else if (info != null && info.unbound) {
            activity.resultSent = true;
            Intent intent = new Intent(activity, CoverVisitorAccountConfirmDlg.class);
            intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", page);
            intent.putExtra("tiny_account_info", info);
            intent.putExtra("tiny_game_visitor_serivice_token", activity.serviceToken);
            intent.putExtra("pn_gm_nf", activity.gameInfo);
            CommonUtils.startActivitySafely(activity, intent);
            activity.finishLogin();
        } else {
            AppUtils.showToast(TextUtils.isEmpty(activity.serviceToken) ? R.string.login_fail : R.string.bind_fail);
            activity.refreshState();
        }
    }
}
