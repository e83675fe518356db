/*
 * Implements the library's WebViewProvider on top of a platform WebView: a SystemWebViewImpl that
 * each constructor creates from the same context, attributes and style arguments, and that no
 * method replaces. Most methods forward straight to that view. The others translate between the
 * two type families. Platform back-forward lists, hit-test results and settings come back wrapped
 * in library adapters, while library listeners, clients and value callbacks are wrapped in
 * platform adapters before registration. A few calls check the device API level, then log and skip
 * when the platform method is missing.
 */
package com.miui.webkit_api.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Picture;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.util.AttributeSet;
import android.view.View;

import com.miui.webkit_api.DownloadListener;
import com.miui.webkit_api.MiuiDelegate;
import com.miui.webkit_api.ValueCallback;
import com.miui.webkit_api.WebBackForwardList;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebSettings;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.WebViewClient;
import com.miui.webkit_api.util.LogUtil;

import java.util.Map;

/**
 * 系统webkit的适配器类
 */
public class WebViewAdapter implements com.miui.webkit_api.interfaces.WebViewProvider {

    /**
     * Log tag for the API-level fallback messages written by zoomBy, postVisualStateCallback and
     * the named createPrintDocumentAdapter.
     */
    private static final String TAG = "SystemWebView";

    /**
     * Library WebView given by the caller. It is never called here, only handed to the
     * chrome-client, view-client and picture-listener adapters; the picture listener reports it in
     * place of the platform view.
     */
    private WebView webView;
    /**
     * Platform view doing the real work. It is assigned only in the constructors, so every
     * delegated call and getView refer to the same instance.
     */
    private SystemWebViewImpl systemWebView;
    /**
     * Cached settings wrapper, filled on the first getSettings call that gets non-null platform
     * settings.
     */
    private WebSettings settings;

    /**
     * Each constructor overload passes its arguments, minus the library WebView, to the matching
     * SystemWebViewImpl constructor and then stores the library WebView. The platform view
     * therefore exists before any other method runs.
     */
    public WebViewAdapter(com.miui.webkit_api.WebView webView, Context context) {
        systemWebView = new SystemWebViewImpl(context);
        this.webView = webView;
    }

    public WebViewAdapter(com.miui.webkit_api.WebView webView, Context context, AttributeSet attrs) {
        systemWebView = new SystemWebViewImpl(context, attrs);
        this.webView = webView;
    }

    public WebViewAdapter(com.miui.webkit_api.WebView webView, Context context, AttributeSet attrs, int defStyleAttr) {
        systemWebView = new SystemWebViewImpl(context, attrs, defStyleAttr);
        this.webView = webView;
    }

    public WebViewAdapter(com.miui.webkit_api.WebView webView, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        systemWebView = new SystemWebViewImpl(context, attrs, defStyleAttr, defStyleRes);
        this.webView = webView;
    }

    /**
     * privateBrowsing reaches the platform's four-argument constructor. isPrivateBrowsingEnabled
     * later reads the flag back from the platform view, not from a field here.
     */
    public WebViewAdapter(com.miui.webkit_api.WebView webView, Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        systemWebView = new SystemWebViewImpl(context, attrs, defStyleAttr, privateBrowsing);
        this.webView = webView;
    }

    @Override
    public void onPause() {
        systemWebView.onPause();
    }

    @Override
    public void onResume() {
        systemWebView.onResume();
    }

    @Override
    public void freeMemory() {
        systemWebView.freeMemory();
    }

    @Override
    public void clearFormData() {
        systemWebView.clearFormData();
    }

    @Override
    public void clearHistory() {
        systemWebView.clearHistory();
    }

    @Override
    public void clearSslPreferences() {
        systemWebView.clearSslPreferences();
    }

    @Override
    public WebBackForwardList copyBackForwardList() {
        android.webkit.WebBackForwardList backForwardList = systemWebView.copyBackForwardList();
        // A null platform list stays null. Otherwise each call builds a fresh
        // WebBackForwardListAdapter around the platform's copy, so two calls return two distinct
        // wrappers.
        if (backForwardList == null) {
            return null;
        } else {
            return new WebBackForwardListAdapter(backForwardList);
        }
    }

    @Override
    public void clearMatches() {
        systemWebView.clearMatches();
    }

    @Override
    public WebSettings getSettings() {
        // The wrapper is built on first use and reused afterwards, so all callers share one
        // WebSettingsAdapter. If the platform returns null, nothing is cached and null is
        // returned, so the next call asks again. For example, the first call creates and stores
        // the adapter; a second call skips this block and returns that same object.
        if (settings == null) {
            android.webkit.WebSettings systemWebSettings = systemWebView.getSettings();
            if (systemWebSettings == null) {
                return null;
            }
            settings = new WebSettingsAdapter(systemWebSettings);
        }
        return settings;
    }

    @Override
    public boolean canZoomIn() {
        return systemWebView.canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return systemWebView.canZoomOut();
    }

    @Override
    public boolean zoomIn() {
        return systemWebView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return systemWebView.zoomOut();
    }

    @Override
    public void computeScroll() {
        systemWebView.computeScroll();
    }

    @Override
    public int getScrollX() {
        return systemWebView.getScrollX();
    }

    @Override
    public int getScrollY() {
        return systemWebView.getScrollY();
    }

    @Override
    public int getScrollBarStyle() {
        return systemWebView.getScrollBarStyle();
    }

    @Override
    public Object getTag() {
        return systemWebView.getTag();
    }

    @Override
    public MiuiDelegate getMiuiDelegate() {
        // This provider always returns null, so callers of getMiuiDelegate must handle a missing
        // delegate.
        return null;
    }

    @Override
    public int computeVerticalScrollRange() {
        // computeVerticalScrollRange is protected on View, so the value is read through the public
        // getVerticalScrollRange that SystemWebViewImpl adds. The horizontal variant below works
        // the same way.
        return systemWebView.getVerticalScrollRange();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return systemWebView.getHorizontalScrollRange();
    }

    @Override
    public View getView() {
        // Returns the platform view itself, not a wrapper. It is the same object that every
        // delegated call here targets.
        return systemWebView;
    }

    @Override
    public WebBackForwardList saveState(Bundle inState) {
        // The platform writes the state into the bundle. The returned list follows the null rule
        // of copyBackForwardList: it stays null or gets a new wrapper.
        android.webkit.WebBackForwardList webBackForwardList = systemWebView.saveState(inState);
        if (webBackForwardList == null) {
            return null;
        } else {
            return new WebBackForwardListAdapter(webBackForwardList);
        }
    }

    @Override
    public void zoomBy(float zoomFactor) {
        // WebView.zoomBy exists from API level 21. On older devices the call is logged and
        // dropped, so the zoom level stays as it was and the caller gets no error. For example, on
        // API 19 only the log line runs.
        if (Build.VERSION.SDK_INT >= 21) {
            systemWebView.zoomBy(zoomFactor);
        } else {
            LogUtil.d(TAG, "method zoomBy(float zoomFactor) was added in API level 21, current android version is " + Build.VERSION.SDK_INT + ", so will do nothing.");
        }
    }

    @Override
    public void flingScroll(int velocityX, int velocityY) {
        systemWebView.flingScroll(velocityX, velocityY);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Goes through dispatchOverScrolled because onOverScrolled is protected on the platform
        // view.
        systemWebView.dispatchOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        systemWebView.setLayerType(layerType, paint);
    }

    @Override
    public void postVisualStateCallback(long requestId, WebView.VisualStateCallback callback) {
        // The platform method exists from API level 23. Below that nothing is posted, so a
        // supplied callback never fires and callers must not wait for it. On 23 and up, a non-null
        // callback is wrapped so onComplete reaches it with the same request id.
        if (Build.VERSION.SDK_INT >= 23) {
            systemWebView.postVisualStateCallback(requestId, callback == null ? null : new VisualStateCallbackAdapter(callback));
        } else {
            LogUtil.d(TAG, "method postVisualStateCallback(long requestId, VisualStateCallback callback) was added in API level 23, " +
                    "current android version is " + Build.VERSION.SDK_INT + ", so will do nothing.");
        }
    }

    @Override
    public void setCertificate(SslCertificate cert) {
        systemWebView.setCertificate(cert);
    }

    @Override
    public void requestFocusNodeHref(Message msg) {
        systemWebView.requestFocusNodeHref(msg);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        systemWebView.setOnTouchListener(l);
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        // Every listener and client setter follows one rule. Null is passed through unchanged, and
        // anything else gets a fresh platform adapter, so repeated calls register new adapters
        // rather than reusing old ones.
        systemWebView.setDownloadListener(listener == null ? null : new DownloadListenerAdapter(listener));
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // The chrome-client, view-client and picture-listener adapters also take the library
        // WebView field. The find and download adapters receive only the listener.
        systemWebView.setWebChromeClient(client == null ? null : new WebChromeClientAdapter(webView, client));
    }

    @Override
    public void setFindListener(WebView.FindListener listener) {
        systemWebView.setFindListener(listener == null ? null : new FindListenerAdapter(listener));
    }

    @Override
    public void setPictureListener(WebView.PictureListener listener) {
        systemWebView.setPictureListener(listener == null ? null : new PictureListenerAdapter(webView, listener));
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        systemWebView.setWebViewClient(client == null ? null : new WebViewClientAdapter(webView, client));
    }

    @Override
    public void setTag(Object tag) {
        systemWebView.setTag(tag);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        systemWebView.addJavascriptInterface(object, name);
    }

    @Override
    public void loadUrl(String url) {
        systemWebView.loadUrl(url);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback callback) {
        // The script result goes to the platform callback, which is a ValueCallbackAdapter around
        // the library callback. With a null callback the script still runs, but no result is
        // delivered.
        systemWebView.evaluateJavascript(script, callback == null ? null : new ValueCallbackAdapter(callback));
    }

    @Override
    public void savePassword(String host, String username, String password) {
        systemWebView.savePassword(host, username, password);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        systemWebView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        systemWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url, Map additionalHttpHeaders) {
        // The raw Map is handed unchecked to the platform's Map<String, String> parameter, so its
        // keys and values must be strings.
        systemWebView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void saveWebArchive(String path, boolean automaticName, ValueCallback callback) {
        // Same callback rule as evaluateJavascript: the archive result arrives through a
        // ValueCallbackAdapter, or is not reported when the callback is null.
        systemWebView.saveWebArchive(path, automaticName, callback == null ? null : new ValueCallbackAdapter(callback));
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        systemWebView.postUrl(url, postData);
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean enabled) {
        systemWebView.setHorizontalScrollbarOverlay(enabled);
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        // steps counts history entries from the current one. Negative means back and positive
        // means forward, so -2 asks whether an entry two steps back exists.
        return systemWebView.canGoBackOrForward(steps);
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return systemWebView.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public WebBackForwardList restoreState(Bundle inState) {
        // A null platform list stays null; otherwise it is wrapped as in saveState.
        android.webkit.WebBackForwardList webBackForwardList = systemWebView.restoreState(inState);
        if (webBackForwardList == null) {
            return null;
        } else {
            return new WebBackForwardListAdapter(webBackForwardList);
        }
    }

    @Override
    public void goBackOrForward(int steps) {
        systemWebView.goBackOrForward(steps);
    }

    @Override
    public void scrollTo(int x, int y) {
        systemWebView.scrollTo(x, y);
    }

    @Override
    public void requestImageRef(Message dest) {
        systemWebView.requestImageRef(dest);
    }

    @Override
    public void saveWebArchive(String filename) {
        systemWebView.saveWebArchive(filename);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        systemWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean enabled) {
        systemWebView.setVerticalScrollbarOverlay(enabled);
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return systemWebView.overlayHorizontalScrollbar();
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        // The named variant exists from API level 21. Below that, this method logs and returns
        // null, so callers must check the result; on API 19, for example, they get null.
        if (Build.VERSION.SDK_INT >= 21) {
            return systemWebView.createPrintDocumentAdapter(documentName);
        } else {
            LogUtil.d(TAG, "method createPrintDocumentAdapter(String documentName) was added in API level 21" +
                    ", current android version is " + Build.VERSION.SDK_INT + ", so will return null.");
            return null;
        }
    }

    @Override
    public void setInitialScale(int scale) {
        systemWebView.setInitialScale(scale);
    }

    @Override
    public void scrollBy(int x, int y) {
        systemWebView.scrollBy(x, y);
    }

    @Override
    public void documentHasImages(Message response) {
        systemWebView.documentHasImages(response);
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        systemWebView.setNetworkAvailable(networkUp);
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return systemWebView.overlayVerticalScrollbar();
    }

    @SuppressWarnings("deprecation")
    @Override
    public int findAll(String find) {
        // Blocking search that returns the match count directly. findAllAsync below reports its
        // count through any listener set by setFindListener instead.
        return systemWebView.findAll(find);
    }

    @Override
    public SslCertificate getCertificate() {
        return systemWebView.getCertificate();
    }

    @Override
    public void setBackgroundColor(int baseColor) {
        systemWebView.setBackgroundColor(baseColor);
    }

    @Override
    public boolean pageUp(boolean top) {
        return systemWebView.pageUp(top);
    }

    @Override
    public void destroy() {
        // The field keeps pointing at the destroyed platform view, so no other method of this
        // adapter should be called after destroy.
        systemWebView.destroy();
    }

    @Override
    public void findAllAsync(String find) {
        systemWebView.findAllAsync(find);
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return systemWebView.pageDown(bottom);
    }

    @Override
    public void stopLoading() {
        systemWebView.stopLoading();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        // The cache is shared by the app's WebViews. true also deletes the files on disk; false
        // clears only the in-memory cache.
        systemWebView.clearCache(includeDiskFiles);
    }

    @Override
    public void reload() {
        systemWebView.reload();
    }


    @Override
    public void removeJavascriptInterface(String name) {
        systemWebView.removeJavascriptInterface(name);
    }

    @Override
    public void findNext(boolean forward) {
        // Moves to the next match when forward is true, otherwise to the previous one, among the
        // results of the last findAll or findAllAsync.
        systemWebView.findNext(forward);
    }

    @Override
    public boolean canGoBack() {
        return systemWebView.canGoBack();
    }

    @Override
    public void goBack() {
        systemWebView.goBack();
    }

    @Override
    public void setMapTrackballToArrowKeys(boolean enabled) {
        systemWebView.setMapTrackballToArrowKeys(enabled);
    }

    @Override
    public boolean canGoForward() {
        return systemWebView.canGoForward();
    }

    @Override
    public void goForward() {
        systemWebView.goForward();
    }

    @Override
    public boolean isPrivateBrowsingEnabled() {
        return systemWebView.isPrivateBrowsingEnabled();
    }

    @Override
    public void clearView() {
        systemWebView.clearView();
    }

    @SuppressWarnings("deprecation")
    @Override
    public Picture capturePicture() {
        return systemWebView.capturePicture();
    }

    @Override
    public PrintDocumentAdapter createPrintDocumentAdapter() {
        return systemWebView.createPrintDocumentAdapter();
    }

    @Override
    public float getScale() {
        return systemWebView.getScale();
    }

    @Override
    public void invokeZoomPicker() {
        systemWebView.invokeZoomPicker();
    }

    @Override
    public com.miui.webkit_api.WebView.HitTestResult getHitTestResult() {
        // The platform result is wrapped twice: first in a HitTestResultAdapter, then in the
        // library HitTestResult. The inner adapter reads type and extra from the platform object
        // on each call. A null platform result stays null.
        android.webkit.WebView.HitTestResult systemHitTestResult = systemWebView.getHitTestResult();
        if (systemHitTestResult == null) {
            return null;
        } else {
            return new com.miui.webkit_api.WebView.HitTestResult(new HitTestResultAdapter(systemHitTestResult));
        }
    }

    @Override
    public String getUrl() {
        return systemWebView.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return systemWebView.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return systemWebView.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return systemWebView.getFavicon();
    }

    @Override
    public int getProgress() {
        return systemWebView.getProgress();
    }

    @Override
    public int getContentHeight() {
        return systemWebView.getContentHeight();
    }

    @Override
    public void pauseTimers() {
        // Platform timers are global to the process, so this pauses the timers of every WebView in
        // the app, not just this one. resumeTimers below undoes it.
        systemWebView.pauseTimers();
    }

    @Override
    public void resumeTimers() {
        systemWebView.resumeTimers();
    }

}
