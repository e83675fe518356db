package com.xiaomi.accountsdk.account.data;

/** Stand-in builder of PasswordLoginParams. */
public class m {
    String user;
    String password;
    String sid;
    String captCode;
    String captIck;
    String deviceId;

    public m a(String user) {
        this.user = user;
        return this;
    }

    public m b(String password) {
        this.password = password;
        return this;
    }

    public m c(String sid) {
        this.sid = sid;
        return this;
    }

    public m d(String captCode) {
        this.captCode = captCode;
        return this;
    }

    public m e(String captIck) {
        this.captIck = captIck;
        return this;
    }

    public m f(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public PasswordLoginParams a() {
        return new PasswordLoginParams(this);
    }
}
