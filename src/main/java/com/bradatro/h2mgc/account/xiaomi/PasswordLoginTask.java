/*
 * Performs a username and password login and routes the outcome back to PasswordLoginActivity.
 * onPreExecute shows a progress dialog, and doInBackground calls login, which stores any
 * AccountInfo in a field and returns the exception it caught instead of throwing. onPostExecute
 * dismisses the dialog and either passes the account to AccountManager or dispatches on the
 * exception type to captcha loading, the risk page, toasts or phone quick login, reporting clicks
 * along the way. setSourceAndGame and setCaptcha must be called before execute, since the
 * background and result steps read those fields.
 */
package com.bradatro.h2mgc.account.xiaomi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.account.ui.CaptchaCallback;
import com.bradatro.h2mgc.account.ui.CaptchaLoadTask;
import com.bradatro.h2mgc.account.ui.PasswordLoginActivity;
import com.bradatro.h2mgc.account.ui.PhoneQuickLoginActivity;
import com.bradatro.h2mgc.data.OpenGameInfo;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.bradatro.h2mgc.util.AppUtils;
import com.h5litegame.h2mgc.R;
import com.miui.webkit_api.ValueCallback;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.PasswordLoginParams;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.account.exception.InvalidUserNameException;
import com.xiaomi.accountsdk.account.exception.NeedCaptchaException;
import com.xiaomi.accountsdk.account.exception.NeedNotificationException;
import com.xiaomi.passport.utils.AccountHelper;

import java.lang.ref.WeakReference;

public final class PasswordLoginTask extends AsyncTask {

    /**
     * 用户名、密码登录
     */
    private String userName;
    private String password;

    /**
     * 图形验证码编码，如果有，则传入
     */
    private String captchaCode;

    /**
     * 图形验证码token，如果有，则传入
     */
    private String captchaToken;

    /**
     * 来源标识，非空时使用huyuh5v作为sid
     */
    private String sourceTag;

    /**
     * 跳转引导标识，如果有，则传入
     */
    private String refSource;

    /**
     * 外层页面标识，如果有，则传入
     */
    private String refPage;

    /**
     * 访问返回的处理数据
     */
    private AccountInfo accountInfo;

    /**
     * 启动这个登录，会展示一个对话框
     */
    private ProgressDialog progressDialog;

    /**
     * 登录页面的弱引用
     */
    private WeakReference activityRef;

    /**
     * 跳转时携带的游戏信息，如果有，则传入
     */
    private OpenGameInfo gameInfo;

    /**
     * 发起一个登录请求
     *
     * @param passwordLoginActivity
     * @param username
     * @param password
     * @param xref
     * @param ref
     */
    public PasswordLoginTask(PasswordLoginActivity passwordLoginActivity, String username, String password, String xref, String ref) {
        // The activity is later cast to CaptchaCallback and ValueCallback, so it must implement
        // both; the weak reference lets it be collected while the request runs.
        activityRef = new WeakReference(passwordLoginActivity);
        this.userName = username;
        this.password = password;
        this.refSource = xref;
        this.refPage = ref;
    }

    /**
     * The tag is read in login for the service id and in onPostExecute for the risk page, so it
     * must be set before execute.
     */
    public final void setSourceAndGame(String tag, OpenGameInfo openGameInfo) {
        this.sourceTag = tag;
        this.gameInfo = openGameInfo;
    }

    public final void setCaptcha(String code, String token) {
        // A non-empty code makes login send the captcha, and makes onPostExecute treat a further
        // captcha demand as a failure instead of loading a new captcha.
        captchaCode = code;
        captchaToken = token;
    }

    /**
     * 处理登录业务的方法
     */
    private Exception login() {
        // The device id comes from DeviceIdHelper and is null if it could not be loaded.
        PasswordLoginParams.Builder passwordLoginBuilder = new PasswordLoginParams.Builder().userId(userName).password(password).deviceId(DeviceIdHelper.getInstance().getDeviceId());
        // This is the same service-id rule as in ServiceTokenTask: an empty sourceTag gives
        // huyuh5game.
        passwordLoginBuilder.serviceId(TextUtils.isEmpty(sourceTag) ? "huyuh5game" : "huyuh5v");

        // The captcha token goes in as the ick only when a captcha code is present.
        PasswordLoginParams passwordLoginParams = !TextUtils.isEmpty(captchaCode) ?
                passwordLoginBuilder.captchaCode(captchaCode).captchaIck(captchaToken).build() : passwordLoginBuilder.build();

        try {
            // Written on the background thread; AsyncTask makes this field visible to
            // onPostExecute, which checks it before the returned exception.
            accountInfo = AccountHelper.loginByPassword(passwordLoginParams);
        } catch (NeedCaptchaException e) {
            return e;
        } catch (NeedNotificationException e) {
            return e;
        } catch (InvalidCredentialException e) {
            return e;
        } catch (InvalidUserNameException e) {
            return e;
        } catch (Exception e) {
            // Every exception is returned, not thrown, and null means loginByPassword returned
            // without throwing. onPostExecute tells the types apart with instanceof.
            return e;
        }
        return null;
    }

    /**
     * 隐藏加载对话框
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                // Clearing the field makes later calls skip. This matters because AsyncTask's
                // onCancelled(Object) also calls onCancelled(), so both dismiss paths run on
                // cancel.
                progressDialog = null;
            } catch (Throwable e) {
                Logger.logError(e);
            }
        }
    }

    /**
     * 后台工作
     */
    @Override
    protected final Object doInBackground(Object[] objects) {
        return login();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        dismissProgressDialog();
    }

    @Override
    protected final void onCancelled(Object e) {
        super.onCancelled((Exception) e);
        dismissProgressDialog();
    }

    @Override
    protected final void onPostExecute(Object o) {
        Exception exception = (Exception)o;
        super.onPostExecute(exception);
        dismissProgressDialog();

        // Success is judged by accountInfo, not by a null exception; a null AccountInfo with no
        // exception falls to the final generic-failure branch.
        if (accountInfo != null) {
            ClickEventReporter.reportClick(refPage, refSource, "login_by_account_succ");
            // A collected activity passes a null callback to loginWithAccountInfo.
            AccountManager.getInstance().loginWithAccountInfo(accountInfo, (ValueCallback) this.activityRef.get(), sourceTag);
            return;
        }

        // For NeedCaptchaException, a first attempt without a captcha code starts CaptchaLoadTask. A retry that
        // already carried a code is reported as a failure.
        if (exception instanceof NeedCaptchaException) {
            if (TextUtils.isEmpty(captchaCode)) {
                NeedCaptchaException captchaNeededException = (NeedCaptchaException) exception;
                // If the activity is gone, this branch ends with no toast, report or captcha.
                if (activityRef.get() != null) {
                    CaptchaLoadTask captchaLoadTask = new CaptchaLoadTask((CaptchaCallback) activityRef.get(), captchaNeededException.getCaptchaUrl());
                    // The captcha loads on the shared pool with the activity as its
                    // CaptchaCallback.
                    AsyncTaskUtils.executeOnPool(captchaLoadTask, new Void[0]);
                    return;
                }
            } else {
                ClickEventReporter.reportClick(refPage, refSource, "login_by_account_captcha_except");
                AppUtils.showToastWithDuration(R.string.err_login_exception, Toast.LENGTH_SHORT);
                if (activityRef.get() != null) {
                    ((PasswordLoginActivity)activityRef.get()).onLoginFailed();
                    return;
                }
            }
        } else if (exception instanceof NeedNotificationException) {
            // For NeedNotificationException, the activity is handed on through CommonUtils.startLoginRisk along with the sources and game info,
            // then told the login failed.
            if (activityRef.get() != null) {
                // With no live activity this branch ends silently, with no toast or report.
                CommonUtils.startLoginRisk((Activity) activityRef.get(), ((NeedNotificationException) exception).getNotificationUrl(), refSource, sourceTag, gameInfo);
                ((PasswordLoginActivity)activityRef.get()).onLoginFailed();
                return;
            }
        } else if (exception instanceof InvalidUserNameException) {
            // 用户名不存在
            AppUtils.showToastWithDuration(R.string.err_user_id, Toast.LENGTH_SHORT);
            // Unlike the other failures, an unknown user name reports no click and does not call
            // onLoginFailed.
            return;
        } else if (exception instanceof InvalidCredentialException) {
            //密码错误
            InvalidCredentialException e = (InvalidCredentialException) exception;
            String captchaUrl = e.captchaUrl;
            // With no captchaUrl, e.hasPassword picks between the wrong-password message and redirecting to
            // PhoneQuickLoginActivity.
            if (TextUtils.isEmpty(captchaUrl)) {
                // 没有验证码
                if (e.hasPassword) {
                    // 用户名存在 但密码不正确
                    AppUtils.showToastWithDuration(R.string.err_user_id_psw_cannot_match, Toast.LENGTH_SHORT);
                } else {
                    // 尚未设置密码，跳转到手机快捷登录
                    AppUtils.showToastWithDuration(R.string.err_has_not_psw, Toast.LENGTH_SHORT);
                    if (activityRef.get() != null) {
                        Intent intent = new Intent((Context) activityRef.get(), PhoneQuickLoginActivity.class);
                        CommonUtils.startActivitySafely((Context) activityRef.get(), intent);
                        ((PasswordLoginActivity)activityRef.get()).onLoginFailed();
                    }
                }
                // Both no-captcha outcomes end here; only the wrong-password toast leaves the
                // screen as it was, without calling onLoginFailed.
                return;
            } else {
                // Same rule as for NeedCaptchaException: the first attempt loads the captcha from captchaUrl, and a
                // retry with a code counts as a failure.
                if (TextUtils.isEmpty(captchaCode)) {
                    // 如果有验证码
                    if (activityRef.get() != null) {
                        // Here the captcha comes from the credential exception's URL rather than
                        // from a NeedCaptchaException.
                        CaptchaLoadTask captchaLoadTask = new CaptchaLoadTask((CaptchaCallback) activityRef.get(),
                                captchaUrl);
                        AsyncTaskUtils.executeOnPool(captchaLoadTask, new Void[0]);
                        return;
                    }
                } else {
                    ClickEventReporter.reportClick(refPage, refSource, "login_by_account_crdntl_captcha_except");
                    AppUtils.showToastWithDuration(R.string.err_login_exception, Toast.LENGTH_SHORT);
                    if (activityRef.get() != null) {
                        ((PasswordLoginActivity)activityRef.get()).onLoginFailed();
                        return;
                    }
                }
            }
        } else {
            // Any other exception type, and a run where neither an account nor an exception came
            // back, is reported as a generic failure.
            ClickEventReporter.reportClick(refPage, refSource, "login_by_account_fail");
            AppUtils.showToastWithDuration(R.string.err_login_exception, Toast.LENGTH_SHORT);
            if (activityRef.get() != null) {
                ((PasswordLoginActivity)activityRef.get()).onLoginFailed();
                return;
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (activityRef.get() != null) {
            // The dialog is shown only for a live activity, with an empty title and the logging
            // message; later dismissals skip a null dialog.
            progressDialog = ProgressDialog.show((Context)activityRef.get(), "",
                    ((PasswordLoginActivity)activityRef.get()).getString(R.string.logging));
        }
    }
}
