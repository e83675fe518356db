package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Stand-in for the old Weibo SDK's share handler (not served by any registry): hands a web page to
 * the Weibo app's share screen; its answer comes back as an intent whose "_weibo_resp_errcode" is
 * 0 (done), 1 (cancelled) or another value (failed).
 */
public class WbShareHandler {
    public static final String RESULT_CODE = "_weibo_resp_errcode";
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        StringBuilder text = new StringBuilder();
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(SsoHandler.WEIBO_PACKAGE);
        if (message.mediaObject instanceof WebpageObject) {
            WebpageObject page = (WebpageObject) message.mediaObject;
            text.append(page.title).append('\n').append(page.description).append('\n').append(page.actionUrl);
            intent.putExtra("thumbData", page.thumbData);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException noWeibo) {
            // no Weibo app: nothing is shared and no answer comes back
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(RESULT_CODE)) {
            return;
        }
        int code = intent.getIntExtra(RESULT_CODE, 2);
        if (code == 0) {
            callback.onWbShareSuccess();
        } else if (code == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
