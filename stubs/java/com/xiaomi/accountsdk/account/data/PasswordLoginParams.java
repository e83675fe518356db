package com.xiaomi.accountsdk.account.data;

/** Stand-in for the password login request: user, password, service id, captcha code and its token, device id. */
public class PasswordLoginParams {
    public final String user;
    public final String password;
    public final String sid;
    public final String captCode;
    public final String captIck;
    public final String deviceId;

    PasswordLoginParams(m b) {
        user = b.user;
        password = b.password;
        sid = b.sid;
        captCode = b.captCode;
        captIck = b.captIck;
        deviceId = b.deviceId;
    }
}
