/*
 * Runs the WeChat check on a background thread and hands the result to the launcher's startWxPay
 * on the main thread, where AsyncTask delivers onPostExecute.
 */
package com.bradatro.h2mgc.pay;

import android.os.AsyncTask;

import com.belsanex.common.AppEnv;
import com.belsanex.pay.util.ByteArrayResource;

import java.lang.ref.WeakReference;

/**
 * {@code WxInstallCheckTask}用于检查是否安装了微信，
 * 以及微信SDK的版本号。需要结合{@link WxPayLauncher}使用，
 * 参数{@link WxPayLauncher}使用弱引用来持有。
 */
public final class WxInstallCheckTask extends AsyncTask<Object, Void, Object> {
    private WeakReference callbackRef;

    public WxInstallCheckTask(WxPayLauncher launcher) {
        callbackRef = new WeakReference<>(launcher);
    }

    @Override
    protected final Object doInBackground(Object[] objs) {
        // Starts true and turns false when WeChat is missing or the queried SDK version is at or
        // below the fixed threshold.
        Boolean wxInstalled = true;
        if (!ByteArrayResource.isWeChatInstalled(AppEnv.getContext()) 
                || ByteArrayResource.queryWxSdkVersion(AppEnv.getContext()) <= 570556416) {
            wxInstalled = false;
        }
        return wxInstalled;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // If the launcher has been collected, the result is dropped and neither the payment nor
        // the error path runs.
        if (callbackRef.get() != null) {
            ((WxPayLauncher)callbackRef.get()).startWxPay((Boolean) obj);
        }
    }
}
