package com.xiaomi.accountsdk.auth;

/** Stand-in for the account SDK's owner of a service call: the token the call sends. */
public class ServiceTaskOwner {
    public String token;
}
