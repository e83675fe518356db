/*
 * Runs a prepared QQ share on the thread it is posted to, using the helper's Tencent instance and
 * share listener.
 */
package com.bradatro.h2mgc.account.tencent;

import android.app.Activity;
import android.os.Bundle;

/**
 * QQ分享，投递到主线程中去执行具体的分享
 */
final class QqShareRunnable implements Runnable {

    /**
     * QQ分享的的辅助类
     */
    private TencentHelper helper;

    /**
     * 发起分享的Activity
     */
    private Activity activity;

    /**
     * 分享任务携带的数据
     */
    private Bundle bundle;

    QqShareRunnable(TencentHelper tencentHelper, Activity activity, Bundle bundle) {
        this.helper = tencentHelper;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        // 确保tencent有效可用
        if (helper.tencent == null) {
            // init also sets up a fresh executor, so it is called only when an earlier creation
            // left tencent null.
            helper.init();
        }
        helper.tencent.shareToQQ(activity, bundle, helper.shareListener);
    }
}
