/*
 * Wraps the QQ SDK in a lazily created singleton. The constructor runs init, which creates the
 * Tencent instance and a single-thread executor and swallows any failure, so tencent can stay null
 * until QqShareRunnable calls init again. share packs the title, summary, link, image and flags
 * into a Bundle on the caller's thread. It then posts a QqShareRunnable to the main handler, where
 * the share runs and shareListener reports the outcome.
 */
package com.bradatro.h2mgc.account.tencent;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.belsanex.common.MainHandler;
import com.bradatro.h2mgc.TinyGameApp;
import com.h5litegame.h2mgc.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TencentHelper {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built helper to
     * other threads.
     */
    private volatile static TencentHelper instance;
    final static String tag = "a";

    Tencent tencent;

    /**
     * 单线程执行器
     */
    private ExecutorService executor;

    /**
     * QQ登录返回
     */
    private IUiListener loginListener = new QqLoginListener(this);

    private TencentHelper() {
        init();
    }

    /**
     * 获取QQ 帮助对象
     */
    public static TencentHelper getInstance() {
        if (instance == null) {
            synchronized (TencentHelper.class) {
                if (instance == null) {
                    instance = new TencentHelper();
                }
            }
        }
        return instance;
    }

    final void init() {
        try {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", TinyGameApp.getInstance());

            executor = Executors.newSingleThreadExecutor();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * QQ分享
     */
    IUiListener shareListener = new QqShareListener(this);
    private static int shareFlags;

    /**
     * 分享到QQ，在主线程中执行
     *
     * @param activity
     * @param title       标题
     * @param desc        描述
     * @param imageUrl    图片，本地路径或网络地址
     * @param url         点击后的跳转URL
     * @param mPlat       不使用
     * @param shareToZone 是否显示QQ空间入口
     */
    public final void share(Activity activity, String title, String desc, String imageUrl, String url, int mPlat, boolean shareToZone) {
        Bundle bundle = new Bundle();
        //分享的标题
        bundle.putString("title", title);
        //分享的描述
        bundle.putString("summary", desc);
        //这条分享消息被好友点击后的跳转URL
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("targetUrl", url);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            // The key follows file existence: an existing local path goes under imageLocalUrl, and
            // anything else, such as a web address, goes under imageUrl.
            boolean isLocalImage = new File(imageUrl).exists();
            bundle.putString(isLocalImage ? "imageLocalUrl" : "imageUrl", imageUrl);
        } else {
            // With no image, the app's drawable resource id is stored as an int under
            // imageLocalUrl.
            bundle.putInt("imageLocalUrl", R.drawable.mini_game);
        }
        //应用名称
        bundle.putString("appName", TinyGameApp.getInstance().getString(R.string.app_name));
        //分享类型
        bundle.putInt("req_type", 1);
        // shareFlags is static and only bit 1 ever changes, so cflag is 1 when shareToZone is
        // false and 0 when it is true.
        if (!shareToZone) {
            shareFlags |= 1;
        } else {
            shareFlags &= ~1;
        }
        bundle.putInt("cflag", shareFlags);

        MainHandler.getInstance().post(new QqShareRunnable(this, activity, bundle));
    }
}
