package com.xiaomi.accountsdk.account.data;

/** Stand-in builder of w (send-SMS-code request). */
public class x {
    String phone;
    ActivatorPhoneInfo activatorPhoneInfo;
    String deviceId;
    String serviceId;
    String captIck;
    String captCode;

    public x a(String phone) {
        this.phone = phone;
        return this;
    }

    public x a(ActivatorPhoneInfo info) {
        this.activatorPhoneInfo = info;
        return this;
    }

    public x b(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public x c(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public x a(String captIck, String captCode) {
        this.captIck = captIck;
        this.captCode = captCode;
        return this;
    }

    public w a() {
        return new w(this);
    }
}
