package com.xiaomi.passport.uicontroller;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.PhoneTicketLoginParams;
import com.xiaomi.accountsdk.account.data.PhoneTokenRegisterParams;
import com.xiaomi.accountsdk.account.data.QueryPhoneInfoParams;
import com.xiaomi.accountsdk.account.data.RegisterUserInfo;
import com.xiaomi.accountsdk.account.data.SendPhoneTicketParams;
import com.xiaomi.passport.PassportStandIn;

/** Stand-in for the passport SDK's phone sign-in controller; PassportStandIn answers on the main thread. */
public class PhoneLoginController {
    public enum ErrorCode {
        ERROR_UNKNOWN, ERROR_USER_NOT_FOUND, ERROR_PHONE_REGISTERED
    }

    public interface SendPhoneTicketCallback {
        void onActivatorTokenExpired();

        void onNeedCaptchaCode(String captchaUrl);

        void onPhoneNumInvalid();

        void onSMSReachLimit();

        void onSentFailed(ErrorCode errorCode, String errorMsg);

        void onSentSuccess(int ticketLength);
    }

    public interface TicketLoginCallback {
        void onLoginFailed(ErrorCode errorCode, String errorMsg, boolean used);

        void onLoginSuccess(AccountInfo accountInfo);

        void onNeedNotification(String userId, String notificationUrl);

        void onPhoneNumInvalid();

        void onTicketOrTokenInvalid();
    }

    public interface PhoneUserInfoCallback {
        void onNotRecycledRegisteredPhone(RegisterUserInfo info);

        void onPhoneNumInvalid();

        void onProbablyRecycleRegisteredPhone(RegisterUserInfo info);

        void onQueryFailed(ErrorCode errorCode, String errorMsg);

        void onRecycledOrNotRegisteredPhone(RegisterUserInfo info);

        void onTicketOrTokenInvalid();
    }

    public interface PhoneRegisterCallback {
        void onRegisterFailed(ErrorCode errorCode, String errorMsg);

        void onRegisterReachLimit();

        void onRegisterSuccess(AccountInfo accountInfo);

        void onTokenExpired();
    }

    public void sendPhoneTicket(SendPhoneTicketParams params, SendPhoneTicketCallback callback) {
        PassportStandIn.sendPhoneTicket(params, callback);
    }

    public void queryPhoneUserInfo(QueryPhoneInfoParams params, PhoneUserInfoCallback callback) {
        PassportStandIn.queryPhoneUserInfo(params, callback);
    }

    public void ticketLogin(PhoneTicketLoginParams params, TicketLoginCallback callback) {
        PassportStandIn.ticketLogin(params, callback);
    }

    public void register(PhoneTokenRegisterParams params, PhoneRegisterCallback callback) {
        PassportStandIn.register(params, callback);
    }
}
