/*
 * Shows a web view in which the SNS SDK binds an SNS account to the signed-in account. The bind
 * data is passed through static fields. setBindParameter must come first, because setAccountInfo
 * ignores its argument while no parameter is set, and start opens the screen only when both are
 * set and AccountManager holds account info. onCreate hands both values to SNSManager.snsBind with
 * a WxBindCallback and then clears them, so each set of data serves a single bind.
 */
package com.bradatro.h2mgc.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.util.CommonUtils;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.auth.WebViewCookieSetup;
import com.xiaomi.passport.snscorelib.SNSManager;
import com.xiaomi.passport.snscorelib.internal.entity.SNSBindParameter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WxBindActivity extends BaseActivity {

  /**
   * Static, so these values are shared by every instance in the process and outlive any single
   * screen.
   */
  private static SNSBindParameter bindParameter;
  private static AccountInfo accountInfo;
  private WebView webView;

  public static void start(BaseActivity activity, String tinyGameVisitorSeviceToken) {
    // Does nothing when any of the three values is missing.
    if (bindParameter != null && accountInfo != null && AccountManager.getInstance().getAccountInfo() != null) {
      Intent intent = new Intent(activity, WxBindActivity.class);
      intent.putExtra("", tinyGameVisitorSeviceToken);
      CommonUtils.startActivitySafely(activity, intent);
    }
  }

  /**
   * Stores info only while a bind parameter is set; otherwise the call has no effect.
   */
  public static void setAccountInfo(AccountInfo info) {
    if (bindParameter != null) {
      accountInfo = info;
    }
  }

  public static void setBindParameter(SNSBindParameter para) {
    bindParameter = para;
  }

  @Override
  protected final String getPageName() {
    return "wx_login_bind";
  }

  @Override
  protected void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    // a screen rebuilt after its bind was sent has no bind data left and closes
    if (bindParameter == null) {
      finish();
      return;
    }
    setHideTitleBar(true);
    FrameLayout mGame = new FrameLayout(this);
    mGame.setFitsSystemWindows(true);
    FrameLayout.LayoutParams paramsReflect = new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    webView = new WebView(this);
    mGame.addView(webView, paramsReflect);
    setContentView(mGame);
    webView.setWebViewClient(new WebViewClient());
    WebSettings ebSettings = webView.getSettings();
    String userAgent = SNSManager.getUserAgent(this);
    // The SDK user agent gets an SNS SDK marker appended before the view is used.
    webView.getSettings().setUserAgentString(userAgent + " AndroidSnsSDK/1.0");
    ebSettings.setJavaScriptEnabled(true);
    Map ssTicket = new HashMap<>();
    ssTicket.put("", bindParameter.sns_token_ph);
    ssTicket.put("sns_weixin_openId", bindParameter.sns_weixin_openId);
    // Account cookies are applied to the web view before it is passed to snsBind.
    new WebViewCookieSetup().applyToWebView(webView);
    SNSManager.getLocaleString(Locale.getDefault());
    SNSManager.snsBind(bindParameter, accountInfo, webView, new WxBindCallback(this));
    // the static bind data is consumed by a single bind
    this.bindParameter = null;
    this.accountInfo = null;
  }
}
