package com.xiaomi.passport.servicetoken;

/** Stand-in for the passport SDK's service-token future; the stand-in answers at once. */
public class ServiceTokenFuture {
    private final ServiceTokenResult result;

    public ServiceTokenFuture(ServiceTokenResult result) {
        this.result = result;
    }

    public ServiceTokenResult get() {
        return result;
    }
}
