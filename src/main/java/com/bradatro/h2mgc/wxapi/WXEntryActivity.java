/*
 * Receives WeChat SDK callbacks for login or bind and turns an auth code into a Xiaomi SNS login.
 * onCreate reads the stored service token and game info, which decide between bind and login mode.
 * It then hands the intent to WeixinShareManager, which calls back onReq or onResp. A successful
 * auth response with the expected state starts the SNS login, whose WxSnsLoginCallback carries it
 * on. The account result arrives in onAccountInfo and picks the next screen. finish reports and
 * toasts a cancel whenever no result was sent.
 */
package com.bradatro.h2mgc.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.model.CodeHolder;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.account.TinyAccountInfo;
import com.bradatro.h2mgc.account.weixin.WeixinShareManager;
import com.bradatro.h2mgc.account.xiaomi.AccountStore;
import com.bradatro.h2mgc.data.OpenGameInfo;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.bradatro.h2mgc.ui.LoginWaitingActivity;
import com.bradatro.h2mgc.ui.visitor.CoverVisitorAccountConfirmDlg;
import com.bradatro.h2mgc.util.AppUtils;
import com.bradatro.h2mgc.util.DeviceUtils;
import com.bradatro.h2mgc.widget.LoadingDialog;
import com.h5litegame.h2mgc.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.xiaomi.passport.snscorelib.SNSManager;
import com.xiaomi.passport.snscorelib.internal.entity.SNSLoginParameter;

/**
 * 微信登录和绑定，入口为WXEntryActivity
 *
 */

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

  /**
   * 已有的服务token，非空时为绑定模式
   */
  String serviceToken;
  /**
   * Forwarded as the "pn_gm_nf" extra to every screen this activity or its callback opens.
   */
  OpenGameInfo gameInfo;
  /**
   * True when the stored token was non-empty at creation; it picks the visitor sid for the SNS
   * login.
   */
  private boolean hasServiceToken;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    serviceToken = AccountStore.getInstance().getServiceToken();
    if(!TextUtils.isEmpty(serviceToken)){
      hasServiceToken = true;
    }
    gameInfo = AccountStore.getInstance().getGameInfo();
    WeixinShareManager.getInstance().handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A relaunch delivered to an existing instance is dispatched the same way, so its response
    // still reaches onResp.
    WeixinShareManager.getInstance().handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq baseReq) {
    Logger.debug("XXX", "code=" + baseReq.openId);
  }

  @Override
  public void onResp(BaseResp baseResp) {
    int errCode = baseResp.errCode;
    Logger.debug("XXX", "err code="+ errCode);
    switch (errCode) {
      case BaseResp.ErrCode.ERR_OK:
        // Only auth responses start a login; any other successful response just ends the activity.
        if (baseResp instanceof SendAuth.Resp) {
          SendAuth.Resp _resp = (SendAuth.Resp) baseResp;
          // A response with a different state does nothing here, and the activity stays open.
          if(TextUtils.equals(_resp.state, "tiny_wx_login")){
            Logger.debug("XXX", "code received");
              // Dismissed in onAccountInfo and again in finish, so every outcome that reaches
              // either one clears it.
              loadingDialog = LoadingDialog.showLoadingDialog(this, getString(R.string.logging));
            SNSLoginParameter.Builder builder = new SNSLoginParameter.Builder().code(_resp.code)
                .appid("YOUR_WX_APP_ID").openId(_resp.openId);
            if(this.hasServiceToken) {
              builder.sid("YOUR_VISITOR_SID");//前一个token含有游客模式
            } else {
              builder.sid("YOUR_GAME_SID");
            }
            SNSManager snsManager = new SNSManager(this);
            // The callback keeps this activity to read its token, game info and page id, and to
            // end it.
            snsManager.snsLogin(builder.build(), new WxSnsLoginCallback(this));
          }
        } else {
          finishLogin();
        }
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        if (baseResp instanceof SendAuth.Resp) {
          // A user cancel on an auth response goes through cancelLogin; other canceled responses
          // just finish.
          cancelLogin();
        } else {
          finishLogin();
        }
        break;
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        if (baseResp instanceof SendAuth.Resp) {
          // The denial is reported and toasted only for auth responses, but every denial finishes.
          ClickEventReporter.reportClick(pageId, "wx_entry", "login_by_wx_deny");
          AppUtils.showToastWithDuration(R.string.login_user_reject, Toast.LENGTH_SHORT);
        }
        finishLogin();
        break;
      default:
        // Any other error code shows the generic login-fail toast.
        AppUtils.showToastWithDuration(R.string.login_fail, Toast.LENGTH_SHORT);
        finishLogin();
        break;
    }
  }

  @Override
  protected final String getReportFrom() {
    return "wx_entry";
  }

  @Override
  public void onReceiveValue(Object value) {
    // The value must be a TinyAccountInfo, or the cast throws.
    onAccountInfo((TinyAccountInfo) value);
  }

  @Override
  public final void onAccountInfo(TinyAccountInfo tinyAccountInfo) {
    // Runs before any branch, so the loading dialog is gone for every account outcome.
    dismissLoadingDialog();
    if (tinyAccountInfo != null) {
      if (!TextUtils.isEmpty(tinyAccountInfo.serviceToken) && !tinyAccountInfo.unbound) {

        org.greenrobot.eventbus.EventBus.getDefault().post(new CodeHolder(2));
        // Both branches open LoginWaitingActivity and choose the same transitions. They differ
        // in the reported event, and the bind passes the visitor token on so the waiting screen
        // reports a bind.
        if (TextUtils.isEmpty(serviceToken)) {
          ClickEventReporter.reportClick(pageId, "wx_entry", "login_service_token_succ");
          Intent newIntent = new Intent(this, LoginWaitingActivity.class);
          newIntent.putExtra("com.h5litegame.h2mgc.rprt_from_app", "wx_entry");
          newIntent.putExtra("pn_gm_nf", this.gameInfo);
          CommonUtils.startActivitySafely(this, newIntent);
          finishLogin();
          // Each transition is set after startActivity and finishLogin so it applies to this
          // switch. On devices that skip the enter animation, only this screen's exit animates.
          if (!DeviceUtils.shouldSkipEnterAnimation()) {
            overridePendingTransition(R.anim.push_bottom_in, R.anim.disappear);
            return;
          }
          overridePendingTransition(0, R.anim.disappear);
        } else {
          ClickEventReporter.reportClick(pageId, "wx_entry", "bind_service_token_succ");
          Intent newIntent = new Intent(this, LoginWaitingActivity.class);
          newIntent.putExtra("com.h5litegame.h2mgc.rprt_from_app", "wx_entry");
          newIntent.putExtra("pn_gm_nf", gameInfo);
          newIntent.putExtra("tiny_game_visitor_serivice_token", serviceToken);
          CommonUtils.startActivitySafely(this, newIntent);
          finishLogin();
          if (DeviceUtils.shouldSkipEnterAnimation()) {
            overridePendingTransition(0, R.anim.disappear);
          } else {
            overridePendingTransition(R.anim.push_bottom_in, R.anim.disappear);
          }
        }
        return;
      }


      if (tinyAccountInfo.needRetry) {
        // Repeats the account login with the same token, passing this activity to receive the
        // result again.
        AccountManager.getInstance().loginByAccountManager(this, this, serviceToken);
        return;
      }

      // Hands off to CoverVisitorAccountConfirmDlg with the account info and the visitor token.
      if (tinyAccountInfo.unbound) {
        ClickEventReporter.reportClick(pageId, "wx_entry", "bind_fail");
        Intent intent = new Intent(this, CoverVisitorAccountConfirmDlg.class);
        intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", "wx_entry");
        intent.putExtra("tiny_account_info", tinyAccountInfo);
        intent.putExtra("tiny_game_visitor_serivice_token", serviceToken);
        intent.putExtra("pn_gm_nf", gameInfo);
        CommonUtils.startActivitySafely(this, intent);
        finishLogin();
        if (DeviceUtils.shouldSkipEnterAnimation()) {
          overridePendingTransition(0, R.anim.disappear);
        } else {
          overridePendingTransition(R.anim.push_bottom_in, R.anim.disappear);
        }
        return;
      }
    }

    // Reached for a null result, or one that neither succeeded, needs a retry, nor is unbound; for
    // example, an empty token with unbound false. The toast says bind failed when a token was
    // stored, and login failed otherwise.
    ClickEventReporter.reportClick(pageId, "wx_entry", stagePrefix + "_st_f");
    AppUtils.showToast(!TextUtils.isEmpty(serviceToken) ? R.string.bind_fail : R.string.login_fail);
    finishLogin();
    overridePendingTransition(R.anim.appear, R.anim.disappear);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Runs after the base back handling, and calls cancelLogin only while the manager still
    // reports an auth as pending.
    if(WeixinShareManager.getInstance().isAuthPending()){
      cancelLogin();
    }
  }

  @Override
  public void finish() {
    super.finish();
    dismissLoadingDialog();
    // If resultSent is still false when the activity closes, the close is reported and toasted as
    // a user cancel.
    if (!resultSent) {
      ClickEventReporter.reportClick(pageId, "wx_entry", "login_by_wx_cancel");
      AppUtils.showToastWithDuration(R.string.login_cancel, Toast.LENGTH_SHORT);
    }
  }
}
