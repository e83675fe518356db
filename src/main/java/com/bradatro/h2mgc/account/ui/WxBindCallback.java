/*
 * Reacts to the SNS bind outcome for WxBindActivity. Cancel and finish each show a long toast and
 * close the screen. Network errors and bind failures only show a toast and leave the screen open.
 * Page-finished does nothing.
 */
package com.bradatro.h2mgc.account.ui;

import android.widget.Toast;

import com.xiaomi.passport.snscorelib.SNSManager;

final class WxBindCallback extends SNSManager.SNSBindCallback {

  private WxBindActivity activity;

  WxBindCallback(WxBindActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final void onNetWorkErrorException() {
    Toast.makeText(this.activity, "", 1).show();
  }

  @Override
  protected final void onPageFinished() {
  }

  @Override
  protected final void onSNSBindCancel() {
    Toast.makeText(this.activity, "\u5fae\u4fe1\u7ed1\u5b9a\u5df2\u53d6\u6d88", 1).show();
    this.activity.finish();
  }

  @Override
  protected final void onSNSBindFailed(int errorCode, String errorMessage) {
    Toast.makeText(this.activity, "", 1).show();
  }

  @Override
  protected final void onSNSBindFinished() {
    Toast.makeText(this.activity, "\u5fae\u4fe1\u7ed1\u5b9a\u6210\u529f", 1).show();
    this.activity.finish();
  }
}
