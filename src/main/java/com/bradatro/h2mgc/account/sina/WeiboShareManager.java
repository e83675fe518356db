/*
 * Wraps the Weibo SDK for sharing web pages and checking whether the Weibo app is installed. The
 * constructor only queues WeiboInitTask on the background executor. That task fills in authInfo,
 * ssoHandler and shareHandler, so shareWebPage and isWeiboInstalled depend on it having finished.
 * A share builds a WebpageObject with a fresh GUID and a thumbnail scaled down from a local file,
 * then sends it through shareHandler.
 */
package com.bradatro.h2mgc.account.sina;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.belsanex.common.BackgroundExecutor;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.util.BitmapUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import java.lang.ref.WeakReference;

public class WeiboShareManager {

  static String TAG = "a";

  private int mTargetSize = 2 * 1024 * 1024;

  /**
   * Thumbnail size limit passed to BitmapUtils.scaleBitmap: 32 * 1024 = 32768.
   */
  private int thumbSize = 32 * 1024;

  WbShareHandler shareHandler;
  AuthInfo authInfo;
  SsoHandler ssoHandler;

  public WeiboShareManager(Activity activity) {
    WeakReference<Activity> weakReference = new WeakReference<>(activity);
    BackgroundExecutor.getInstance();
    // Setup happens asynchronously, so the handler fields are still null when the constructor
    // returns.
    BackgroundExecutor.post(new WeiboInitTask(this, weakReference, activity));
  }

  void initSsoHandler(Activity activity) {
    Logger.info(TAG, "initSSoHandler");
    authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
    // The SDK is installed with authInfo before the SsoHandler is created.
    WbSdk.install(activity, authInfo);
    ssoHandler = new SsoHandler(activity);
  }

  void registerWeiboShareApi(Activity activity) {
    Logger.debug(TAG, "registerWeiboShareAPI");
    shareHandler = new WbShareHandler(activity);
    shareHandler.registerApp();
  }

  public final void shareWebPage(String title, String description, String targetUrl, String iconLocalPath) {
    Logger.debug(TAG, "shareWebPageToWeibo");
    WeiboMultiMessage message = new WeiboMultiMessage();
    WebpageObject webpageObject = getWebpageObj(title, description, targetUrl, iconLocalPath);
    message.mediaObject = webpageObject;
    // Throws a NullPointerException if called before registerWeiboShareApi has run.
    shareHandler.shareMessage(message, false);
  }

  private WebpageObject getWebpageObj(String title, String description, String targetUrl, String iconLocalPath) {
    Logger.debug(TAG, "getWebpageObj");
    WebpageObject mediaObject = new WebpageObject();
    // Each share gets a new GUID as its identify value.
    mediaObject.identify = Utility.generateGUID();
    mediaObject.title = title;
    mediaObject.description = description;
    // BitmapFactory.decodeFile returns null when the path cannot be decoded, and that null is
    // passed straight to scaleBitmap.
    mediaObject.setThumbImage(BitmapUtils.scaleBitmap(BitmapFactory.decodeFile(iconLocalPath), thumbSize));
    mediaObject.actionUrl = targetUrl;
    mediaObject.defaultText = "Webpage 默认文案";
    return mediaObject;
  }

  public final boolean isWeiboInstalled() {
    Logger.info(TAG, " mWeiboShareAPI.isWeiboAppInstalled() =" + ssoHandler.isWbAppInstalled());
    // Needs initSsoHandler to have run first, otherwise ssoHandler is null.
    return ssoHandler.isWbAppInstalled();
  }

}
