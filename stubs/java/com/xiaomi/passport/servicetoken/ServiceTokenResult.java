package com.xiaomi.passport.servicetoken;

import android.content.Intent;

/** Stand-in for the passport SDK's service-token answer. */
public class ServiceTokenResult {
    public enum ErrorCode {
        ERROR_NONE, ERROR_USER_INTERACTION_NEEDED, ERROR_NO_ACCOUNT
    }

    public final String sid;
    public final ErrorCode errorCode;
    public final String serviceToken;
    public final String userId;
    public final Intent intent;

    public ServiceTokenResult(String sid, ErrorCode errorCode, String serviceToken, String userId) {
        this(sid, errorCode, serviceToken, userId, null);
    }

    public ServiceTokenResult(String sid, ErrorCode errorCode, String serviceToken, String userId, Intent intent) {
        this.sid = sid;
        this.errorCode = errorCode;
        this.serviceToken = serviceToken;
        this.userId = userId;
        this.intent = intent;
    }
}
