/*
 * Holds one WeChat API client for the whole process, registered with the app ID when it is first
 * used. Callers send web-page shares or OAuth requests through it and pass returned intents to
 * handleIntent. Each send first checks that WeChat is installed, and shows a long toast instead if
 * it is not. isAuthPending records whether the latest request was an auth request that was sent
 * successfully.
 */
package com.bradatro.h2mgc.account.weixin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.TinyGameApp;
import com.bradatro.h2mgc.util.AppUtils;
import com.bradatro.h2mgc.util.BitmapUtils;
import com.h5litegame.h2mgc.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 1请求创建微信的api
 * 2.处理发送过来的intent
 * 3.分享网页到微信，或请求微信授权
 */
public class WeixinShareManager {

  private static final String TAG = "a";

  /**
   * Size limit passed to BitmapUtils.scaleBitmap for share thumbnails: 32768, the same as 32 *
   * 1024.
   */
  private int mTargetSize = 32768;

  private IWXAPI api;

  /**
   * volatile makes the double-checked locking in getInstance publish the fully built instance to
   * other threads.
   */
  private static volatile WeixinShareManager instance;

  /**
   * Set by authByWeixin to the result of sendReq. Cleared by every share that passes the install
   * check.
   */
  private  boolean isAuthPending = false;

  private WeixinShareManager() {
    Logger.info(TAG, "registerToWx");
    api = WXAPIFactory.createWXAPI(TinyGameApp.getAppContext(), "YOUR_WX_APP_ID", true);
    api.registerApp("YOUR_WX_APP_ID");
  }

  public static WeixinShareManager getInstance() {
    if (instance == null) {
      synchronized (WeixinShareManager.class) {
        if (instance == null) {
          instance = new WeixinShareManager();
        }
      }
    }
    return instance;
  }

  public final void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
    Logger.info(TAG, "handleIntent");
    // The handler gets WeChat's request or response callbacks for an intent that WeChat sent back.
    api.handleIntent(intent, eventHandler);
  }

  public final void shareWebpage(String webpageUrl, String title, String description, String icon, boolean isTimeline) {
    Logger.info(TAG, "shareWebDataByLocalImgToWeixin");
    if (!api.isWXAppInstalled()) {
      AppUtils.showToastWithDuration(R.string.install_weixin, Toast.LENGTH_LONG);
      Logger.debug(TAG, "weixin is not installed");
      return;
    }
    WXWebpageObject webpage = new WXWebpageObject();
    webpage.webpageUrl = webpageUrl;
    WXMediaMessage msg = new WXMediaMessage(webpage);
    // An empty icon path skips thumbnail extraction. Otherwise the image is reduced to 150x150 and
    // then scaled to the size limit.
    Bitmap thumbBmp = TextUtils.isEmpty(icon) ? null : BitmapUtils.scaleBitmap(BitmapUtils.extractThumbnail(icon, 150, 150, true), mTargetSize);
    if (null == thumbBmp) {
      // Falls back to the bundled mini_game drawable when there is no icon or either step returns
      // null.
      thumbBmp = BitmapFactory.decodeResource(TinyGameApp.getAppContext().getResources(), R.drawable.mini_game);
    }
    msg.setThumbImage(thumbBmp);
    msg.title = title;
    msg.description = description;
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // The transaction is made unique with the current milliseconds. Two shares in the same
    // millisecond would get the same value.
    req.transaction = "webpage" + System.currentTimeMillis();
    req.message = msg;
    //发送到朋友圈
    if (isTimeline) {
      // isTimeline sends the share to Moments. Otherwise it goes to a single chat.
      req.scene = SendMessageToWX.Req.WXSceneTimeline;
    } else {
      //发送给好友
      req.scene = SendMessageToWX.Req.WXSceneSession;
    }
    api.sendReq(req);
    // A share replaces any auth request as the latest one, so the pending mark is cleared.
    isAuthPending = false;
  }

  public final boolean authByWeixin(String state) {
    Logger.info(TAG, "oAuthByWeiXin");
    if (!api.isWXAppInstalled()) {
      AppUtils.showToastWithDuration(R.string.install_weixin, Toast.LENGTH_LONG);
      Logger.debug(TAG, "weixin is not installed");
      return false;
    }
    SendAuth.Req req = new SendAuth.Req();
    // Asks only for the user-info scope. The caller's state is sent back unchanged with the
    // response.
    req.scope = "snsapi_userinfo";
    req.state = state;
    boolean flag = api.sendReq(req);
    Logger.debug(TAG, "flag =" + flag);
    // Only an auth request that was actually sent counts as pending. A false return from sendReq
    // leaves nothing pending.
    isAuthPending = flag;
    return flag;
  }

  public final boolean isAuthPending() {
    return isAuthPending;
  }

  public final boolean isWeixinInstalled() {
    return api.isWXAppInstalled();
  }

  public final boolean isWeixinAppAvailable() {
    // Performs the same install check as isWeixinInstalled.
    return api.isWXAppInstalled();
  }
}
