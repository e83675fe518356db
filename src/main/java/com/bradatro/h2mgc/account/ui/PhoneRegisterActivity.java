/*
 * Registers a new account by phone number and SMS code. The get-code link reads and trims the
 * number into phoneNumber and asks the account service to text a code; the register button stores
 * the number again and queries it with queryPhoneUserInfo, handing the reply to
 * PhoneUserInfoHandler. registerWithTicket reads the shared phoneNumber field, so it relies on the
 * latest register tap or code request having set it, and loginWithTicket finishes with a ticket
 * login. A 60-second resend countdown runs on uiHandler, and onCaptchaLoaded shows a captcha
 * dialog whose confirm goes to TicketInputDialogListener.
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
import com.bradatro.h2mgc.widget.LoadingDialog;
import com.h5litegame.h2mgc.R;
import com.xiaomi.accountsdk.account.data.PhoneTicketLoginParams;
import com.xiaomi.accountsdk.account.data.PhoneTokenRegisterParams;
import com.xiaomi.accountsdk.account.data.QueryPhoneInfoParams;
import com.xiaomi.accountsdk.account.data.RegisterUserInfo;
import com.xiaomi.accountsdk.account.data.SendPhoneTicketParams;

public class PhoneRegisterActivity extends AccountInputBaseActivity implements View.OnClickListener, CaptchaCallback {
    EditText captureTicketInput;
    int ticketLength = -1;
    /**
     * Overwritten by every code request and every register tap; registerWithTicket later reads it.
     */
    String phoneNumber;
    private TextView registerButton;
    int countdownSeconds = 60;
    boolean countingDown = false;

    // Locks the phone input and starts the resend countdown (message 258 ticks once a second).
    static void startCountdown(PhoneRegisterActivity activity) {
        activity.countdownSeconds = 60;
        activity.userIdInput.setEnabled(false);
        activity.clearUserButton.setVisibility(View.INVISIBLE);
        activity.forgetPasswordView.setText(activity.getString(R.string.retry_get_ticket, Integer.valueOf(activity.countdownSeconds)));
        activity.uiHandler.sendEmptyMessageDelayed(258, 1000L);
        activity.countingDown = true;
    }

    static void registerWithTicket(PhoneRegisterActivity activity, RegisterUserInfo registerInfo) {
        // Uses the phoneNumber field, so it registers whatever number was last read from the
        // input.
        PhoneTokenRegisterParams params = new PhoneTokenRegisterParams.Builder().phoneTicketToken(activity.phoneNumber, registerInfo.ticketToken).build();
        AccountServiceProvider.getInstance().getAccountService().register(params, new PhoneRegisterHandler(activity));
    }

    /**
     * Gives package code access to private requestTicket, passing the captcha token and the code
     * the user typed.
     */
    static void requestTicketWithCaptcha(PhoneRegisterActivity activity, String token, String code) {
        activity.requestTicket(token, code);
    }

    @Override
    protected final void onInputChanged(Editable s, Editable p) {
        // onCreate assigns registerButton before initViews, so this check passes for any call made
        // after that point.
        if (this.registerButton != null) {
            if ((s == null || s.length() <= 0 || p == null) ? false : p.length() > 0) {
                this.registerButton.setEnabled(true);
            } else {
                this.registerButton.setEnabled(false);
            }
            // While counting down the get-code link keeps its state; otherwise it is enabled
            // exactly when the phone field has text.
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
        // A tick that arrives while the page is paused or finishing is dropped and not re-posted;
        // onResume starts the chain again.
        // From 60, the label counts down to 1 and the button resets at 0.
        if (msg.what == 258 && this.countingDown && !this.isPaused && !isFinishing()) {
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
        PhoneTicketLoginParams params = new PhoneTicketLoginParams.Builder().phoneTicketToken(phoneTicket, registerInfo.ticketToken).deviceId(DeviceIdHelper.getInstance().getDeviceId()).serviceId(this.isGlobal.booleanValue() ? "YOUR_GLOBAL_SERVICE_ID" : "YOUR_SERVICE_ID").build();
        AccountServiceProvider.getInstance().getAccountService().ticketLogin(params, new TicketLoginHandler(this));
    }

    @Override
    protected final boolean isAdjustEnabled() {
        return true;
    }

    @Override
    protected final void notifyInputChanged() {
        super.notifyInputChanged();
        this.registerButton.setEnabled(true);
    }

    @Override
    protected final String getPageName() {
        return "login_phone_register";
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // A tap within 500 ms of the previous one is ignored, so a double tap cannot send two
            // queries.
            if (!ScreenUtils.isFastClickWithin(500)) {
                switch (v.getId()) {
                    case R.id.forget_psw_ticket:
                        // requestTicket does its own CommonUtils.isNetworkConnected check and shows its own toast.
                        requestTicket(null, null);
                        return;
                    case R.id.phone_register:
                        ClickEventReporter.reportClick(this.refPage, "login_phone_register", "register_by_phone");
                        if (CommonUtils.isNetworkConnected(this)) {
                            String ticket = null;
                            Editable text = this.passwordInput.getText();
                            if (text != null) {
                                ticket = text.toString();
                            }
                            // The code is refused only when it is non-null, ticketLength is
                            // positive and the lengths differ; with ticketLength -1 any length
                            // passes.
                            if (!(ticket == null || this.ticketLength <= 0 || ticket.length() == this.ticketLength)) {
                                AppUtils.showToastWithDuration(R.string.err_ticket_code, Toast.LENGTH_LONG);
                                return;
                            }
                            // The field is reset and re-read so that registerWithTicket later uses
                            // the number present at this tap.
                            this.phoneNumber = null;
                            text = this.userIdInput.getText();
                            if (text != null) {
                                this.phoneNumber = text.toString();
                                this.phoneNumber = this.phoneNumber.trim();
                            }
                            String phone = this.phoneNumber;
                            // Called before the button is disabled below, since this override
                            // turns the button back on.
                            notifyInputChanged();
                            // The loading dialog shows a single space as its message.
                            this.loadingDialog = LoadingDialog.showLoadingDialog(this, " ");
                            this.registerButton.setEnabled(false);
                            QueryPhoneInfoParams param = new QueryPhoneInfoParams.Builder().phoneTicket(phone, ticket).deviceId(DeviceIdHelper.getInstance().getDeviceId()).build();
                            // The handler is given the same phone value that was stored in
                            // phoneNumber.
                            AccountServiceProvider.getInstance().getAccountService().queryPhoneUserInfo(param, new PhoneUserInfoHandler(this, phone));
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

    final void resetTicketButton() {
        this.countingDown = false;
        this.forgetPasswordView.setEnabled(true);
        this.userIdInput.setEnabled(true);
        this.clearUserButton.setVisibility(View.VISIBLE);
        this.forgetPasswordView.setText(R.string.get_phone_ticket);
    }

    private void requestTicket(String token, String code) {
        // The network check lives here because the get-code case in onClick calls this without
        // checking.
        if (CommonUtils.isNetworkConnected(this)) {
            this.phoneNumber = null;
            Editable message = this.userIdInput.getText();
            if (message != null) {
                this.phoneNumber = message.toString();
                this.phoneNumber = this.phoneNumber.trim();
            }
            // An empty number or one whose trimmed length is not 11 is refused; the link stays
            // enabled so the user can fix it and retry.
            if (TextUtils.isEmpty(this.phoneNumber) || this.phoneNumber.length() != 11) {
                AppUtils.showToastWithDuration(R.string.err_invalid_phone_number, Toast.LENGTH_SHORT);
            } else {
                // The link is disabled only once the number passes and a request is really sent.
                this.forgetPasswordView.setEnabled(false);
                SendPhoneTicketParams.Builder builder = new SendPhoneTicketParams.Builder().phone(this.phoneNumber).deviceId(DeviceIdHelper.getInstance().getDeviceId()).serviceId(this.isGlobal.booleanValue() ? "YOUR_GLOBAL_SERVICE_ID" : "YOUR_SERVICE_ID");
                // The captcha is attached only when a non-empty token was passed in, as
                // requestTicketWithCaptcha does.
                if (!TextUtils.isEmpty(token)) {
                    builder.captcha(token, code);
                }
                AccountServiceProvider.getInstance().getAccountService().sendPhoneTicket(builder.build(), new PhoneSendTicketCallback(this));
            }
        } else {
            AppUtils.showToastWithDuration(R.string.no_network, Toast.LENGTH_SHORT);
        }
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
            builder.setPositiveButton(17039370, new TicketInputDialogListener(this, token));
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
        setContentView(R.layout.page_phone_register);
        setStatusBarStyle(0, !AppState.isFullScreenMode());
        // Looked up before initViews so onInputChanged can find the button from the start.
        this.registerButton = (TextView) findViewById(R.id.phone_register);
        initViews();
        this.titleView.setText(R.string.account_register_in_phone);
        Intent intent = getIntent();
        if (intent != null) {
            // A number passed in by the launching Intent prefills the phone field.
            this.phoneNumber = intent.getStringExtra("PhoneNumber");
        }
        if (!TextUtils.isEmpty(this.phoneNumber)) {
            this.userIdInput.setText(this.phoneNumber);
        }
        this.registerButton.setOnClickListener(this);
        // The button starts disabled until onInputChanged sees text in both fields.
        this.registerButton.setEnabled(false);
        this.forgetPasswordView.setOnClickListener(this);
        this.otherLoginIcon.setBackgroundResource(R.drawable.other_mi_login);
        this.otherLoginIcon.setOnClickListener(this.confirmClickListener);
    }
}
