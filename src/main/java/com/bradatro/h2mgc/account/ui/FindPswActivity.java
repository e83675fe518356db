/*
 * Shows the account service's forgot-password web page in full screen, with a close button placed
 * on top of it. onCreate reads the visitor service token from the intent into fields inherited
 * from BaseActivity, then builds the layout in code and loads the page after setContentView. On
 * finish, a failure click event is reported unless the inherited succeeded flag is set. A back
 * press is reported through reportBack after the default back handling.
 */
package com.bradatro.h2mgc.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.report.ClickEventReporter;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.h5litegame.h2mgc.R;
import com.xiaomi.accountsdk.account.AccountUrls;
import com.xiaomi.passport.widget.PassportHybridView;

public class FindPswActivity extends BaseActivity {

  /**
   * Built from the SDK's account base URL plus the "/forgetPassword" path.
   */
  private static final String FORGET_PSW_URL = AccountUrls.URL_ACCOUNT_BASE + "/forgetPassword";

  private PassportHybridView webView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setFullScreenStyle(true);
    Intent intent = getIntent();
    if (intent != null) {
      serviceToken = intent.getStringExtra("tiny_game_visitor_serivice_token");
      // A token that is null or empty counts as having no visitor token.
      hasVisitorToken = !TextUtils.isEmpty(serviceToken);
    }
    FrameLayout layout = new FrameLayout(this);
    // Lets the root layout pad itself for the system bars while the style is full screen.
    layout.setFitsSystemWindows(true);
    FrameLayout.LayoutParams activityLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // The web view is added first, so the close button added later is drawn above it by the
    // FrameLayout.
    webView = new FindPswHybridView(this, this);
    layout.addView(webView, activityLayoutParams);
    // 包一层关闭按钮
    FrameLayout backLayout = new FrameLayout(this);
    backLayout.setOnClickListener(new FindPswCloseClickListener(this));
    FrameLayout.LayoutParams backLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The tap target's outer margins place it 30 from the left and 40 from the top. The icon
    // inside adds 30 on every side, which enlarges the area that can be tapped.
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
    setContentView(layout);
    webView.loadUrl(FORGET_PSW_URL);
  }

  @Override
  public void finish() {
    // Every path that closes the screen, including the close button and back, goes through here,
    // so a closure without success is reported as "find_psw_fail".
    super.finish();
    if (!succeeded) {
      ClickEventReporter.reportClick(reportFrom, getPageName(), "find_psw_fail");
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    reportBack();
  }

  @Override
  protected final String getPageName() {
    return "find_psw";
  }
}
