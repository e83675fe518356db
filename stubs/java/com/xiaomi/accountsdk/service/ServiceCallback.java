package com.xiaomi.accountsdk.service;

/** Stand-in for the account SDK's service-task callback (no member is called). */
public interface ServiceCallback {
}
