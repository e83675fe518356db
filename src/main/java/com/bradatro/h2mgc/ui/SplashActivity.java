/*
 * Splash screen that stays up at least two seconds and waits for the H5 cache update check started
 * in onCreate. Two flags meet: timerDone is set when message 1024 fires after 2000 ms, and
 * updateReady is set when the check answers; whichever comes second moves on. With a usable update
 * it opens H5UpdateActivity, and otherwise it simply closes, revealing whatever lies beneath. Back
 * is consumed while it shows.
 */
package com.bradatro.h2mgc.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.h5cache.H5CachePackage;
import com.bradatro.h2mgc.cache.home.HomeDataCache;
import com.bradatro.h2mgc.cache.h5.H5CacheCheckListener;
import com.bradatro.h2mgc.cache.h5.H5CacheUpdateInfo;
import com.bradatro.h2mgc.ui.h5cache.H5UpdateActivity;
import com.bradatro.h2mgc.util.DeviceUtils;
import com.h5litegame.h2mgc.R;

public class SplashActivity extends BaseActivity implements H5CacheCheckListener {
    private boolean timerDone = false;
    private boolean updateReady = false;
    private int updateStatus = -1;
    private H5CachePackage cachePackage;
    private H5CacheUpdateInfo updateInfo;


    @Override
    public final void onUpdateAvailable(int status, H5CachePackage pkg, H5CacheUpdateInfo info) {
        updateStatus = status;
        cachePackage = pkg;
        updateInfo = info;
        updateReady = true;
        // If the check answers at 800 ms, this only stores the update and the timer at 2000 ms
        // opens it; if it answers at 3000 ms, the timer has already fired and this call opens it.
        if (timerDone) {
            openUpdateOrFinish();
        }
    }

    private void openUpdateOrFinish() {
        // When onNoUpdate arrives before the timer, status is still -1, so the later timer call
        // ends up here and just finishes.
        if (updateStatus < 0 || updateInfo == null) {
            finish();
            return ;
        }

        Intent intent = new Intent(this, H5UpdateActivity.class);
        intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", "splash");
        intent.putExtra("ty_status", updateStatus);
        intent.putExtra("h5_cache_pkg", cachePackage);
        intent.putExtra("h5_update_info", updateInfo);
        CommonUtils.startActivitySafely(this, intent);
        if (DeviceUtils.isLandscape()) {
            overridePendingTransition(0, 0);
        }

        finish();
    }

    @Override
    protected final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1024) {
            PreferenceStore prefs = PreferenceStore.getInstance();
            // first_enter is recorded when the timer fires, whether or not an update follows.
            prefs.put("first_enter", String.valueOf(System.currentTimeMillis()));
            prefs.saveAsync();
            timerDone = true;
            if (updateReady) {
                openUpdateOrFinish();
            }
        }
    }

    @Override
    public final void onNoUpdate() {
        updateReady = true;
        if (timerDone) {
            finish();
        }
    }

    @ Nullable
    @Override
    protected final String getPageName() {
        return "splash";
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.appear, R.anim.disappear);
    }

    @Override
    protected void onCreate(@ Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so that entry uses the appear and disappear animations;
        // finish applies the same pair on exit.
        overridePendingTransition(R.anim.appear, R.anim.disappear);
        super.onCreate(savedInstanceState);
        setStatusBar(Color.WHITE, true);
        setContentView(R.layout.splash);
        handler.sendEmptyMessageDelayed(1024, 2000);
        HomeDataCache.getInstance().loadData();
        CommonUtils.checkHomeH5CacheUpdate(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


}
