package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's entry (not served by any registry). A share needs a title and a target
 * URL; it is handed to the QQ app's own share screen, and fails when no QQ app is there.
 */
public class Tencent {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final String appId;

    private Tencent(String appId, Context context) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        String title = params.getString("title");
        String targetUrl = params.getString("targetUrl");
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(targetUrl)) {
            listener.onError(new UiError(-5, "title and targetUrl are required", null));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(QQ_PACKAGE).putExtras(params)
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + params.getString("summary", "") + "\n" + targetUrl);
        try {
            activity.startActivity(intent);
            JSONObject answer = new JSONObject();
            answer.put("ret", 0);
            answer.put("appid", appId);
            listener.onComplete(answer);
        } catch (ActivityNotFoundException noQq) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
        } catch (Exception e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }
}
