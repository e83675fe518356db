package com.xiaomi.accountsdk.account;

import android.content.Context;

/** Stand-in for the account SDK's settings: the app context it was given, the user agent and the user space. */
public class AccountSettings {
    private static volatile Context applicationContext;

    public static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /** This process's Android user as the SDK names it; the owner user is the default one. */
    public static String getUserSpaceId() {
        return "mi_" + (android.os.Process.myUid() / 100000);
    }

    public static String getDefaultUserSpaceId() {
        return "mi_0";
    }
}
