package com.belsanex.common;

/** The same as {@link UserAgent}. */
public final class UserAgentUtils {
    private UserAgentUtils() {
    }

    public static String getUserAgent() {
        return UserAgent.getUserAgent();
    }
}
