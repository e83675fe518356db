/*
 * Full-screen page that downloads an H5 resource package and then either relaunches the game home
 * page or reports failure. onCreate reads a status, the package and its update info from the
 * intent and picks one of three sets of text and image. The first onResume hands the package to
 * H5CacheDownloader on a thread pool with this activity as listener. The downloader reports a
 * percentage to onProgress, and both outcomes of onFinish close the page.
 */
package com.bradatro.h2mgc.ui.h5cache;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.belsanex.common.AppEnv;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.h5cache.H5CachePackage;
import com.bradatro.h2mgc.AppUtils;
import com.bradatro.h2mgc.cache.h5.H5CacheDownloader;
import com.bradatro.h2mgc.cache.h5.H5CacheProgressListener;
import com.bradatro.h2mgc.cache.h5.H5CacheUpdateInfo;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.bradatro.h2mgc.ui.TinyHomeWebKitActivity;
import com.h5litegame.h2mgc.R;

/**
 * 启动H5资源更新
 */
public class H5UpdateActivity extends BaseActivity implements H5CacheProgressListener {
  private H5CachePackage cachePackage;
  private H5CacheUpdateInfo updateInfo;
  /**
   * 0, 1 and 2 select the new, old and daily resource sets in onCreate; any other value leaves the
   * layout's defaults.
   */
  private int status;
  // 下载进度条
  private ProgressBar progressBar;
  // 下载进度百分比
  private TextView progressText;
  private ImageView logo;
  private TextView titleView;
  private TextView summaryView;
  private TextView hintView;
  // onResume调用缓存下载
  private boolean pendingStart = true;

  @Override
  public final void onProgress(int progress) {
    if (progressBar != null)
      progressBar.setProgress(progress);
    // Both views are null until onCreate finds them, hence the checks; e.g. a progress of 42 shows
    // as "42%".
    if (progressText != null)
      progressText.setText(progress + "%");
  }

  @Override
  public final void onFinish(boolean failed) {
    // Failure only shows a short toast, and both branches end by finishing this page.
    if (failed) {
      com.bradatro.h2mgc.util.AppUtils.showToastWithDuration(R.string.h5_cache_update_fail, Toast.LENGTH_SHORT);
    } else {
      // 启动小游戏首页
      final Intent intent = new Intent(AppEnv.getContext(), TinyHomeWebKitActivity.class);
      // NEW_TASK with CLEAR_TASK clears the existing task for the home page before it starts, so
      // the home page begins a fresh stack.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
      // 跳过闪屏
      intent.putExtra("EXTRA_NO_SPLASH", true);
      AppEnv.getContext().startActivity(intent);
    }
    finish();
  }

  @Override
  protected final String getPageName() {
    return "h5_cache_update";
  }

  @Override
  public void finish() {
    super.finish();
    // 屏蔽Activity的默认进出动画
    overridePendingTransition(R.anim.no, R.anim.no);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // 屏蔽Activity的默认进出动画
    overridePendingTransition(R.anim.no, R.anim.no);
    super.onCreate(savedInstanceState);
    setActionBarVisible(false);
    setContentView(R.layout.page_h5_update);
    setStatusBar(0, !AppUtils.isFullScreen());
    Intent intent = getIntent();
    if (intent != null) {
      // A missing extra or a null intent leaves status at 0, so the new-resource texts are the
      // fallback.
      status = intent.getIntExtra("ty_status", 0);
      // Both parcelables are null when absent and are passed to the downloader without a check.
      cachePackage = intent.getParcelableExtra("h5_cache_pkg");
      updateInfo = intent.getParcelableExtra("h5_update_info");
    }
    logo = (ImageView)findViewById(R.id.logo);
    titleView = (TextView)findViewById(R.id.title);
    summaryView = (TextView)findViewById(R.id.summary);
    hintView = (TextView)findViewById(R.id.hint);
    if (status == 0) {
      logo.setBackgroundResource(R.drawable.h5_cache_new);
      titleView.setText(R.string.h5_cache_title_new);
      summaryView.setText(R.string.h5_cache_summary_new);
      hintView.setText(R.string.h5_cache_hint_new);
    } else if (1 == status) {
      logo.setBackgroundResource(R.drawable.h5_cache_old);
      titleView.setText(R.string.h5_cache_title_old);
      summaryView.setText(R.string.h5_cache_summary_old);
      hintView.setText(R.string.h5_cache_hint_old);
    } else if (2 == status) {
      logo.setBackgroundResource(R.drawable.h5_cache_daily);
      titleView.setText(R.string.h5_cache_title_daily);
      summaryView.setText(R.string.h5_cache_summary_daily);
      hintView.setText(R.string.h5_cache_hint_daily);
    }
    progressBar = (ProgressBar)findViewById(R.id.progress);
    progressText = (TextView)findViewById(R.id.progress_text);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes the back key, so the page cannot be backed out of.
    if (KeyEvent.KEYCODE_BACK == keyCode)
      return true;
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Cleared before the start, so later resumes of this instance, such as returning from the
    // background, never start a second download.
    if (pendingStart) {
      pendingStart = false;
      // 下载更新
      AsyncTaskUtils.executeOnPool(new H5CacheDownloader(cachePackage,
          H5UpdateActivity.this, updateInfo), new Void[0]);
    }
  }
}
