/*
 * Prompt asking the user to install a webkit update described by intent extras: download URL,
 * display size, target path and version. OK hands url, path and version to WebkitUnzipTask on a
 * thread pool and closes the page, while cancel and close only close it.
 */
package com.bradatro.h2mgc.ui.miuiwebkit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belsanex.common.AsyncTaskUtils;
import com.bradatro.h2mgc.AppUtils;
import com.bradatro.h2mgc.task.WebkitUnzipTask;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.h5litegame.h2mgc.R;

/**
 * 告知用户升级内核
 */
public class UpgradeWebkitActivity extends BaseActivity implements View.OnClickListener {
  private int version;
  private String url;
  private String targetPath;

  @Override
  protected final String getPageName() {
    return "upgrade_miui_webkit";
  }

  @Override
  public void onClick(View v) {
    if (v == null)
      return;
    switch (v.getId()) {
      case R.id.cancel:
      case R.id.close:
        finish();
        break;
      case R.id.ok:
        // An empty or missing URL skips the task, but the page still closes.
        if (!TextUtils.isEmpty(url))
          AsyncTaskUtils.executeOnPool(new WebkitUnzipTask(url, targetPath, version), new Void[0]);
        finish();
        break;
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.upgrade_webkit_layout);
    setStatusBar(0, !AppUtils.isFullScreen());
    // Stays empty when no intent arrived, so the size line is formatted with an empty string.
    String size = "";
    Intent intent = getIntent();
    if (intent != null) {
      url = intent.getStringExtra("miui_webkit_url");
      size = intent.getStringExtra("miui_webkit_size");
      targetPath = intent.getStringExtra("miui_webkit_target_path");
      // Defaults to 0 when the extra is absent or there is no intent.
      version = intent.getIntExtra("miui_webkit_version", 0);
    }
    findViewById(R.id.close).setOnClickListener(this);
    findViewById(R.id.cancel).setOnClickListener(this);
    findViewById(R.id.ok).setOnClickListener(this);
    ((TextView)findViewById(R.id.apk_size)).setText(getString(R.string.apk_file_size, size));
  }
}
