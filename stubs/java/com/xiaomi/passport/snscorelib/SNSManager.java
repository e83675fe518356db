package com.xiaomi.passport.snscorelib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.passport.PassportStandIn;
import com.xiaomi.passport.snscorelib.internal.entity.SNSBindParameter;
import com.xiaomi.passport.snscorelib.internal.entity.SNSLoginParameter;

import java.util.Locale;

/** Stand-in for the passport SDK's social sign-in (WeChat) manager; PassportStandIn answers on the main thread. */
public class SNSManager {
    public interface SNSLoginCallback {
        void onBindLimit();

        void onNeedLoginForBind(SNSBindParameter parameter);

        void onNeedNotificationException(String title, String notificationUrl);

        void onNetWorkErrorException();

        void onRedirectToWebLogin(SNSBindParameter parameter);

        void onSnsLoginFailed(int errorCode, String errorMsg);

        void onSnsLoginSucess(AccountInfo accountInfo);
    }

    public abstract static class SNSBindCallback {
        protected void onNetWorkErrorException() {
        }

        protected void onPageFinished() {
        }

        protected void onSNSBindCancel() {
        }

        protected void onSNSBindFailed(int errorCode, String errorMsg) {
        }

        protected void onSNSBindFinished() {
        }
    }

    public SNSManager(Activity activity) {
    }

    public void snsLogin(SNSLoginParameter parameter, SNSLoginCallback callback) {
        PassportStandIn.snsLogin(parameter, callback);
    }

    /** Binds the pending WeChat user to the account; the answer comes on the main thread. */
    public static void snsBind(SNSBindParameter parameter, AccountInfo accountInfo, WebView webView, final SNSBindCallback callback) {
        final String failure = PassportStandIn.snsBind(parameter, accountInfo);
        PassportStandIn.post(() -> {
            if (failure == null) {
                callback.onSNSBindFinished();
            } else {
                callback.onSNSBindFailed(-1, failure);
            }
        });
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException noWebView) {
            return System.getProperty("http.agent", "");
        }
    }

    public static String getLocaleString(Locale locale) {
        if (locale == null) {
            return "";
        }
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }
}
