/*
 * Tells the user the new H5 package is ready and relaunches the game home page, either when the
 * action text is tapped or when a visible countdown runs out. onCreate shows the starting count
 * and posts message 258 one second later. handleMessage lowers the count and posts again each
 * second until it is zero, then launches home. The back key is consumed, while swipe-back stays
 * enabled.
 */
package com.bradatro.h2mgc.ui.h5cache;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belsanex.common.AppEnv;
import com.bradatro.h2mgc.AppUtils;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.bradatro.h2mgc.ui.TinyHomeWebKitActivity;
import com.h5litegame.h2mgc.R;

/**
 * H5资源更新成功
 * 使用新包重启应用提示
 */
public class H5UpdateSuccActivity extends BaseActivity implements View.OnClickListener {
  private TextView actionView;
  // 用户未操作进行倒计时
  private int countdown = 10;

  /**
   * 启动小游戏首页
   */
  private static void startTinyHome() {
    // 启动小游戏首页
    final Intent intent = new Intent(AppEnv.getContext(), TinyHomeWebKitActivity.class);
    // 新开任务
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // 清空原任务栈
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
    intent.putExtra("EXTRA_NO_SPLASH", true);
    AppEnv.getContext().startActivity(intent);
  }

  @Override
  protected final void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 258) {
      // Trace from 10: the label shows 10, then 9 and so on each second down to 0 about ten
      // seconds in. The tick after that, about eleven seconds in, launches home instead of posting
      // again.
      if (countdown == 0) {
        startTinyHome();
      } else {
        countdown -= 1;
        actionView.setText(getString(R.string.use_new_h5_cache_now, countdown));
        handler.sendEmptyMessageDelayed(258, 1000);
      }
    }
  }

  @Override
  protected final boolean isSwipeBackEnabled() {
    return true;
  }

  @Override
  protected final String getPageName() {
    return "h5_cache_succ";
  }

  @Override
  public void onClick(View view) {
    if (view == null)
      return;
    // The reported label carries the count on screen, e.g. cache_restart_app_7 when tapped while 7
    // shows.
    if (view.getId() == R.id.action) {
      // 上报点击事件
      ClickEventReporter.reportGameClick(null, "h5_cache_succ", gameId, "cache_restart_app_" + countdown);
      startTinyHome();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // 屏蔽Activity的默认进出动画
    overridePendingTransition(R.anim.no, R.anim.no);
    super.onCreate(savedInstanceState);
    setActionBarVisible(false);
    setContentView(R.layout.page_h5_update_succ);
    setStatusBar(0, !AppUtils.isFullScreen());
    actionView = (TextView)findViewById(R.id.action);
    actionView.setOnClickListener(this);
    // 开始倒数计时
    actionView.setText(getString(R.string.use_new_h5_cache_now, countdown));
    handler.sendEmptyMessageDelayed(258, 1000);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (KeyEvent.KEYCODE_BACK == keyCode)
      return true;
    return super.onKeyDown(keyCode, event);
  }
}
