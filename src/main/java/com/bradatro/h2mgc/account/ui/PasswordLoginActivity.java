/*
 * Shows the account-and-password login page and turns a tap on its login button into a
 * PasswordLoginTask run on a thread pool, once the network is up and both fields hold text. A
 * captcha can join the flow: onCaptchaLoaded stores the service token in ticket and shows the
 * image, and while ticket is set each login attempt sends the typed code along with it.
 * onLoginFailed drops the token and hides the captcha row again. The forgot-password link passes
 * serviceToken and gameInfo on to FindPswActivity and closes this page. Views such as userIdInput,
 * passwordInput, tipView and forgetPasswordView are inherited, and onCreate calls initViews before
 * it uses them.
 */
package com.bradatro.h2mgc.account.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.ScreenUtils;
import com.bradatro.h2mgc.AppState;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.account.xiaomi.PasswordLoginTask;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.bradatro.h2mgc.util.AppUtils;
import com.bradatro.h2mgc.util.DeviceUtils;
import com.h5litegame.h2mgc.R;

public class PasswordLoginActivity extends AccountInputBaseActivity implements View.OnClickListener, CaptchaCallback {
    EditText ticketInput;
    View ticketLayout;
    View clearTicketLayout;
    /**
     * Captcha token from the latest onCaptchaLoaded; null or empty means logins go out without a
     * captcha.
     */
    private String ticket;
    private TextView captureTicketView;

    @Override
    protected final boolean isAdjustEnabled() {
        return true;
    }

    @Override
    protected final String getPageName() {
        return "login_account_psw";
    }

    @Override
    public void finish() {
        super.finish();
        // Tablets close with no exit animation; other devices slide the page out toward the
        // bottom.
        if (DeviceUtils.isTabletDevice()) {
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(0, R.anim.push_bottom_out);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // A tap within 500 ms of the previous one is ignored, so a double tap cannot start two
            // login tasks.
            if (!ScreenUtils.isFastClickWithin(500)) {
                String content;
                switch (v.getId()) {
                    case R.id.forget_psw_ticket:
                        ClickEventReporter.reportClick(this.refPage, "login_account_psw", "login_forget_psw");
                        if (CommonUtils.isNetworkConnected(this)) {
                            Intent i = new Intent(this, FindPswActivity.class);
                            i.putExtra("com.h5litegame.h2mgc.rprt_from_app", "login_account_psw");
                            i.putExtra("tiny_game_visitor_serivice_token", this.serviceToken);
                            i.putExtra("pn_gm_nf", this.gameInfo);
                            CommonUtils.startActivitySafely(this, i);
                            // Closing this page after the launch leaves the forgot-password page
                            // in its place.
                            closePage();
                            return;
                        }
                        AppUtils.showToastWithDuration(R.string.no_network, Toast.LENGTH_SHORT);
                        return;
                    case R.id.login:
                        ClickEventReporter.reportClick(this.refPage, "login_account_psw", "login_by_account");
                        if (CommonUtils.isNetworkConnected(this)) {
                            // The user id is trimmed but the password is not, so "  abc " is sent
                            // as "abc" while spaces in a password are kept.
                            String userId = null;
                            Editable text = this.userIdInput.getText();
                            if (text != null) {
                                userId = text.toString();
                            }
                            if (userId != null) {
                                userId = userId.trim();
                            }
                            if (!TextUtils.isEmpty(userId)) {
                                text = this.passwordInput.getText();
                                String password = null;
                                if (text != null) {
                                    password = text.toString();
                                }
                                if (!TextUtils.isEmpty(password)) {
                                    PasswordLoginTask loginTask = new PasswordLoginTask(this, userId, password, "login_account_psw", this.refPage);
                                    // isGlobal is a Boolean; booleanValue unboxes it, so it must
                                    // be non-null whenever a login is started.
                                    if (this.isGlobal.booleanValue()) {
                                        loginTask.setSourceAndGame(this.serviceToken, this.gameInfo);
                                    }
                                    // The code goes out only while a token is held, and an empty
                                    // code field is sent as "" together with the token rather than
                                    // being skipped.
                                    if (!TextUtils.isEmpty(this.ticket)) {
                                        content = null;
                                        if (this.ticketInput != null) {
                                            text = this.ticketInput.getText();
                                            if (text != null) {
                                                content = text.toString();
                                            }
                                        }
                                        if (content == null) {
                                            content = "";
                                        }
                                        loginTask.setCaptcha(content, this.ticket);
                                    }
                                    // The task runs off the UI thread; the return skips the
                                    // empty-field toasts below.
                                    AsyncTaskUtils.executeOnPool(loginTask, new Void[0]);
                                    return;
                                }
                                AppUtils.showToastWithDuration(R.string.err_password_empty, Toast.LENGTH_SHORT);
                                return;
                            }
                            AppUtils.showToastWithDuration(R.string.err_user_id_empty, Toast.LENGTH_SHORT);
                            return;
                        }
                        AppUtils.showToastWithDuration(R.string.no_network, Toast.LENGTH_SHORT);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    protected final void onInputChanged(Editable s, Editable p) {
        if (this.tipView != null) {
            // The login button is enabled only when both fields are non-null and non-empty; for
            // example, user "a" with password "" leaves it disabled.
            if ((s == null || s.length() <= 0 || p == null) ? false : p.length() > 0) {
                this.tipView.setEnabled(true);
            } else {
                this.tipView.setEnabled(false);
            }
        }
    }

    /** After a refused attempt the captcha is dropped; the next attempt asks the service again. */
    public void onLoginFailed() {
        // ticketInput and ticketLayout are assigned in onCreate, so this must not be called before
        // onCreate has run.
        this.ticket = null;
        this.ticketInput.setText("");
        this.ticketLayout.setVisibility(View.GONE);
    }

    @Override
    protected final void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
    }

    @Override
    public final void onCaptchaLoaded(Bitmap bitmap, String token) {
        // The token is kept even when no image arrives, so a later login still attaches it with
        // whatever the hidden code field holds.
        this.ticket = token;
        if (bitmap != null) {
            this.ticketLayout.setVisibility(View.VISIBLE);
            // The captcha image becomes the background of a TextView, scaled to that view's
            // bounds.
            this.captureTicketView.setBackground(new BitmapDrawable(getResources(), bitmap));
            return;
        }
        this.ticketLayout.setVisibility(View.GONE);
        AppUtils.showToastWithDuration(R.string.err_ticket_fail, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_account_psw_login);
        setStatusBarStyle(0, !AppState.isFullScreenMode());
        initViews();
        AccountManager.getInstance().refreshAccount();
        this.titleView.setText(R.string.account_psw_login);
        this.tipView = (TextView) findViewById(R.id.login);
        this.tipView.setOnClickListener(this);
        this.forgetPasswordView.setOnClickListener(this);
        this.ticketLayout = findViewById(R.id.ticket_layout);
        this.ticketInput = (EditText) findViewById(R.id.ticket);
        this.clearTicketLayout = findViewById(R.id.clear_ticket_layout);
        this.captureTicketView = (TextView) findViewById(R.id.capture_ticket);
        // The captcha field reuses the password field's focus, text-watch and clear listeners,
        // each of which receives this activity.
        this.ticketInput.setOnFocusChangeListener(new PasswordEditorFocusListener(this));
        this.ticketInput.addTextChangedListener(new PasswordEditorTextWatcher(this));
        // The clear button for the captcha field starts invisible but still takes up its space in
        // the layout.
        this.clearTicketLayout.setVisibility(View.INVISIBLE);
        this.clearTicketLayout.setOnClickListener(new PasswordClearClickListener(this));
        this.otherLoginIcon.setOnClickListener(this.navigationClickListener);
    }
}
