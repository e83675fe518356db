/*
 * Hosts the web page that binds an SNS login to an account. onCreate reads the visitor token, the
 * bind parameter and an optional guest token from the intent. It then builds a full-screen web
 * view, sets its user agent and account cookies, and loads the bind URL with the locale appended.
 * WxWebLoginViewClient watches the page's navigations and signs in once the bind finishes. finish
 * reports a cancel event whenever bindFinished is still false.
 */
package com.bradatro.h2mgc.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.report.ClickEventReporter;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.xiaomi.accountsdk.auth.WebViewCookieSetup;
import com.xiaomi.passport.snscorelib.SNSManager;
import com.xiaomi.passport.snscorelib.internal.entity.SNSBindParameter;
import com.xiaomi.passport.snscorelib.internal.utils.SNSCookieManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WxWebLoginBindActivity extends BaseActivity {
  /**
   * Read from the sns_param extra; onCreate dereferences it, so the intent must carry it.
   */
  private SNSBindParameter bindParameter;
  private WebView webView;
  /**
   * Created with the activity and attached to the web view in onCreate; it also signs in when the
   * bind ends.
   */
  private WebViewClient webViewClient = new WxWebLoginViewClient(this);

  @Override
  protected final String getPageName() {
    return "wx_login_bind";
  }

  @Override
  public void finish() {
    super.finish();
    // bindFinished comes from BaseActivity; any finish without a completed bind is reported as a
    // cancel.
    if (!this.bindFinished) {
      ClickEventReporter
        .reportClick(this.appId, getPageName(), "login_by_wx_redirect_bind_cancel");
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    handleBack();
  }

  @Override
  protected void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    setHideTitleBar(true);
    Intent intent = getIntent();
    String guestSeiviceToken = null;
    if (intent != null) {
      visitorServiceToken = intent.getStringExtra("tiny_game_visitor_serivice_token");
      hasVisitorServiceToken = !TextUtils.isEmpty(visitorServiceToken);
      this.bindParameter = intent.getParcelableExtra("sns_param");
      guestSeiviceToken = intent.getStringExtra("guest_seivice_token");
    }
    FrameLayout mGame = new FrameLayout(this);
    mGame.setFitsSystemWindows(true);
    FrameLayout.LayoutParams paramsReflect = new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    this.webView = new WebView(this);
    mGame.addView(this.webView, paramsReflect);
    setContentView(mGame);
    this.webView.setWebViewClient(this.webViewClient);
    WebSettings ebSettings = this.webView.getSettings();
    String userAgent = SNSManager.getUserAgent(this);
    StringBuilder visitorsServiceToken = new StringBuilder(userAgent + " AndroidSnsSDK/1.0");
    // A guest token is appended to the user agent, so the token abc gives the suffix
    // AndroidSnsSDK/1.0 visitorsServiceToken/abc.
    if (!TextUtils.isEmpty(guestSeiviceToken)) {
      visitorsServiceToken.append(" visitorsServiceToken/" + guestSeiviceToken);
    }
    this.webView.getSettings().setUserAgentString(visitorsServiceToken.toString());
    ebSettings.setJavaScriptEnabled(true);
    // Both bind values are set as cookies for the account web pages before the page loads.
    Map ssTicket = new HashMap<>();
    ssTicket.put("", this.bindParameter.sns_token_ph);
    ssTicket.put("sns_weixin_openId", this.bindParameter.sns_weixin_openId);
    new WebViewCookieSetup().applyToWebView(this.webView);
    SNSCookieManager.setupCookiesForAccountWeb(this.webView, ssTicket);
    String psLocal = SNSManager.getLocaleString(Locale.getDefault());
    // snsBindUrl must already contain a query string, since the locale is appended with an
    // ampersand.
    this.webView.loadUrl(this.bindParameter.snsBindUrl + "&_locale=" + psLocal);
  }
}
