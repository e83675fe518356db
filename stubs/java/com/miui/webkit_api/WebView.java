package com.miui.webkit_api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Picture;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.webkit_api.adapter.WebViewAdapter;
import com.miui.webkit_api.interfaces.HitTestResultProvider;
import com.miui.webkit_api.interfaces.WebViewProvider;

import java.util.Map;

/**
 * Stand-in for the system WebView SDK's WebView (no registry serves that SDK). It is a FrameLayout
 * holding the system engine's view: every call goes to a WebViewProvider, always the system one
 * (adapter.WebViewAdapter over android.webkit.WebView).
 */
public class WebView extends FrameLayout {

    public interface FindListener {
        void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
    }

    public interface PictureListener {
        void onNewPicture(WebView view, Picture picture);
    }

    public abstract static class VisualStateCallback {
        public abstract void onComplete(long requestId);
    }

    public static class HitTestResult {
        public static final int UNKNOWN_TYPE = 0;
        private final HitTestResultProvider provider;

        public HitTestResult(HitTestResultProvider provider) {
            this.provider = provider;
        }

        public int getType() {
            return provider.getType();
        }

        public String getExtra() {
            return provider.getExtra();
        }
    }

    private WebViewProvider provider;

    public WebView(Context context) {
        super(context);
        provider = new WebViewAdapter(this, context);
        attachEngineView();
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        provider = new WebViewAdapter(this, context, attrs);
        attachEngineView();
    }

    private void attachEngineView() {
        addView(provider.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /** The engine's own view (an android.webkit.WebView here). */
    public View getView() {
        return provider.getView();
    }

    public void loadUrl(String url) {
        provider.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        provider.loadUrl(url, additionalHttpHeaders);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        provider.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        provider.evaluateJavascript(script, resultCallback);
    }

    public void reload() {
        provider.reload();
    }

    public void stopLoading() {
        provider.stopLoading();
    }

    public WebSettings getSettings() {
        return provider.getSettings();
    }

    public void setWebViewClient(WebViewClient client) {
        provider.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        provider.setWebChromeClient(client);
    }

    public void setDownloadListener(DownloadListener listener) {
        provider.setDownloadListener(listener);
    }

    public void setFindListener(FindListener listener) {
        provider.setFindListener(listener);
    }

    public void addJavascriptInterface(Object object, String name) {
        provider.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        provider.removeJavascriptInterface(name);
    }

    public void destroy() {
        provider.destroy();
    }

    public boolean canGoBack() {
        return provider.canGoBack();
    }

    public void goBack() {
        provider.goBack();
    }

    public boolean canGoForward() {
        return provider.canGoForward();
    }

    public void goForward() {
        provider.goForward();
    }

    public void clearHistory() {
        provider.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        provider.clearCache(includeDiskFiles);
    }

    public WebBackForwardList copyBackForwardList() {
        return provider.copyBackForwardList();
    }

    public String getUrl() {
        return provider.getUrl();
    }

    public String getOriginalUrl() {
        return provider.getOriginalUrl();
    }

    public String getTitle() {
        return provider.getTitle();
    }

    public Bitmap getFavicon() {
        return provider.getFavicon();
    }

    public int getProgress() {
        return provider.getProgress();
    }

    public int getContentHeight() {
        return provider.getContentHeight();
    }

    public HitTestResult getHitTestResult() {
        return provider.getHitTestResult();
    }

    public MiuiDelegate getMiuiDelegate() {
        return provider.getMiuiDelegate();
    }

    public void onPause() {
        provider.onPause();
    }

    public void onResume() {
        provider.onResume();
    }

    public void pauseTimers() {
        provider.pauseTimers();
    }

    public void resumeTimers() {
        provider.resumeTimers();
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        super.setLayerType(layerType, paint);
        if (provider != null) {
            provider.setLayerType(layerType, paint);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (provider != null) {
            provider.setBackgroundColor(color);
        }
    }
}
