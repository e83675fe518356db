package com.xiaomi.passport.servicetoken.data;

import android.accounts.Account;
import android.content.Intent;

/** Stand-in for the passport SDK's answer to "may this app read the device's account". */
public class XmAccountVisibility {
    public enum ErrorCode {
        ERROR_NONE, ERROR_NO_ACCOUNT, ERROR_NO_PERMISSION, ERROR_NOT_SUPPORT
    }

    public final ErrorCode errorCode;
    public final boolean visible;
    public final Account account;
    public final Intent newChooseAccountIntent;

    public XmAccountVisibility(ErrorCode errorCode, boolean visible, Account account, Intent newChooseAccountIntent) {
        this.errorCode = errorCode;
        this.visible = visible;
        this.account = account;
        this.newChooseAccountIntent = newChooseAccountIntent;
    }
}
