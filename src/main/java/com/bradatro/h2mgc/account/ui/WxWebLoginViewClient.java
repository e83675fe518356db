/*
 * Watches navigation in the bind web view and reads the page's cookies to decide the outcome. When
 * the cookies for the new URL contain both sns-bind-step and bind-finish, it builds account info
 * from the userId and passToken cookies. It then saves that info to the system account manager,
 * signs in through AccountManager, and consumes the navigation. Otherwise it reports a failure and
 * lets the web view load the URL.
 */
package com.bradatro.h2mgc.account.ui;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.passport.snscorelib.internal.utils.SNSCookieManager;
import com.xiaomi.passport.utils.AuthenticatorUtil;

final class WxWebLoginViewClient extends WebViewClient {

  private WxWebLoginBindActivity activity;

  WxWebLoginViewClient(WxWebLoginBindActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    String cookieStr = CookieManager.getInstance().getCookie(url);
    // the bind page reports its end state through the sns-bind-step cookie; only bind-finish signs in
    if (TextUtils.isEmpty(cookieStr) || !cookieStr.contains("sns-bind-step") || !cookieStr
      .contains("bind-finish")) {
      // Reported on every navigation without a finished bind, intermediate pages included.
      ClickEventReporter.reportClick(this.activity.appId, this.activity.getPageName(),
        "login_by_wx_redirect_bind_fail");
    } else {
      ClickEventReporter.reportClick(this.activity.appId, this.activity.getPageName(),
        "login_by_wx_redirect_bind_succ");
      String passToken = SNSCookieManager.extractFromCookieString(cookieStr, "passToken");
      AccountInfo accountInfo = new AccountInfo.Builder()
        .userId(SNSCookieManager.extractFromCookieString(cookieStr, "userId"))
        .serviceId(this.activity.hasVisitorServiceToken ? "" : "")
        .passToken(passToken).build();
      AuthenticatorUtil
        .addOrUpdateAccountManager(this.activity.getApplicationContext(), accountInfo);
      // successEvent is set before sign-in starts, and the page state is refreshed afterwards.
      this.activity.successEvent = "login_by_wx_redirect_bind_succ";
      AccountManager.getInstance().loginByAccountManager(this.activity, this.activity, this.activity.visitorServiceToken);
      this.activity.refreshState();
      // Returning true keeps the web view from loading the URL once sign-in has started.
      return true;
    }
    return false;
  }
}
