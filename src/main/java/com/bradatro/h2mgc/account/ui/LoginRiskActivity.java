/*
 * Shows the account risk-verification web page from the intent's "tiny_gc_url" extra, with a close
 * button drawn on top. When verification passes, onRiskPassed stores the account and returns it to
 * any waiting authenticator response. It also sets RESULT_OK, logs in through AccountManager and
 * closes the page. When it fails, a cancel result and a toast are given instead. When the screen
 * closes without success, "login_risk_cancel" is reported.
 */
package com.bradatro.h2mgc.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.bradatro.h2mgc.util.AppUtils;
import com.h5litegame.h2mgc.R;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.passport.utils.AccountHelper;
import com.xiaomi.passport.utils.AuthenticatorUtil;
import com.xiaomi.passport.widget.PassportHybridView;

public class LoginRiskActivity extends BaseActivity {

  private PassportHybridView webView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setFullScreenStyle(true);
    // The page loads only after the intent has been checked, further down.
    webView = new LoginRiskHybridView(this, this);
    FrameLayout layout = new FrameLayout(this);
    layout.setFitsSystemWindows(true);
    FrameLayout.LayoutParams activityLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    layout.addView(webView, activityLayoutParams);

    // 包一层关闭按钮
    FrameLayout backLayout = new FrameLayout(this);
    backLayout.setOnClickListener(new LoginRiskRetryClickListener(this));
    FrameLayout.LayoutParams backLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    backLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.main_padding_30);
    backLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.main_padding_40);
    layout.addView(backLayout, backLayoutParams);
    ImageView backView = new ImageView(this);
    backView.setBackgroundResource(R.drawable.close);
    FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    backParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.main_padding_30);
    backParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.main_padding_30);
    backParams.topMargin = getResources().getDimensionPixelSize(R.dimen.main_padding_30);
    backParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.main_padding_30);
    backLayout.addView(backView, backParams);
    // The layout is set before the intent check, so a missing intent still closes a fully built
    // screen.
    setContentView(layout);

    Intent intent = getIntent();
    if (intent == null) {
      finish();
      return;
    }
    serviceToken = intent.getStringExtra("tiny_game_visitor_serivice_token");
    hasVisitorToken = !TextUtils.isEmpty(serviceToken);
    // With no "tiny_gc_url" extra, a null URL is passed to loadUrl.
    webView.loadUrl(intent.getStringExtra("tiny_gc_url"));
  }

  @Override
  public void finish() {
    super.finish();
    // Covers the close button, back press and failure paths alike, because they all finish here.
    if (!succeeded) {
      ClickEventReporter.reportClick(reportFrom, getPageName(), "login_risk_cancel");
    }
  }

  @Override
  protected final String getPageName() {
    return "login_risk";
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    reportBack();
  }

  /**
   * Order matters here. The account is written to the system account manager before the
   * authenticator bundle is built and delivered. Then RESULT_OK with the same bundle is set before
   * closePage, so the caller gets it. The retry flag comes from the
   * "need_retry_on_authenticator_response_result" extra and defaults to false.
   */
  protected final void onRiskPassed(String userId, String passToken) {
    ClickEventReporter.reportClick(reportFrom, getPageName(), "login_risk_pass");
    AccountInfo accountInfo = new AccountInfo.Builder().userId(userId).passToken(passToken).build();
    // Also gives the new account info to WxBindActivity through its static setter.
    WxBindActivity.setAccountInfo(accountInfo);
    AuthenticatorUtil.addOrUpdateAccountManager(this, accountInfo);
    Bundle result = AccountHelper.getAuthenticatorResponseBundle(accountInfo, getIntent().getBooleanExtra("need_retry_on_authenticator_response_result", false));
    Intent intent = getIntent();
    if (intent != null) {
      // Passes the bundle to the authenticator response that started this screen, if the intent
      // carries one.
      AuthenticatorUtil.handleAccountAuthenticatorResponse(intent.getParcelableExtra("accountAuthenticatorResponse"), result);
    }
    Intent intentResult = new Intent();
    intentResult.putExtras(result);
    setResult(RESULT_OK, intentResult);

    // Marks which outcome the base class reports when the page closes.
    resultKey = "login_risk_pass";
    AccountManager.getInstance().loginByAccountManager(this, this, serviceToken);
    closePage();
  }

  /** The close button: leaves the verification unfinished. */
  void retry() {
    finish();
  }

  // 风险验证失败：上报、提示并关闭页面
  void onRiskFail() {
    // Uses the literal page name "login_risk", which matches getPageName.
    ClickEventReporter.reportClick(reportFrom, "login_risk", "login_risk_fail");
    // Lets the calling screen see that verification did not pass.
    setResult(RESULT_CANCELED);
    AppUtils.showToastWithDuration(R.string.login_unknown, Toast.LENGTH_SHORT);
    closePage();
  }
}
