/*
 * Full-screen startup ad that shows the cached banner and closes after the ad's duration, while a
 * home H5 cache update check runs. Two flags coordinate these: canProceed turns true when the
 * timer fires or close is tapped, and updateReady turns true when the check answers. Whichever
 * comes second moves on, opening the update screen if an update was reported or else just
 * finishing. The click and close listeners share this state through package-private fields.
 */
package com.bradatro.h2mgc.screen;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.h5cache.H5CachePackage;
import com.belsanex.reporter.model.Report;
import com.bradatro.h2mgc.AppUtils;
import com.bradatro.h2mgc.cache.home.HomeDataCache;
import com.bradatro.h2mgc.cache.h5.H5CacheCheckListener;
import com.bradatro.h2mgc.cache.h5.H5CacheUpdateInfo;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.bradatro.h2mgc.ui.h5cache.H5UpdateActivity;
import com.bradatro.h2mgc.util.DeviceUtils;
import com.h5litegame.h2mgc.R;

import java.lang.reflect.Method;

public class AdvertiseActivity extends BaseActivity implements ViewSwitcher.ViewFactory, H5CacheCheckListener {

    int adId;

    private ImageSwitcher adSwitcher;

    private TextView closeButton;

    AdResult adResult;

    boolean canProceed = false;

    boolean updateReady = false;

    /**
     * A value of -1 means no update has been reported; onUpdateAvailable replaces it with the
     * reported state.
     */
    int updateStatus = -1;

    H5CachePackage cachePackage;

    H5CacheUpdateInfo updateInfo;

    private View.OnClickListener closeListener = new CloseClickListener(this);

    private View.OnClickListener clickListener = new AdClickListener(this);

    /**
     * Supplies each ImageSwitcher child as a full-size image view, cropped to fill the screen.
     */
    @Override
    public View makeView() {
        ImageView iv = new ImageView(this);
        iv.setLayoutParams(new ImageSwitcher.LayoutParams(
                ImageSwitcher.LayoutParams.MATCH_PARENT,
                ImageSwitcher.LayoutParams.MATCH_PARENT,
                ImageSwitcher.LayoutParams.UNSPECIFIED_GRAVITY));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.advertise_layout);

        setStatusBarStyle(Color.TRANSPARENT, !AppUtils.isTablet());

        // Extra window flags set through reflection; ignored where the method is missing
        try {
            Method addExtraFlag = Window.class.getMethod("addExtraFlags", int.class);
            addExtraFlag.invoke(getWindow(), 1792);

        } catch (Exception e) {
        }

        adSwitcher = findViewById(R.id.ad_imageswitcher);
        adSwitcher.setFactory(this);
        adSwitcher.setInAnimation(this, R.anim.appear);
        adSwitcher.setOutAnimation(this, R.anim.disappear);
        Drawable bitmapDrawable = BitmapDrawable.createFromPath(getCacheDir() + "/advertise");
        adSwitcher.setImageDrawable(bitmapDrawable);

        closeButton = findViewById(R.id.ad_close);

        adSwitcher.setOnClickListener(clickListener);
        closeButton.setOnClickListener(closeListener);

        // Without an "ad" extra the screen finishes at once with RESULT_OK, before the timer or
        // the update check starts.
        adResult = getIntent().getParcelableExtra("ad");
        if (null == adResult) {
            setResult(RESULT_OK);
            finish();

            return;
        }

        adId = adResult.getAdId();

        long duration = adResult.getDuration();

        // Duration is in seconds, so 5 becomes a 5000 ms delay before message 256, the timer
        // message that finishAd and the close listener cancel.
        handler.sendEmptyMessageDelayed(256, duration * 1000L);

        new Report.Builder().setEvent("EVENT_PV").setPage(getPageName()).setGameId(String.valueOf(adId))
                .create().send();

        HomeDataCache.getInstance().loadData();

        // The activity implements H5CacheCheckListener, whose two callbacks below set updateReady.
        CommonUtils.checkHomeH5CacheUpdate(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The handler is nulled here, which is why finishAd and CloseClickListener check it before
        // use.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected final String getPageName() {
        return "ad" + adId;
    }

    @Override
    protected final boolean isLoadingDisabled() {
        return false;
    }

    @Override
    public final void onUpdateAvailable(int state, H5CachePackage cachePkg, H5CacheUpdateInfo updateInf) {
        updateStatus = state;
        cachePackage = cachePkg;
        updateInfo = updateInf;

        updateReady = true;

        if (canProceed) {
            openUpdateActivity();
        }
    }

    @Override
    protected final void onMessage(Message msg) {
        super.onMessage(msg);

        // Example: if the timer fires first with updateReady false, nothing happens until a check
        // callback arrives. If the check answered first, the next step runs right away.
        canProceed = true;

        if (updateReady) {
            openUpdateActivity();
        }
    }

    @Override
    public final void onNoUpdate() {
        // updateStatus stays -1 here, so a later openUpdateActivity call only finishes.
        updateReady = true;

        if (canProceed) {
            finishAd();
        }
    }

    final void openUpdateActivity() {
        // The update screen opens only when both a state and update info were reported; in every
        // case the ad screen then finishes.
        if (updateStatus >= 0 && null != updateInfo) {
            Intent intent = new Intent(AdvertiseActivity.this, H5UpdateActivity.class);
            intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", getPageName());
            intent.putExtra("ty_status", updateStatus);
            intent.putExtra("h5_cache_pkg", cachePackage);
            intent.putExtra("h5_update_info", updateInfo);

            CommonUtils.startActivitySafely(this, intent);

            // Drops the transition animation where supported, so the switch is immediate.
            if (DeviceUtils.supportsTransition()) {
                overridePendingTransition(0, 0);
            }
        }

        finishAd();
    }

    final void finishAd() {
        // Closes any loading dialog the close listener showed while waiting for the check.
        dismissLoadingDialog();

        if (null != handler) {
            // Cancels the pending timer so the time-up message is not delivered after finishing.
            handler.removeMessages(256);
        }

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so the ad can only be left by the timer, a tap, or the close
            // button.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
