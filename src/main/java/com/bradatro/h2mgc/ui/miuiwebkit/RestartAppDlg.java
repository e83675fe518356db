/*
 * Dialog-style page offering to restart the app. OK launches the H5 home page in a new task and
 * then kills the current process; close only finishes the page.
 */
package com.bradatro.h2mgc.ui.miuiwebkit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;

import androidx.annotation.Nullable;

import com.belsanex.common.AppEnv;
import com.bradatro.h2mgc.AppUtils;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.bradatro.h2mgc.ui.TinyHomeWebKitActivity;
import com.h5litegame.h2mgc.R;

public class RestartAppDlg extends BaseActivity implements View.OnClickListener {
  @Override
  protected final String getPageName() {
    return "restart_app";
  }

  @Override
  public void onClick(View v) {
    if (v == null)
      return;
    // Clicks on any other view do nothing.
    switch (v.getId()) {
      case R.id.ok:
        // 启动H5首页
        Intent intent = new Intent(AppEnv.getContext(), TinyHomeWebKitActivity.class);
        // 新开任务树
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The start is requested before killProcess, which ends this process and this page with
        // it.
        AppEnv.getContext().startActivity(intent);
        // 结束进程
        Process.killProcess(Process.myPid());
        break;
      case R.id.close:
        finish();
        break;
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dlg_restart_app);
    setStatusBar(0, !AppUtils.isFullScreen());
    findViewById(R.id.close).setOnClickListener(this);
    findViewById(R.id.ok).setOnClickListener(this);
  }
}
