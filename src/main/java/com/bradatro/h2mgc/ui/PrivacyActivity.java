/*
 * Privacy consent screen, plus the static check for whether it is due. onCreate renders the HTML
 * notice and starts a home data load and an H5 cache update check that reports back to this
 * activity. Both buttons save the choice, then open H5UpdateActivity if a usable update has been
 * reported by then, or otherwise the home web view with the web_kit URL from the launching intent.
 * Back kills the process.
 */
package com.bradatro.h2mgc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.h5cache.H5CachePackage;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.AppTheme;
import com.bradatro.h2mgc.cache.home.HomeDataCache;
import com.bradatro.h2mgc.cache.h5.H5CacheCheckListener;
import com.bradatro.h2mgc.cache.h5.H5CacheUpdateInfo;
import com.bradatro.h2mgc.ui.h5cache.H5UpdateActivity;
import com.bradatro.h2mgc.util.DeviceUtils;
import com.h5litegame.h2mgc.R;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener,
        H5CacheCheckListener {

    private TextView contentView;
    private NoUnderLineSpan noUnderLineSpan;
    private String webUrl;

    private boolean updateReady = false;
    private int updateStatus = -1;
    private H5CachePackage cachePackage;
    private H5CacheUpdateInfo updateInfo;

    public static boolean isPrivacyAgreed() {
        PreferenceStore prefs = PreferenceStore.getInstance();
        // Any non-empty stored value counts as agreement; the value written on agreeing is
        // CommonUtils.today().
        return !TextUtils.isEmpty(prefs.getValue("prvcy_agree"));
    }

    public static boolean shouldShowPrivacy() {
        PreferenceStore prefs = PreferenceStore.getInstance();
        String agree = prefs.getValue("prvcy_agree");
        if (!TextUtils.isEmpty(agree)) {
            return false;
        }
        // A missing notify time reads as 0, so a user who has never declined sees the screen. The
        // window is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which fits in an int; a decline six
        // days ago keeps the screen hidden.
        long last = prefs.getLong("privacy_notify_time", 0L);
        return System.currentTimeMillis() - last >= 7 * 24 * 60 * 60 * 1000;
    }

    private void openUpdateActivity() {
        Intent intent = new Intent(this, H5UpdateActivity.class);
        intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", "privacy");
        intent.putExtra("ty_status", updateStatus);
        intent.putExtra("h5_cache_pkg", cachePackage);
        intent.putExtra("h5_update_info", updateInfo);
        CommonUtils.startActivitySafely(this, intent);

        if (DeviceUtils.isLandscape()) {
            overridePendingTransition(0, 0);
        }
    }

    @ Nullable
    @Override
    protected final String getPageName() {
        return "privacy";
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            // Declining stores the decline time but no agreement, so shouldShowPrivacy turns true
            // again seven days later.
            case R.id.cancel: {
                PreferenceStore prefs = PreferenceStore.getInstance();
                prefs.put("first_enter", String.valueOf(System.currentTimeMillis()));
                prefs.put("privacy_notify_time", String.valueOf(System.currentTimeMillis()));
                prefs.saveAsync();
                // updateStatus starts at -1 and onNoUpdate leaves it there, so the home web view
                // opens when no update was reported or the check has not answered yet.
                if (updateReady && (updateStatus >= 0) && updateInfo != null) {
                    openUpdateActivity();
                } else {
                    Intent intent = new Intent(this, TinyHomeWebKitActivity.class);
                    intent.putExtra("web_kit", webUrl);
                    intent.putExtra("from_page_name", getPageName());
                    intent.putExtra("EXTRA_NO_SPLASH", true);
                    CommonUtils.startActivitySafely(this, intent);
                }
                finish();
                break;
            }
            case R.id.action: {
                PreferenceStore prefs = PreferenceStore.getInstance();
                prefs.put("first_enter", String.valueOf(System.currentTimeMillis()));
                // Agreeing stores today's date, which makes isPrivacyAgreed true and
                // shouldShowPrivacy false from then on.
                prefs.put("prvcy_agree", CommonUtils.today());
                prefs.saveAsync();
                if (updateReady && (updateStatus >= 0) && updateInfo != null) {
                    openUpdateActivity();
                } else {
                    Intent intent = new Intent(this, TinyHomeWebKitActivity.class);
                    intent.putExtra("web_kit", webUrl);
                    intent.putExtra("from_page_name", getPageName());
                    intent.putExtra("EXTRA_NO_SPLASH", true);
                    CommonUtils.startActivitySafely(this, intent);
                }
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(@ Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_privacy);
        contentView = findViewById(R.id.privacy_content);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        Intent i = getIntent();
        if (i != null) {
            webUrl = i.getStringExtra("web_kit");
        }

        setStatusBar(0, !AppTheme.isDarkMode());

        String content = getString(R.string.privacy_content);
        contentView.setText(Html.fromHtml(content));
        // Highlight colour 0 is fully transparent, so tapped links get no highlight box.
        contentView.setHighlightColor(0);
        Spannable s = (Spannable) contentView.getText();
        noUnderLineSpan = new NoUnderLineSpan();
        // The whole text is covered by a span that turns underlining off when drawn.
        s.setSpan(noUnderLineSpan, 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.action).setOnClickListener(this);

        // Both loads start while the user reads; the check answers through onUpdateAvailable or
        // onNoUpdate.
        HomeDataCache.getInstance().loadData();
        CommonUtils.checkHomeH5CacheUpdate(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back exits the app outright by killing its own process instead of returning to
                // an earlier screen.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1001);
                break;
            }
            default:
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }


    @Override
    public final void onUpdateAvailable(int status, H5CachePackage pkg, H5CacheUpdateInfo info) {
        // Only records the update; nothing opens until a button is tapped.
        updateReady = true;
        updateStatus = status;
        cachePackage = pkg;
        updateInfo = info;
    }

    /**
     * No update leaves updateReady false, so either button goes to the home web view.
     */
    @Override
    public final void onNoUpdate() {

    }

    /**
     * Turns underlining off in updateDrawState and logs the paint's background colour each time it
     * draws.
     */
    private static class NoUnderLineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            Logger.debug("ds Line Bg=" + ds.bgColor);
        }
    }

}
