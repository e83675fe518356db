/*
 * Hosts one mini-game in a full-screen web view whose page url, orientation and options come from
 * the launching intent. parseIntent resolves the url from extras or a data uri and rejects
 * untrusted ones. It then reads query parameters into the fields, which createRootLayout and
 * loadUrl use when onCreate builds the container. Game info, cached or fetched in the background
 * through onGameInfo, can later flip the orientation. onNewIntent repeats the parse-and-load
 * sequence for a new game, and the back key, exitGame and shouldOverrideUrl decide when to leave,
 * open the home page or launch another game instance.
 */
package com.bradatro.h2mgc.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.ScreenUtils;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.log.Logger;
import com.belsanex.reporter.model.Report;
import com.bradatro.h2mgc.channel.ChannelInfo;
import com.bradatro.h2mgc.gameinfo.GameInfoCache;
import com.bradatro.h2mgc.gameinfo.GameInfoCallback;
import com.bradatro.h2mgc.gameinfo.GameInfoLoader;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.bradatro.h2mgc.util.SessionManager;
import com.bradatro.h2mgc.util.TagRegistry;
import com.bradatro.h2mgc.webkit.BaseWebActivity;
import com.bradatro.h2mgc.webkit.CacheLoadTask;
import com.bradatro.h2mgc.webkit.UrlOverrideListener;
import com.bradatro.h2mgc.webkit.WebUtils;
import com.bradatro.h2mgc.webkit.WebViewContainer;
import com.bradatro.h2mgc.webkit.TinyWebViewContainer;
import com.xiaomi.accountsdk.model.GameInfo;

public class TinyGameWebKitActivity extends BaseWebActivity implements GameInfoCallback,
        UrlOverrideListener {

    private boolean disableHwAcc = false;
    /**
     * Read from the canGoBack query parameter, defaulting to true; when false, the back key always
     * goes through exitGame instead of web history.
     */
    private boolean canGoBack = true;
    /**
     * Set from the orientation query parameter or from game info, and passed to the web view
     * client through markOrientation.
     */
    private boolean landscape = false;
    private String channel;
    /**
     * Only ever cleared, at the insideJump check in parseIntent, so once a url turns it off it
     * stays off for later intents too.
     */
    private boolean allowInsideJump = true;
    private BrightnessTimer idleTimer;

    private TinyWebViewContainer webKitContainer;

    /**
     * Fills url only while it is still empty, so the web_kit extra wins over the url extra, which
     * wins over the data uri; onNewIntent clears url first so a stale value does not block this
     * chain.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // 处理特定跳转链接
        if (!TextUtils.isEmpty(intent.getStringExtra("web_kit"))) {
            url = intent.getStringExtra("web_kit");
        }
        /**
         * 数据的传递形式有几种： scheme + host， 通过intent.getData() 获取 extra, 通过 intent.getIntExtra(), intent.getStringExtra()
         */
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra("url");
        }
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra("url");
        }
        // 处理标准跳转路径
        if (TextUtils.isEmpty(url)) {
            Uri data = intent.getData();
            if (data != null) {
                String scheme = data.getScheme();
                String host = data.getHost();
                if (TextUtils.equals(scheme, "tinygamecenter")
                        && TextUtils.equals(host, "opengame")) {
                    url = data.toString().substring("tinygamecenter://opengame/".length());
                } else {
                    url = data.toString();
                }
            }
        }
        Logger.d("XXX", "opengame=" + url);
        Uri uri = null;
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(WebUtils.normalizeUrl(url));
        }
        // 限制外部跳转路径
        if (!WebUtils.isTrustedUrl(url)) {
            Log.e("TinyGameWeb", "DENY ACCESS!!! Unsupported url.");
            url = null;
            finish();
            return;
        }
        if (uri != null) {
            channel = uri.getQueryParameter("channel");
            gameId = uri.getQueryParameter("gameId");
            if (!TextUtils.isEmpty(gameId)) {
                // A cached entry is applied at once; otherwise GameInfoLoader runs on a pool and
                // its result comes back through onGameInfo.
                GameInfo gameInfo = GameInfoCache.getInstance().get(
                        gameId);
                if (gameInfo != null) {
                    applyGameInfo(gameInfo);
                } else {
                    AsyncTaskUtils.executeOnPool(new GameInfoLoader(this, gameId), new Void[0]);
                }
            }
            String orientation = uri.getQueryParameter("orientation");
            if (!TextUtils.isEmpty(orientation)) {
                if (orientation.equalsIgnoreCase("landscape")) {
                    landscape = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation.equalsIgnoreCase("portrait")) {
                    landscape = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            if (allowInsideJump && TextUtils.equals(uri.getQueryParameter("insideJump"), "0")) {
                allowInsideJump = false;
            }
            // Recomputed on every parse but only applied when createRootLayout builds the
            // container, so a later intent does not change it.
            disableHwAcc = "no".equalsIgnoreCase(uri.getQueryParameter("hacc"));
            // On devices where the isMiui flag is false and sdkInt is 19 or lower, hardware
            // acceleration is forced off regardless of the hacc parameter.
            if (!DeviceInfo.isMiui && DeviceInfo.sdkInt <= 19) {
                disableHwAcc = true;
            }
            canGoBack = uri.getBooleanQueryParameter("canGoBack", true);
        }
    }

    /**
     * Also called before the container exists, when info is cached during onCreate's parse, hence
     * the null checks; the loading view is shown only when the requested orientation actually has
     * to change.
     */
    private void applyGameInfo(GameInfo gameInfo) {
        if (gameInfo == null) {
            return;
        }
        landscape = gameInfo.isLandscape();
        if (webKitContainer != null) {
            webKitContainer.getWebViewClient().markOrientation(landscape);
        }
        // Stores the info under the current gameId so later launches of the same game skip the
        // background load.
        GameInfoCache.getInstance().put(gameId, gameInfo);

        if (gameInfo.isLandscape() && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (webKitContainer != null) {
                webKitContainer.showLoadingView(true);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (!gameInfo.isLandscape()
                && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (webKitContainer != null) {
                webKitContainer.showLoadingView(true);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected final boolean shouldShowTitle() {
        return false;
    }

    @Override
    public final boolean canGoBack() {
        // Back navigation inside the page is allowed only when inside jumps are on and the web
        // view client reports a page it can return to.
        return allowInsideJump && webKitContainer.getWebViewClient().currpageCanGoback();
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the addTag calls in onCreate and onNewIntent so the game's tag is dropped
        // when the activity ends.
        if (!TextUtils.isEmpty(gameId)) {
            TagRegistry.getInstance().removeTag(gameId);
        }
    }

    @Override
    protected final WebViewContainer getWebViewContainer() {
        return webKitContainer;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch action other than release stops the idle timer, and a release restarts it, so
        // the timer only runs between gestures.
        if (ev.getAction() != MotionEvent.ACTION_UP) {
            if (idleTimer != null) {
                idleTimer.stop();
            }
        } else {
            if (idleTimer != null) {
                idleTimer.start();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHomeOption = item.getItemId() == android.R.id.home;
        if (!isHomeOption) {
            return super.onOptionsItemSelected(item);
        } else {
            finish();
            return true;
        }
    }

    /**
     * Opens the home activity only when the game was entered from the desktop, a push or an
     * unknown source, the home page is not already shown, and a game id exists; it finishes and
     * reports the key as handled in every case.
     */
    public final boolean exitGame() {
        if ((TextUtils.equals(pageRef, "com.h5litegame.h2mgc.rprt_from_dsktp")
                || TextUtils.equals(pageRef, "com.h5litegame.h2mgc.rprt_from_push") || TextUtils.isEmpty(pageRef))
                && !SessionManager.getInstance().isHomeShown() && !TextUtils.isEmpty(gameId)) {
            // 从桌面、推送或未知来源进入时打开首页
            Intent intent = new Intent(this, TinyHomeWebKitActivity.class);
            intent.putExtra("web_kit", "https://portal.example/h5lite/index.html?t=tiny");
            intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", pageRef);
            intent.putExtra("man_open_home_page", true);
            CommonUtils.startActivitySafely(this, intent);
        }
        finish();
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without an intent, only the base setup runs and no page is built or loaded.
        Intent intent = getIntent();
        if (intent == null) {
            super.onCreate(savedInstanceState);
            return;
        }
        // Runs before super.onCreate so url, gameId, channel and the requested orientation are
        // already set when the base class initializes.
        parseIntent(intent);
        super.onCreate(savedInstanceState);
        ScreenUtils.hideSystemUi(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        idleTimer = new BrightnessTimer(180000L, 5000L, this);
        if (actionBar != null) {
            actionBar.hide();
        }
        enableWebDebugging(this.url);
        // Must come before the web view client calls below, since webKitContainer is only created
        // inside createRootLayout.
        this.rootLayout = createRootLayout();
        setContentView(rootLayout);
        webKitContainer.getWebViewClient().setUrlProcessor(this);
        webKitContainer.getWebViewClient().markOrientation(landscape);
        // 加载网页
        loadUrl(this.url);
        if (!TextUtils.isEmpty(gameId)) {
            TagRegistry.getInstance().addTag(gameId);
        }

        new Report.Builder().setEvent("EVENT_PV").setPage("game")
                .setChannel(ChannelInfo.getInstance().getChannel()).setPageRef(pageRef).setGameId(gameId).create()
                .send();
        // Fallback that hides the loading view after 6 seconds through handleMessage, whatever
        // state the page load is in.
        handler.sendEmptyMessageDelayed(256, 6 * 1000);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Order matters: a disabled back key exits first, then web history is handled by the base
        // class, and on a page under the payment host the activity finishes before the base
        // handling runs.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!canGoBack) {
                return exitGame();
            }
            if (webKitContainer.getWebViewClient().hasHistory()) {
                return super.onKeyUp(keyCode, event);
            }
            // 如果当前为支付宝支付界面
            if (this.getUrl() != null
                    && this.getUrl().startsWith("https://mclient.alipay.com/")) {
                finish();
                return super.onKeyUp(keyCode, event);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private RelativeLayout createRootLayout() {
        RelativeLayout root = new RelativeLayout(this);
        // The last argument is true only when a game id was parsed.
        webKitContainer = new TinyWebViewContainer(this, this, false, !TextUtils.isEmpty(gameId));
        webKitContainer.setSoftwareLayerEnabled(disableHwAcc);
        webKitContainer.getWebView().setHorizontalScrollBarEnabled(false);
        webKitContainer.getWebView().setVerticalFadingEdgeEnabled(false);
        webKitContainer.setChannel(channel);
        webKitContainer.setPage(pageRef, getPageName(), gameId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(webKitContainer, params);
        return root;
    }

    @Override
    protected final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 256 is the delayed loading-view fallback queued in onCreate.
        if (msg.what == 256 && webKitContainer != null) {
            webKitContainer.hideLoadingView();
        }
    }

    @Override
    public final void onGameInfo(GameInfo gameInfo) {
        applyGameInfo(gameInfo);
    }

    /**
     * A url ending in .apk after trimming, e.g. " game.apk ", is handed to an ACTION_VIEW intent
     * and this activity finishes; any other url is loaded through CacheLoadTask on the backup
     * pool.
     */
    private void loadUrl(String url) {
        if (webKitContainer == null || url == null) {
            return;
        }
        Logger.log("load url=" + url);
        if (url.trim().endsWith(".apk")) {
            Logger.logTag("downloadURL", url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            CommonUtils.startActivitySafely(this, intent);
            finish();
            return;
        }
        AsyncTaskUtils.executeOnBackupPool(new CacheLoadTask(this, url, true), new Void[0]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (idleTimer != null) {
            idleTimer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (idleTimer != null) {
            idleTimer.start();
        }
        ScreenUtils.hideSystemUi(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ScreenUtils.hideSystemUi(this);
    }

    @Override
    public final void onTitleChanged(String title) {
        AsyncTaskUtils.executeOnBackupPool(new CacheLoadTask(this, title, false), new Void[0]);
    }

    @Override
    protected final boolean isRootPage() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Removes the previous game's tag before parseIntent can overwrite gameId.
        if (!TextUtils.isEmpty(gameId)) {
            TagRegistry.getInstance().removeTag(gameId);
        }
        url = null;
        // pageRef is refreshed before parsing so exitGame and the page report see the new source;
        // channel and landscape are not reset and keep their old values unless the new url sets
        // them.
        pageRef = intent.getStringExtra("com.h5litegame.h2mgc.rprt_from_app");
        parseIntent(intent);
        if (webKitContainer != null) {
            webKitContainer.setPageId(gameId);
        }
        loadUrl(this.url);
        if (!TextUtils.isEmpty(gameId)) {
            TagRegistry.getInstance().addTag(gameId);
        }
        new Report.Builder().setEvent("EVENT_PV").setPage("game")
                .setChannel(ChannelInfo.getInstance().getChannel()).setPageRef(pageRef).setGameId(gameId).create()
                .send();
    }

    @Override
    protected final String getPageName() {
        // For example gameId "42" gives "game_42"; no game id gives "game_other".
        return TextUtils.isEmpty(gameId) ? "game_other" : ("game_" + gameId);
    }

    @Override
    public final boolean shouldOverrideUrl(WebViewContainer view, String url, int pageLoadCount) {
        if (WebUtils.isSupportedUrl(url)) {
            return false;
        } else if (pageLoadCount > 1) {
            Intent intent = new Intent(view.getContext(), TinyGameWebKitActivity.class);
            intent.putExtra("url", url);
            CommonUtils.startActivitySafely(view.getContext(), intent);
            return true;
        } else if (allowInsideJump) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("tinygamecenter://opengame/" + url));
            CommonUtils.startActivitySafely(this, intent);
            return true;
        }
        // With inside jumps off, an unsupported url at a page load count of 0 or 1 gets the same false result as
        // a supported one.
        return false;
    }
}
