package com.xiaomi.mipush.sdk;

/**
 * Stub of the push SDK's awake message: the target package and the component it names (class or
 * action or provider authority), with the description and raw awake info it came with.
 */
public class PushMessage {

    public final String packageName;
    public final String className;
    public final String action;
    public final String authority;
    public final String description;
    public final String awakeInfo;

    public PushMessage(String packageName, String className, String action, String authority,
            String description, String awakeInfo) {
        this.packageName = packageName;
        this.className = className;
        this.action = action;
        this.authority = authority;
        this.description = description;
        this.awakeInfo = awakeInfo;
    }
}
