/*
 * Hosts a Weibo share with no visible transition animation: onCreate builds and registers a
 * WbShareHandler, and results that come back in a new intent are passed to it. The handler then
 * calls one of the three WbShareCallback methods, each of which shows a toast and finishes. If the
 * screen is resumed a second time without having finished, that counts as a cancel.
 */
package com.bradatro.h2mgc.account.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.util.AppUtils;
import com.h5litegame.h2mgc.R;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WBShareActivity extends Activity implements WbShareCallback {

  private final String TAG = "WBShareActivity";

  /**
   * Counts onResume calls. The first one follows onCreate, so any count above 1 means the user
   * came back to this screen.
   */
  private int resumeCount = 0;

  private ExecutorService executor = Executors.newSingleThreadExecutor();

  private WbShareHandler shareHandler = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //从一个Activity跳转到另一个Activity时，关闭默认切换动画效果
    overridePendingTransition(0, 0);
    shareHandler = new WbShareHandler(this);
    shareHandler.registerApp();
  }

  @Override
  public void onDestroy() {
    Logger.debug(TAG, "onDestroy");
    super.onDestroy();
    overridePendingTransition(0, 0);
    // Stops the single worker thread so it does not outlive the activity.
    executor.shutdown();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    Logger.debug(TAG, "onNewIntent intent =" + intent);
    super.onNewIntent(intent);
    // Android calls onNewIntent before onResume, so a returned share result is handed to the
    // callbacks before the resume count is checked.
    shareHandler.doResultIntent(intent, this);
  }

  @Override
  protected void onResume() {
    Logger.debug(TAG, "onResume");
    super.onResume();
    resumeCount++;
    // Example: the first resume makes the count 1 and nothing happens. Returning from Weibo makes
    // it 2, which shows the cancel toast and closes the screen.
    if (resumeCount > 1) {
      AppUtils.showToast(R.string.share_cancel);
      finish();
    }
  }

  @Override
  public void onWbShareSuccess() {
    AppUtils.showToast(R.string.share_success);
    finish();
  }

  @Override
  public void onWbShareCancel() {
    AppUtils.showToast(R.string.share_cancel);
    finish();
  }

  @Override
  public void onWbShareFail() {
    AppUtils.showToast(R.string.share_failed);
    finish();
  }

}
