/*
 * Runs the WeChat payment step for one order, starting from a WebView's Activity.
 * WxInstallCheckTask passes its check result to startWxPay. On success, startWxPay opens
 * HyDjActivity with the order and this listener, wrapped by PayCallbackAdapter, in a bundle. On
 * failure it reports -3 through the subclass's onPayError and opens UnavailableWXDlg.
 */
package com.bradatro.h2mgc.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.pay.HyDjActivity;
import com.belsanex.pay.model.PayAppInfo;
import com.belsanex.pay.model.PayCallbackAdapter;
import com.belsanex.pay.order.PayOrderInfo;
import com.belsanex.pay.PayResultListener;
import com.bradatro.h2mgc.util.PayUiHelper;
import com.miui.webkit_api.WebView;

import java.lang.ref.WeakReference;

/**
 * 检查微信后启动微信支付页面；WebView 和所在 Activity 以弱引用持有。
 */
public abstract class WxPayLauncher implements PayResultListener {
    protected WeakReference<Activity> activityRef = null;
    protected WeakReference<WebView> webViewRef;
    protected PayOrderInfo purchaseInfo;
    protected String appId;

    protected String cpOrderId;

    public WxPayLauncher(WebView webView, String appId, String cpOrderId) {
        webViewRef = new WeakReference<>(webView);
        // The WebView's context is cast to Activity, so the WebView must be created with an
        // Activity context.
        activityRef = new WeakReference<>((Activity) webView.getContext());
        this.appId = appId;
        this.cpOrderId = cpOrderId;
    }

    protected abstract void onPayError(int rescode, String description);

    /**
     * 启动微信支付
     */
    public void startWxPay(boolean wxInstalled) {
        if (wxInstalled) {
            PayUiHelper.hideLoading();
            Activity hostActivity = activityRef.get();
            // purchaseInfo is not assigned in this class and must be set before startWxPay runs,
            // or a null purchase goes into the bundle.
            PayOrderInfo paramInfo = purchaseInfo;
            Intent intent = new Intent(hostActivity, HyDjActivity.class);

            PayAppInfo payAppInfo = new PayAppInfo();
            payAppInfo.setCallback(PayCallbackAdapter.wrap(this));
            payAppInfo.setPayType(1);
            Bundle extras = new Bundle();
            extras.putSerializable("_appinfo", payAppInfo);
            extras.putSerializable("_purchase", paramInfo);

            intent.putExtra("_bundle", extras);
            hostActivity.startActivity(intent);
            return;
        }
        
        // 未安装微信，返回错误码
        onPayError(-3, "WeiXin is not installed.");

        // 提示未安装微信
        Intent intent = new Intent(activityRef.get(), 
                UnavailableWXDlg.class);
        // The dialog is launched from the weakly held Activity, which is null if it has been
        // collected.
        CommonUtils.startActivitySafely((Context) activityRef.get(), intent);
    }
}
