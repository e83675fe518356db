package com.bradatro.h2mgc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.cache.h5.H5CacheCheckState;
import com.bradatro.h2mgc.screen.AdFetchTask;
import com.bradatro.h2mgc.screen.AdResult;
import com.bradatro.h2mgc.screen.AdvertiseActivity;
import com.bradatro.h2mgc.task.WebkitUpgradeCheckTask;
import com.bradatro.h2mgc.ui.h5cache.H5UpdateActivity;
import com.bradatro.h2mgc.update.UpgradeCheckTask;
import com.bradatro.h2mgc.util.SessionManager;
import com.bradatro.h2mgc.webkit.BaseWebActivity;
import com.bradatro.h2mgc.webkit.CacheLoadTask;
import com.bradatro.h2mgc.webkit.WebViewContainer;
import com.bradatro.h2mgc.webkit.TinyWebViewContainer;

/**
 * The app's root screen: the H5 game center home page in a WebView. It loads the "web_kit" extra or
 * the default home URL, serves the page from the H5 cache package, and shows the start screen
 * unless the intent says EXTRA_NO_SPLASH or comes from a game's exit (man_open_home_page).
 */
public class TinyHomeWebKitActivity extends BaseWebActivity {

    /** Same default as JointActivity's target URL. */
    static final String DEFAULT_HOME_URL = "https://tiny.game.example/h5lite/index.html?t=tiny";

    private TinyWebViewContainer webKitContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager.getInstance().setHomeShown(true);
        Intent intent = getIntent();
        url = readUrl(intent);
        enableWebDebugging(url);
        rootLayout = createRootLayout(intent);
        setContentView(rootLayout);
        if (intent == null || !intent.getBooleanExtra("EXTRA_NO_SPLASH", false)
                && !intent.getBooleanExtra("man_open_home_page", false)) {
            showStartScreen();
        }
        startBackgroundTasks();
        loadUrl(url);
    }

    private static String readUrl(Intent intent) {
        String webUrl = intent == null ? null : intent.getStringExtra("web_kit");
        return TextUtils.isEmpty(webUrl) ? DEFAULT_HOME_URL : webUrl;
    }

    private RelativeLayout createRootLayout(Intent intent) {
        RelativeLayout root = new RelativeLayout(this);
        webKitContainer = new TinyWebViewContainer(this, this, true, false);
        webKitContainer.setMainPage();
        String from = pageRef;
        if (TextUtils.isEmpty(from) && intent != null) {
            from = intent.getStringExtra("from_page_name");
        }
        webKitContainer.setPage(from, getPageName(), null);
        root.addView(webKitContainer, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * The screen shown over home on a start: the splash ad when its own banner was downloaded and
     * its time has come, else the splash. Both run the H5 cache check.
     */
    private void showStartScreen() {
        AdResult ad = AdResult.loadCached();
        long now = System.currentTimeMillis();
        if (ad != null && new File(getCacheDir(), "advertise").exists()
                && TextUtils.equals(ad.getBannerThumbnail(), PreferenceStore.getInstance().getValue("ad_task_load_img_url"))
                && ad.getStartTime() <= now && now <= ad.getEndTime()) {
            CommonUtils.startActivitySafely(this, new Intent(this, AdvertiseActivity.class).putExtra("ad", ad));
            return;
        }
        CommonUtils.startActivitySafely(this, new Intent(this, SplashActivity.class));
    }

    /** Work that only the home screen starts; the kernel check runs at most once a day. */
    private void startBackgroundTasks() {
        AsyncTaskUtils.executeOnPool(new AdFetchTask(), new Void[0]);
        AsyncTaskUtils.executeOnPool(new UpgradeCheckTask(this), new Void[0]);
        if (!TextUtils.equals(PreferenceStore.getInstance().getValue("miui_webkit_check_day"), CommonUtils.today())) {
            AsyncTaskUtils.executeOnPool(new WebkitUpgradeCheckTask(this, getPageName(),
                    getFilesDir().getAbsolutePath() + "/miui_webkit"), new Void[0]);
        }
    }

    /** A forced H5 update that the splash ad handed on when a tap left to the ad's link. */
    @Override
    protected void onResume() {
        super.onResume();
        H5CacheCheckState state = H5CacheCheckState.getInstance();
        if (state.getStatus() >= 0) {
            Intent intent = new Intent(this, H5UpdateActivity.class);
            intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", getPageName());
            intent.putExtra("ty_status", state.getStatus());
            intent.putExtra("h5_cache_pkg", state.getCachePackage());
            intent.putExtra("h5_update_info", state.getUpdateInfo());
            state.resetStatus(-1);
            CommonUtils.startActivitySafely(this, intent);
        }
    }

    private void loadUrl(String url) {
        AsyncTaskUtils.executeOnBackupPool(new CacheLoadTask(this, url, true), new Void[0]);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("web_kit"))) {
            url = intent.getStringExtra("web_kit");
            loadUrl(url);
        }
    }

    @Override
    public void onTitleChanged(String title) {
        AsyncTaskUtils.executeOnBackupPool(new CacheLoadTask(this, title, false), new Void[0]);
    }

    /** Bridge back_to_native on the home page: leave the app. */
    public void handleExitRequest() {
        finish();
    }

    @Override
    public boolean canGoBack() {
        return webKitContainer.getWebViewClient().currpageCanGoback();
    }

    @Override
    protected WebViewContainer getWebViewContainer() {
        return webKitContainer;
    }

    @Override
    protected String getPageName() {
        return "home";
    }

    @Override
    protected boolean isRootPage() {
        return true;
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().setHomeShown(false);
    }
}
