/*
 * Maps each outcome of the SNS login started by WXEntryActivity to a report, a toast and a next
 * screen. It reads the page id, report source, service token and game info from that activity.
 * Most outcomes end the activity through finishLogin. On success it instead registers the account
 * and starts an account login that reports back to the activity. A network error only shows a
 * toast and leaves the activity open.
 */
package com.bradatro.h2mgc.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.bradatro.h2mgc.util.CommonUtils;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.account.ui.PhoneQuickLoginActivity;
import com.bradatro.h2mgc.account.ui.WxBindActivity;
import com.bradatro.h2mgc.account.ui.WxWebLoginBindActivity;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.bradatro.h2mgc.util.AppUtils;
import com.h5litegame.h2mgc.R;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.passport.snscorelib.SNSManager;
import com.xiaomi.passport.snscorelib.internal.entity.SNSBindParameter;
import com.xiaomi.passport.utils.AuthenticatorUtil;

final class WxSnsLoginCallback implements SNSManager.SNSLoginCallback {
  private WXEntryActivity activity;

  WxSnsLoginCallback(WXEntryActivity activity){
    this.activity = activity;
  }

  @Override
  public final void onBindLimit() {
    ClickEventReporter.reportClick(activity.pageId, activity.getReportFrom(), "login_by_wx_bind_limit");
    // A long toast, so the bind-limit message stays up after the activity finishes.
    AppUtils.showToastWithDuration(R.string.err_wx_bind_limit, Toast.LENGTH_LONG);
    activity.finishLogin();
  }

  @Override
  public final void onNeedLoginForBind(SNSBindParameter bindParameter) {
    ClickEventReporter.reportClick(activity.pageId, activity.getReportFrom(), "login_by_wx_need_bind");
    Toast.makeText(activity, "请绑定您的小米账号", Toast.LENGTH_LONG).show();
    // The bind parameter is stored in WxBindActivity before the current account is cleared. Phone
    // quick login then opens in WeChat bind mode, carrying the visitor token and game info.
    WxBindActivity.setBindParameter(bindParameter);
    AccountManager.getInstance().clearAccount();
    Intent intent = new Intent(activity, PhoneQuickLoginActivity.class);
    intent.putExtra("tiny_game_visitor_serivice_token", activity.serviceToken);
    intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", activity.getReportFrom());
    intent.putExtra("pn_gm_nf", activity.gameInfo);
    intent.putExtra("BIND_WX_MODE", true);
    CommonUtils.startActivitySafely(activity, intent);
    activity.finishLogin();
  }

  @Override
  public final void onNeedNotificationException(String title, String notificationUrl) {
    // The risk notification URL goes to startLoginRisk together with the report source, token and
    // game info; the title is not used.
    CommonUtils.startLoginRisk(activity, notificationUrl, activity.getReportFrom(), activity.serviceToken, activity.gameInfo);
    activity.finishLogin();
  }

  @Override
  public final void onNetWorkErrorException() {
    // Unlike the other failures, this does not call finishLogin, so the toast is the only visible
    // change.
    AppUtils.showToastWithDuration(R.string.err_network_exception, Toast.LENGTH_SHORT);
  }

  @Override
  public final void onRedirectToWebLogin(SNSBindParameter bindParameter) {
    Intent intent = new Intent(activity, WxWebLoginBindActivity.class);
    // Here the bind parameter travels as an intent extra rather than through WxBindActivity's
    // stored parameter.
    intent.putExtra("sns_param", bindParameter);
    intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", activity.getReportFrom());
    intent.putExtra("tiny_game_visitor_serivice_token", activity.serviceToken);
    intent.putExtra("pn_gm_nf", activity.gameInfo);
    CommonUtils.startActivitySafely(activity, intent);
    activity.finishLogin();
  }

  @Override
  public final void onSnsLoginFailed(int error, String errorMessage) {
    ClickEventReporter.reportClick(activity.pageId, activity.getReportFrom(), "login_by_wx_fail");
    AppUtils.showToastWithDuration(R.string.err_wx_login_fail, Toast.LENGTH_SHORT);
    activity.finishLogin();
  }

  @Override
  public final void onSnsLoginSucess(AccountInfo accountInfo) {
    if (accountInfo != null) {
      ClickEventReporter.reportClick(activity.pageId, activity.getReportFrom(), "login_by_wx_succ");
      // The account is added to the system account manager before loginByAccountManager runs. That
      // call gets the activity as both context and result receiver, together with the stored
      // token.
      AuthenticatorUtil.addOrUpdateAccountManager(activity, accountInfo);
      AccountManager.getInstance().loginByAccountManager(activity, activity, activity.serviceToken);
      return;
    }
    // A null account info counts as an unknown failure: toast, then finish.
    AppUtils.showToastWithDuration(R.string.login_unknown, Toast.LENGTH_SHORT);
    activity.finishLogin();
  }
}
