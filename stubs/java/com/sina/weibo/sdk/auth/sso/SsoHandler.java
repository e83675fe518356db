package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Stand-in for the old Weibo SDK's single-sign-on handler: tells whether the Weibo app is installed. */
public class SsoHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean isWbAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
