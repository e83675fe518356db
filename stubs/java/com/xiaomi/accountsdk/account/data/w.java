package com.xiaomi.accountsdk.account.data;

/**
 * Stand-in for the "send an SMS code" request: a typed phone (with device id) or an activated
 * phone, the service id, and a captcha code with its token when the service asked for one.
 */
public class w {
    public final String phone;
    public final ActivatorPhoneInfo activatorPhoneInfo;
    public final String deviceId;
    public final String serviceId;
    public final String captIck;
    public final String captCode;

    w(x b) {
        phone = b.phone;
        activatorPhoneInfo = b.activatorPhoneInfo;
        deviceId = b.deviceId;
        serviceId = b.serviceId;
        captIck = b.captIck;
        captCode = b.captCode;
    }
}
