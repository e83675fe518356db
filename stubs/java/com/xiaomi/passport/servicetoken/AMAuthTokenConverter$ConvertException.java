package com.xiaomi.passport.servicetoken;

/** Stand-in for the passport SDK's conversion failure (the bundled code imports it under this name). */
public class AMAuthTokenConverter$ConvertException extends Exception {
    public final String errorCode;
    public final String errorMsg;

    public AMAuthTokenConverter$ConvertException(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
