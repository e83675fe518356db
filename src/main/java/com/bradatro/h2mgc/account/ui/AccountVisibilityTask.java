/*
 * Checks in the background whether the system account store exposes a Xiaomi account to this app,
 * then, back on the main thread, either starts a Xiaomi-account login, opens the system account
 * chooser, or reports LOGIN_FAILED to the callback. doInBackground blocks on the visibility future
 * from the shared AccountManager, and onPostExecute branches on the errorCode it returns. The
 * activity is held weakly, so a closed screen is not kept alive while the query waits. The
 * callback may be null, and then failures pass without notice.
 */
package com.bradatro.h2mgc.account.ui;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belsanex.common.GlobalContext;
import com.bradatro.h2mgc.account.AccountCallback;
import com.bradatro.h2mgc.account.AccountConstants;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.h5litegame.h2mgc.R;
import com.xiaomi.passport.servicetoken.data.XmAccountVisibility;

import java.lang.ref.WeakReference;

public final class AccountVisibilityTask extends AsyncTask<Void, Void, XmAccountVisibility>
{
    /**
     * Weak so the blocking query does not pin a finished activity; get() can return null by the
     * time onPostExecute runs.
     */
    private WeakReference<BaseActivity> activityRef;

    private AccountCallback callback;

    /**
     * Passed through unchanged, together with tag, to loginWithMiAccount.
     */
    private String extra;

    private String tag;

    public AccountVisibilityTask(BaseActivity activity, AccountCallback callback, String extra, String tag)
    {
        this.activityRef = new WeakReference<BaseActivity>(activity);
        this.callback = callback;
        this.extra = extra;
        this.tag = tag;
    }

    /**
     * Blocks its thread on get() until the account service answers, so it has to run off the main
     * thread, as doInBackground does. Any exception from the call or the future is printed and
     * turned into null, which onPostExecute reports as LOGIN_FAILED.
     */
    private static XmAccountVisibility queryAccountVisibility()
    {
        try
        {
            return AccountManager.getInstance().getMiAccountManager().canAccessAccount(GlobalContext.getContext()).get();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final XmAccountVisibility doInBackground(Void[] params)
    {
        return queryAccountVisibility();
    }

    @Override
    protected final void onPostExecute(XmAccountVisibility visibility)
    {
        super.onPostExecute(visibility);
        // Null means the query threw; the else branch at the end reports failure.
        if (visibility != null)
        {
            switch (visibility.errorCode)
            {
            case ERROR_NONE:
                // An account that is not visible to the app fails like no account.
                if (visibility.visible)
                {
                    Account account = visibility.account;
                    if (account == null)
                    {
                        if (this.callback != null)
                            this.callback.onLoginResult(AccountConstants.LOGIN_FAILED);
                        return;
                    }
                    // Only a non-empty name with type "com.xiaomi" goes on to login. For example,
                    // a visible account of another type falls through to LOGIN_FAILED.
                    if ((!TextUtils.isEmpty(account.name)) && (TextUtils.equals(account.type, "com.xiaomi")))
                    {
                        // The callback is handed on rather than called, so this task reports
                        // nothing itself on this path.
                        AccountManager.getInstance().loginWithMiAccount((Activity)this.activityRef.get(), this.callback, false, this.extra, this.tag);
                        break;
                    }
                    if (this.callback != null)
                        this.callback.onLoginResult(AccountConstants.LOGIN_FAILED);
                    return;
                }
                if (this.callback != null)
                    this.callback.onLoginResult(AccountConstants.LOGIN_FAILED);
                break;
            // No account and no permission end the same way as any unlisted code in default.
            case ERROR_NO_ACCOUNT:
                if (this.callback != null)
                    this.callback.onLoginResult(AccountConstants.LOGIN_FAILED);
                break;
            case ERROR_NO_PERMISSION:
                if (this.callback != null)
                    this.callback.onLoginResult(AccountConstants.LOGIN_FAILED);
                break;
            // The system cannot answer directly, so the user picks an account. The result returns
            // to the activity under request code 4096; with the activity gone the login fails.
            case ERROR_NOT_SUPPORT:
            {
                BaseActivity activity = this.activityRef.get();
                if (activity == null)
                {
                    if (this.callback != null)
                        this.callback.onLoginResult(AccountConstants.LOGIN_FAILED);
                    break;
                }
                // The chooser intent comes from the visibility result, and the
                // "descriptionTextOverride" extra replaces its text with a string from resources.
                Intent intent = visibility.newChooseAccountIntent;
                intent.putExtra("descriptionTextOverride", activity.getString(R.string.access_system_account));
                activity.startActivityForResult(intent, 4096);
                break;
            }
            default:
                if (this.callback != null)
                    this.callback.onLoginResult(AccountConstants.LOGIN_FAILED);
                break;
            }
        }
        else if (this.callback != null)
        {
            this.callback.onLoginResult(AccountConstants.LOGIN_FAILED);
        }
    }
}
