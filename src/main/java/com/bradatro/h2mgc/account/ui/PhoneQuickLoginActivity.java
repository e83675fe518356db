/*
 * Runs phone login with an SMS code: the get-code link calls requestTicket, which asks the account
 * service to text a code, and the login button sends phone and code to the service. When
 * activatorPhoneInfo from the launching Intent belongs to the typed number, both steps build their
 * params from it; otherwise a send-code call uses the raw number and a login tap first runs
 * queryPhoneUserInfo, whose result goes to QuickLoginUserInfoHandler. Every service reply arrives
 * on a callback object that is given this activity, and the static helpers let package code reach
 * private requestTicket. A 60-second resend countdown, kept in countdownSeconds and countingDown,
 * runs on uiHandler and locks the phone field until resetTicketButton.
 */
package com.bradatro.h2mgc.account.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.ScreenUtils;
import com.bradatro.h2mgc.AppState;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.account.xiaomi.AccountServiceProvider;
import com.bradatro.h2mgc.account.xiaomi.DeviceIdHelper;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.bradatro.h2mgc.util.AppUtils;
import com.bradatro.h2mgc.util.DeviceUtils;
import com.bradatro.h2mgc.widget.LoadingDialog;
import com.h5litegame.h2mgc.R;
import com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo;
import com.xiaomi.accountsdk.account.data.PhoneTicketLoginParams;
import com.xiaomi.accountsdk.account.data.PhoneTokenRegisterParams;
import com.xiaomi.accountsdk.account.data.QueryPhoneInfoParams;
import com.xiaomi.accountsdk.account.data.RegisterUserInfo;
import com.xiaomi.accountsdk.account.data.SendPhoneTicketParams;

public class PhoneQuickLoginActivity extends AccountInputBaseActivity implements View.OnClickListener, CaptchaCallback {
    EditText captureTicketInput;
    /**
     * Expected code length; -1 turns off the length check in onClick.
     */
    int ticketLength = -1;
    /**
     * Number passed in by the launching Intent; it is compared with the typed number to decide
     * whether activatorPhoneInfo applies.
     */
    private String phoneNumber;
    private ActivatorPhoneInfo activatorPhoneInfo;
    /**
     * Seconds left before a new code may be requested; startCountdown sets it to 60.
     */
    int countdownSeconds = 60;
    boolean countingDown = false;

    static void registerWithTicket(PhoneQuickLoginActivity activity, RegisterUserInfo registerInfo, String phone) {
        // Registers the given phone with registerInfo.ticketToken. The outcome goes to
        // PhoneQuickRegisterCallback.
        PhoneTokenRegisterParams params = new PhoneTokenRegisterParams.Builder().phoneTicketToken(phone, registerInfo.ticketToken).build();
        AccountServiceProvider.getInstance().getAccountService().register(params, new PhoneQuickRegisterCallback(activity));
    }

    /**
     * Gives package code access to private requestTicket, passing the captcha token and the code
     * the user typed.
     */
    static void requestTicketWithCaptcha(PhoneQuickLoginActivity activity, String token, String code) {
        activity.requestTicket(token, code);
    }

    /**
     * The countingDown argument is ignored: the flag is always cleared and false is returned.
     */
    static boolean clearCountingDown(PhoneQuickLoginActivity activity, boolean countingDown) {
        activity.countingDown = false;
        return false;
    }

    // Locks the phone input and starts the resend countdown (message 258 ticks once a second).
    static void startCountdown(PhoneQuickLoginActivity activity) {
        activity.countdownSeconds = 60;
        activity.userIdInput.setEnabled(false);
        // The clear button is hidden rather than removed, so the layout does not shift while the
        // field is locked.
        activity.clearUserButton.setVisibility(View.INVISIBLE);
        activity.forgetPasswordView.setEnabled(false);
        activity.forgetPasswordView.setText(activity.getString(R.string.retry_get_ticket, Integer.valueOf(activity.countdownSeconds)));
        activity.uiHandler.sendEmptyMessageDelayed(258, 1000L);
        activity.countingDown = true;
    }

    @Override
    protected final void onInputChanged(Editable s, Editable p) {
        if (this.tipView != null) {
            // Same rule as the password page: the login button needs text in both the phone and
            // code fields.
            if ((s == null || s.length() <= 0 || p == null) ? false : p.length() > 0) {
                this.tipView.setEnabled(true);
            } else {
                this.tipView.setEnabled(false);
            }
            // While counting down the get-code link is left alone so typing cannot re-enable it;
            // otherwise it follows whether the phone field has any text.
            if (!this.countingDown) {
                if (s != null && s.length() > 0) {
                    this.forgetPasswordView.setEnabled(true);
                    return;
                }
                this.forgetPasswordView.setEnabled(false);
            }
        }
    }

    @Override
    protected final void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // A tick that arrives while the page is paused or finishing is dropped without being
        // re-posted; onResume starts the chain again.
        if (msg.what == 258 && this.countingDown && !this.isPaused && !isFinishing()) {
            // Starting from 60, the label shows 59 down to 1; at 0 resetTicketButton restores the
            // link, and the chain stops because nothing is re-posted.
            this.countdownSeconds--;
            if (this.countdownSeconds == 0) {
                resetTicketButton();
                return;
            }
            this.forgetPasswordView.setText(getString(R.string.retry_get_ticket, new Object[]{Integer.valueOf(this.countdownSeconds)}));
            this.uiHandler.sendEmptyMessageDelayed(msg.what, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A countdown whose tick was dropped while paused goes on from where it stopped.
        if (this.countingDown) {
            // Removing any queued tick first keeps a still-pending message from running a second,
            // parallel chain.
            this.uiHandler.removeMessages(258);
            this.uiHandler.sendEmptyMessageDelayed(258, 1000L);
        }
    }

    protected final void loginWithTicket(String phoneTicket, RegisterUserInfo registerInfo) {
        // The login params combine the phone ticket, registerInfo.ticketToken and the device id. The
        // service id depends on isGlobal.
        PhoneTicketLoginParams params = new PhoneTicketLoginParams.Builder().phoneTicketToken(phoneTicket, registerInfo.ticketToken).deviceId(DeviceIdHelper.getInstance().getDeviceId()).serviceId(this.isGlobal.booleanValue() ? "YOUR_GLOBAL_SERVICE_ID" : "YOUR_SERVICE_ID").build();
        AccountServiceProvider.getInstance().getAccountService().ticketLogin(params, new PhoneTicketLoginCallback(this));
    }

    @Override
    protected final boolean isAdjustEnabled() {
        return true;
    }

    @Override
    protected final String getPageName() {
        return "login_phone_quick";
    }

    @Override
    public void finish() {
        super.finish();
        if (DeviceUtils.isTabletDevice()) {
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(0, R.anim.push_bottom_out);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Taps within 800 ms of the previous one are ignored, a longer guard than the 500 ms
            // used on the other pages.
            if (!ScreenUtils.isFastClickWithin(800)) {
                switch (v.getId()) {
                    case R.id.forget_psw_ticket:
                        if (CommonUtils.isNetworkConnected(this)) {
                            // Null token and code mean a plain send-code request with no captcha
                            // attached.
                            requestTicket(null, null);
                            return;
                        } else {
                            AppUtils.showToastWithDuration(R.string.no_network, Toast.LENGTH_SHORT);
                            return;
                        }
                    case R.id.login:
                        ClickEventReporter.reportClick(this.refPage, "login_phone_quick", "login_by_phone");
                        if (!CommonUtils.isNetworkConnected(this)) {
                            AppUtils.showToastWithDuration(R.string.no_network, Toast.LENGTH_SHORT);
                            return;
                        }
                        String ticket;
                        Editable text;
                        // TextUtils.isEmpty(null) is true, so this branch is the one taken and the
                        // code is read from passwordInput.
                        if (TextUtils.isEmpty(null)) {
                            ticket = null;
                            text = this.passwordInput.getText();
                            if (text != null) {
                                ticket = text.toString();
                            }
                            // The length is checked only when activatorPhoneInfo and ticketLength
                            // are both known; with ticketLength 6, a code of "12345" shows
                            // err_ticket_code and stops here.
                            if (!(this.activatorPhoneInfo == null || this.ticketLength == -1 || ticket == null)) {
                                if (ticket.length() != this.ticketLength) {
                                    AppUtils.showToastWithDuration(R.string.err_ticket_code, Toast.LENGTH_LONG);
                                    return;
                                }
                            }
                        } else {
                            ticket = null;
                        }
                        String phone = null;
                        text = this.userIdInput.getText();
                        if (text != null) {
                            phone = text.toString();
                            if (phone != null) {
                                phone = phone.trim();
                            }
                            // The trimmed number must be exactly 11 characters, so a 10-digit
                            // entry is refused before any request goes out.
                            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                                AppUtils.showToastWithDuration(R.string.err_invalid_phone_number, Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        // The button is disabled and the loading dialog shown before the
                        // asynchronous call; onPhoneRequestRefused dismisses the dialog again.
                        this.tipView.setEnabled(false);
                        this.loadingDialog = LoadingDialog.showLoadingDialog(this, getString(R.string.logging));
                        // A missing activatorPhoneInfo or a number different from phoneNumber
                        // means the user is looked up first, and the handler is given the typed
                        // phone.
                        if (this.activatorPhoneInfo == null || !TextUtils.equals(phone, this.phoneNumber)) {
                            QueryPhoneInfoParams queryParams = new QueryPhoneInfoParams.Builder().phoneTicket(phone, ticket).deviceId(DeviceIdHelper.getInstance().getDeviceId()).build();
                            AccountServiceProvider.getInstance().getAccountService().queryPhoneUserInfo(queryParams, new QuickLoginUserInfoHandler(this, phone));
                            return;
                        }
                        // For the number that came with activatorPhoneInfo, login goes straight to
                        // ticketLogin with the activator data and the typed code.
                        PhoneTicketLoginParams param = new PhoneTicketLoginParams.Builder().activatorPhoneTicket(this.activatorPhoneInfo, ticket).deviceId(DeviceIdHelper.getInstance().getDeviceId()).serviceId(this.isGlobal.booleanValue() ? "YOUR_GLOBAL_SERVICE_ID" : "YOUR_SERVICE_ID").build();
                        AccountServiceProvider.getInstance().getAccountService().ticketLogin(param, new PhoneTicketLoginCallback(this));
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * message is a string resource id shown as a short toast after the dialog is dismissed.
     */
    final void onPhoneRequestRefused(int message) {
        dismissLoadingDialog();
        notifyInputChanged();
        AppUtils.showToast(message, Toast.LENGTH_SHORT);
        // A running countdown is left alone, so the user still waits it out before requesting
        // another code.
        if (!this.countingDown) {
            resetTicketButton();
        }
    }

    /**
     * Clears the countdown flag and unlocks the phone field and get-code link, putting back the
     * link's original label.
     */
    final void resetTicketButton() {
        this.countingDown = false;
        this.forgetPasswordView.setEnabled(true);
        this.userIdInput.setEnabled(true);
        this.clearUserButton.setVisibility(View.VISIBLE);
        this.forgetPasswordView.setText(R.string.get_phone_ticket);
    }

    private void requestTicket(String token, String code) {
        // The link is disabled at once; if the number then fails the check below it stays disabled
        // until onInputChanged or resetTicketButton enables it again.
        this.forgetPasswordView.setEnabled(false);
        Editable message = this.userIdInput.getText();
        String phone = null;
        if (message != null) {
            phone = message.toString().trim();
        }
        SendPhoneTicketParams ticketParams;
        // Same choice as in onClick: the raw phone is used unless activatorPhoneInfo belongs to
        // the typed number.
        if (this.activatorPhoneInfo == null || !TextUtils.equals(phone, this.phoneNumber)) {
            // An empty number or one whose trimmed length is not 11 is refused with a toast and no
            // request.
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                AppUtils.showToastWithDuration(R.string.err_invalid_phone_number, Toast.LENGTH_SHORT);
                return;
            }
            SendPhoneTicketParams.Builder builder = new SendPhoneTicketParams.Builder().phone(phone).deviceId(DeviceIdHelper.getInstance().getDeviceId()).serviceId(this.isGlobal.booleanValue() ? "YOUR_GLOBAL_SERVICE_ID" : "YOUR_SERVICE_ID");
            // The captcha is attached only when a non-empty token was passed in, as
            // requestTicketWithCaptcha does.
            if (!TextUtils.isEmpty(token)) {
                builder.captcha(token, code);
            }
            ticketParams = builder.build();
        } else {
            // The activator branch sends neither a device id nor any captcha token and code passed
            // in.
            ticketParams = new SendPhoneTicketParams.Builder().activatorPhone(this.activatorPhoneInfo).serviceId(this.isGlobal.booleanValue() ? "YOUR_GLOBAL_SERVICE_ID" : "YOUR_SERVICE_ID").build();
        }
        AccountServiceProvider.getInstance().getAccountService().sendPhoneTicket(ticketParams, new QuickLoginSendTicketCallback(this));
    }

    @Override
    public final void onCaptchaLoaded(Bitmap bitmap, String token) {
        // The countdown flag is cleared whether or not an image arrived, so the pending tick stops
        // at its next run.
        this.countingDown = false;
        if (bitmap != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.capture_dlg, null);
            // The field is stored on the activity and replaced by each new captcha dialog.
            this.captureTicketInput = (EditText) dialogView.findViewById(R.id.ticket);
            ((ImageView) dialogView.findViewById(R.id.capture_ticket)).setImageBitmap(bitmap);
            builder.setView(dialogView);
            // The confirm button's listener is given the token; the cancel button only closes the
            // dialog.
            builder.setPositiveButton(17039370, new QuickLoginTicketDialogListener(this, token));
            builder.setNegativeButton(17039360, null);
            builder.show();
            return;
        }
        AppUtils.showToastWithDuration(R.string.err_ticket_fail, Toast.LENGTH_SHORT);
        // Without an image the request cannot go on, so the link is restored for another try.
        resetTicketButton();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_phone_quick_login);
        setStatusBarStyle(0, !AppState.isFullScreenMode());
        initViews();
        AccountManager.getInstance().refreshAccount();
        this.titleView.setText(R.string.phone_quick_login);
        // This page looks up forgetPasswordView itself after initViews, here serving as the
        // get-code link.
        this.forgetPasswordView = (TextView) findViewById(R.id.forget_psw_ticket);
        this.tipView = (TextView) findViewById(R.id.login);
        Intent intent = getIntent();
        if (intent != null) {
            // Either extra may be absent; activatorPhoneInfo is used only while the typed number
            // equals PhoneNumber.
            this.activatorPhoneInfo = (ActivatorPhoneInfo) intent.getParcelableExtra("ActivatorPhoneInfo");
            this.phoneNumber = intent.getStringExtra("PhoneNumber");
        }
        // The get-code link starts enabled only when a number was passed in and filled into the
        // phone field.
        if (TextUtils.isEmpty(this.phoneNumber)) {
            this.forgetPasswordView.setEnabled(false);
        } else {
            this.userIdInput.setText(this.phoneNumber);
            this.forgetPasswordView.setEnabled(true);
        }
        this.forgetPasswordView.setOnClickListener(this);
        this.tipView.setOnClickListener(this);
        this.tipView.setEnabled(false);
        this.otherLoginIcon.setBackgroundResource(R.drawable.other_mi_login);
        // The other-login icon gets its own background and uses the inherited
        // confirmClickListener.
        this.otherLoginIcon.setOnClickListener(this.confirmClickListener);
    }
}
