package com.miui.webkit_api.interfaces;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Picture;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.view.View;

import com.miui.webkit_api.DownloadListener;
import com.miui.webkit_api.MiuiDelegate;
import com.miui.webkit_api.ValueCallback;
import com.miui.webkit_api.WebBackForwardList;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebSettings;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.WebViewClient;

import java.util.Map;

/**
 * Stand-in for the system WebView SDK's engine interface: what a WebView engine provides
 * (implemented by adapter.WebViewAdapter over android.webkit.WebView).
 */
public interface WebViewProvider {
    void onPause();

    void onResume();

    void freeMemory();

    void clearFormData();

    void clearHistory();

    void clearSslPreferences();

    WebBackForwardList copyBackForwardList();

    void clearMatches();

    WebSettings getSettings();

    boolean canZoomIn();

    boolean canZoomOut();

    boolean zoomIn();

    boolean zoomOut();

    void computeScroll();

    int getScrollX();

    int getScrollY();

    int getScrollBarStyle();

    Object getTag();

    MiuiDelegate getMiuiDelegate();

    int computeVerticalScrollRange();

    int computeHorizontalScrollRange();

    View getView();

    WebBackForwardList saveState(Bundle inState);

    void zoomBy(float zoomFactor);

    void flingScroll(int velocityX, int velocityY);

    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    void setLayerType(int layerType, Paint paint);

    void postVisualStateCallback(long requestId, WebView.VisualStateCallback callback);

    void setCertificate(SslCertificate cert);

    void requestFocusNodeHref(Message msg);

    void setOnTouchListener(View.OnTouchListener l);

    void setDownloadListener(DownloadListener listener);

    void setWebChromeClient(WebChromeClient client);

    void setFindListener(WebView.FindListener listener);

    void setPictureListener(WebView.PictureListener listener);

    void setWebViewClient(WebViewClient client);

    void setTag(Object tag);

    void addJavascriptInterface(Object object, String name);

    void loadUrl(String url);

    void evaluateJavascript(String script, ValueCallback callback);

    void savePassword(String host, String username, String password);

    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void loadUrl(String url, Map additionalHttpHeaders);

    void saveWebArchive(String path, boolean automaticName, ValueCallback callback);

    void postUrl(String url, byte[] postData);

    void setHorizontalScrollbarOverlay(boolean enabled);

    boolean canGoBackOrForward(int steps);

    String[] getHttpAuthUsernamePassword(String host, String realm);

    WebBackForwardList restoreState(Bundle inState);

    void goBackOrForward(int steps);

    void scrollTo(int x, int y);

    void requestImageRef(Message dest);

    void saveWebArchive(String filename);

    void loadData(String data, String mimeType, String encoding);

    void setVerticalScrollbarOverlay(boolean enabled);

    boolean overlayHorizontalScrollbar();

    PrintDocumentAdapter createPrintDocumentAdapter(String documentName);

    void setInitialScale(int scale);

    void scrollBy(int x, int y);

    void documentHasImages(Message response);

    void setNetworkAvailable(boolean networkUp);

    boolean overlayVerticalScrollbar();

    int findAll(String find);

    SslCertificate getCertificate();

    void setBackgroundColor(int baseColor);

    boolean pageUp(boolean top);

    void destroy();

    void findAllAsync(String find);

    boolean pageDown(boolean bottom);

    void stopLoading();

    void clearCache(boolean includeDiskFiles);

    void reload();

    void removeJavascriptInterface(String name);

    void findNext(boolean forward);

    boolean canGoBack();

    void goBack();

    void setMapTrackballToArrowKeys(boolean enabled);

    boolean canGoForward();

    void goForward();

    boolean isPrivateBrowsingEnabled();

    void clearView();

    Picture capturePicture();

    PrintDocumentAdapter createPrintDocumentAdapter();

    float getScale();

    void invokeZoomPicker();

    WebView.HitTestResult getHitTestResult();

    String getUrl();

    String getOriginalUrl();

    String getTitle();

    Bitmap getFavicon();

    int getProgress();

    int getContentHeight();

    void pauseTimers();

    void resumeTimers();
}
