/*
 * Hosts one WebView page. It builds the view tree, wires the key, chrome and bridge clients, and
 * loads URLs with cookies and a Referer header for hosts on UrlWhitelist. A loading view sits
 * above the WebView in the same FrameLayout and is shown, hidden or reset as the page changes.
 * BackKeyListener reads its package-private fields directly. The bridge client is registered on
 * EventBus only while the container is attached to a window.
 */
package com.bradatro.h2mgc.webkit;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bradatro.h2mgc.AppUtils;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.account.TinyAccountInfo;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.bradatro.h2mgc.widget.EmptyLoadingView;
import com.belsanex.common.cache.PreferenceStore;
import com.h5litegame.h2mgc.R;
import com.miui.webkit_api.CookieManager;
import com.miui.webkit_api.CookieSyncManager;
import com.miui.webkit_api.WebView;

import java.util.HashMap;
import java.util.Map;

public final class TinyWebViewContainer extends WebViewContainer {

    /**
     * When false, back presses are handed to the page instead of walking history.
     */
    boolean isAnswerKeyBack = true;
    private boolean showLoading = true;
    private View.OnKeyListener keyListener;
    private WebChromeClientImpl chromeClient;

    /**
     * Read by reloadPage and syncCookiesCurrent to resync cookies for the current page.
     */
    String currentUrl;
    TinyWebViewClient bridgeClient;
    /**
     * Recorded once by loadUrlWithReferer, from the first URL that is not a javascript: URL.
     */
    private String firstUrl;

    public TinyWebViewContainer(Context context, WebPageCallback listener, boolean isFirstPage, boolean showLoadingImage) {
        super(context);
        // Created before the WebView and installed on both the wrapper and its inner view, so back
        // is handled whichever of the two receives key events.
        keyListener = new BackKeyListener(this);
        // The loading state follows isFirstPage: a first page locks the loading view, and
        // otherwise showLoadingImage only prepares the loading image.
        showLoading = isFirstPage;
        this.listener = listener;
        FrameLayout frameLayout = new FrameLayout(context);
        addView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        frameLayout.addView(layout, flp);
        // A height of 0 with weight 1 lets the WebView fill the vertical layout.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        webView = new WebView(context);
        webView.setOnKeyListener(keyListener);
        webView.getView().setOnKeyListener(keyListener);
        webView.setBackgroundColor(getResources().getColor(R.color.day_night_bg));
        webView.setBackgroundResource(R.color.day_night_bg);
        layout.addView(webView, llp);
        loadingView = new EmptyLoadingView(context);
        loadingView.setBackgroundColor(getResources().getColor(R.color.day_night_bg));
        if (showLoading) {
            loadingView.lockLoading();
        } else if (showLoadingImage) {
            loadingView.prepareLoadingImage();
        }
        loadingView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        flp2.gravity = Gravity.CENTER;
        // Added after the layout, so the loading view is drawn above the WebView.
        frameLayout.addView(loadingView, flp2);
        chromeClient = new WebChromeClientImpl(listener, context);
        bridgeClient = new TinyWebViewClient(listener, this);
        webView.setWebViewClient(bridgeClient);
        webView.setWebChromeClient(chromeClient);
        ensureWebViewMethods();
        configureWebView();
    }

    private void syncCookies(String url) {
        // Cookies are written only for whitelisted hosts. Other URLs load without them.
        if (!UrlWhitelist.getInstance().isTrustedHost(url)) {
            return;
        }
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Account cookies are managed only while the "gnrt_account" preference is empty. The
        // signed-in account's serviceToken and uuid go to this URL, or empty values are written
        // when no account exists. The shared-domain token cookies are blanked in both cases.
        if (TextUtils.isEmpty(PreferenceStore.getInstance().getValue("gnrt_account"))) {
            TinyAccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            if (accountInfo != null) {
                cookieManager.setCookie(url, "serviceToken=" + accountInfo.serviceToken);
                cookieManager.setCookie(url, "uuid=" + accountInfo.uuid);
            } else {
                cookieManager.setCookie(url, "serviceToken=");
                cookieManager.setCookie(url, "uuid=");
                cookieManager.setCookie("https://api.games.example/stat/g", "serviceToken=");
                cookieManager.setCookie("https://api.games.example/stat/g", "uuid=");
            }
            cookieManager.setCookie(".games.example", "serviceToken=");
            cookieManager.setCookie(".games.example", "uuid=");
            cookieManager.setCookie(".games.example", "auServiceToken=");
        }
        // Written on every trusted sync whatever the account branch: the package name goes on the
        // shared domain and the remaining flags on the requested URL.
        cookieManager.setCookie(".games.example", "packageName=" + getContext().getPackageName());

        cookieManager.setCookie(url, "versionCode=" + DeviceInfo.sdkVersionCode);
        cookieManager.setCookie(url, "isFromKnights=false");
        cookieManager.setCookie(url, "tinyGame=true");
        cookieManager.setCookie(url, "darkMode=" + AppUtils.getDarkMode());

        // Flushes the cookie store before the caller loads the page.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null) {
            // An empty URL reloads the current page instead, and no cookie sync happens on this
            // path.
            if (TextUtils.isEmpty(url)) {
                webView.reload();
            } else {
                webView.loadUrl(url);
            }
        }
    }

    public void setPage(String pageId, String ref, String refId) {
        if (bridgeClient != null) {
            bridgeClient.setPage(pageId, ref, refId);
        }
    }

    @Override
    public void loadUrlWithReferer(String url) {
        if (webView == null) {
            return;
        }

        // javascript: URLs run script in the current page, so they skip firstUrl, cookie sync and
        // the Referer header.
        if (url.startsWith("javascript:")) {
            webView.loadUrl(url);
            return;
        }

        if (TextUtils.isEmpty(firstUrl)) {
            firstUrl = url;
        }
        syncCookies(url);
        // Without a Referer from the whitelist, the plain loadUrl is used. Otherwise the header is
        // passed with the request.
        String referer = UrlWhitelist.getInstance().getReferer(url);
        if (TextUtils.isEmpty(referer)) {
            webView.loadUrl(url);
        } else {
            Map<String, String> additionalHttpHeaders = new HashMap<>();
            additionalHttpHeaders.put("Referer", referer);
            webView.loadUrl(url, additionalHttpHeaders);
        }
    }

    // 中部加载视图
    public void showLoadingView(boolean hasHeader) {
        if (loadingView != null) {
            loadingView.setLoadingTopOffset(hasHeader);
        }
    }

    @Override
    public void showWebView() {
        super.showWebView();
        // Also makes the overlay visible when it is not already.
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // An error hides the overlay with INVISIBLE, which keeps its layout space. hideLoadingView
        // instead resets it and uses GONE.
        if (loadingView != null && loadingView.getVisibility() != View.INVISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    public void setAnswerKeyBack(boolean isAnswer) {
        isAnswerKeyBack = isAnswer;
    }

    public void setChannel(String channel) {
        if (bridgeClient != null) {
            bridgeClient.setChannel(channel);
        }
    }

    public void setPageId(String pageId) {
        if (bridgeClient != null) {
            bridgeClient.setPageId(pageId);
        }
    }

    @Override
    public BaseWebViewClient getWebViewClient() {
        return bridgeClient;
    }

    public void setMainPage() {
        if (bridgeClient != null) {
            bridgeClient.setMainPage();
        }
    }

    /**
     * Cookies are resynced for currentUrl first, because reload does not pass through
     * loadUrlWithReferer.
     */
    protected void reloadPage() {
        syncCookies(currentUrl);
        webView.reload();
    }

    protected void syncCookiesCurrent() {
        syncCookies(currentUrl);
    }

    public void hideLoadingView() {
        if (loadingView == null) {
            return;
        }
        loadingView.reset();
        loadingView.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Must stay paired with the unregister call in onDetachedFromWindow.
        if (bridgeClient != null) {
            bridgeClient.registerEventBus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bridgeClient != null) {
            bridgeClient.unregisterEventBus();
        }
    }
}
