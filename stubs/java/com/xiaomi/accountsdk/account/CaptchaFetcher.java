package com.xiaomi.accountsdk.account;

import android.graphics.Bitmap;
import android.util.Pair;

import com.xiaomi.passport.PassportStandIn;

/** Stand-in for the account SDK's captcha fetch: the image behind a captcha URL and the token to send its code with. */
public class CaptchaFetcher {
    public static Pair<Bitmap, String> getCaptcha(String captchaUrl) {
        return PassportStandIn.captchaImage(captchaUrl);
    }
}
