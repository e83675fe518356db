/*
 * Abstract frame that owns one WebView, set up by configureWebView, and an error view inflated on
 * the first showError. Subclasses create the view and supply the BaseWebViewClient, and
 * notifyClient forwards lifecycle events to that client. Teardown is releaseWebView, which
 * disables JavaScript and destroys the view, followed by destroyWebView, which removes it and
 * clears the field. After that, the null-checked methods do nothing, but showWebView and showError
 * would throw.
 */
package com.bradatro.h2mgc.webkit;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.bradatro.h2mgc.widget.EmptyLoadingView;
import com.h5litegame.h2mgc.R;
import com.miui.webkit_api.CookieManager;
import com.miui.webkit_api.WebSettings;
import com.miui.webkit_api.WebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class WebViewContainer extends FrameLayout {
	/**
	 * Makes ensureWebViewMethods do its reflection lookups once per process.
	 */
	private static boolean initialized = false;
	protected EmptyLoadingView loadingView;
	protected WebPageCallback listener;
	protected WebView webView;
	private LinearLayout errorView;

	public WebViewContainer(Context context) {
		super(context);
	}

	/**
	 * Looks up optional WebView methods by reflection and discards the results. A missing pause or
	 * resume method is printed, a missing find-dialog method is ignored, and the lookup is never
	 * retried in either case.
	 */
	protected static void ensureWebViewMethods() {
		if (initialized) {
			return;
		}

		try {
			WebView.class.getMethod("onPause");
			WebView.class.getMethod("onResume");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			WebView.class.getMethod("setFindIsUp", boolean.class);
			WebView.class.getMethod("notifyFindDialogDismissed");
		} catch (Exception e) {
		}
		initialized = true;
	}

	public final void clearContent() {
		if (webView != null) {
			// 清空页面内容
			webView.loadUrl("javascript:document.write(\"\");");
		}
	}

	public void loadUrl(final String url) {
		if (webView != null) {
			// A null or empty url reloads the current page.
			if (TextUtils.isEmpty(url)) {
				webView.reload();
			} else {
				webView.loadUrl(url);
			}
		}
	}

	public final void setSoftwareLayerEnabled(boolean enabled) {
		// Only switches to a software layer. Passing false leaves the layer type unchanged, and
		// below KitKat nothing happens.
		if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && webView != null) {
			try {
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	public final void destroyWebView() {
		if (webView != null) {
			this.removeView(webView);
			webView = null;
		}
	}

	public void loadUrlWithReferer(final String url) {
		if (webView != null) {
			// With no matching referer prefix, this is a plain load; otherwise the Referer header
			// is added.
			final String referer = UrlWhitelist.getInstance().getReferer(url);
			if (TextUtils.isEmpty(referer)) {
				webView.loadUrl(url);
			} else {
				Map<String, String> extraHeaders = new HashMap<>();
				extraHeaders.put("Referer", referer);
				webView.loadUrl(url, extraHeaders);
			}
		}
	}

	public void showWebView() {
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
		// webView must not be null here, because no check is made.
		if (webView.getVisibility() != VISIBLE) {
			webView.setVisibility(View.VISIBLE);
		}
	}

	public void showError(String url) {
		if (webView.getVisibility() != INVISIBLE) {
			webView.setVisibility(INVISIBLE);
		}
		if (errorView == null) {
			// The error view is built once. Its retry listener keeps the url from that first call,
			// so later calls with a different url still retry the first one.
			errorView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.empty_view_layout, null);
			TextView actionView = (TextView) errorView.findViewById(R.id.action_button);
			actionView.setOnClickListener(new RetryClickListener(this, url));
			addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		if (errorView.getVisibility() != VISIBLE) {
			errorView.setVisibility(View.VISIBLE);
		}
	}

	public final void notifyClient(String event) {
		// The current webView is passed as is, and it is null after destroyWebView.
		final BaseWebViewClient client = getWebViewClient();
		if (client != null) {
			client.keyEvent(webView, event);
		}
	}

	public final WebView getWebView() {
		return webView;
	}

	protected final void configureWebView() {
		if (webView == null) {
			return;
		}

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		WebSettings webSettings = webView.getSettings();
		// JavaScript must stay on for the JsBridge message path used by WebUtils and
		// JsBridgeHandler.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(true);

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later, http resources are blocked inside https pages.
			webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		webSettings.setPluginState(WebSettings.PluginState.OFF);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);

		// These calls apply to the container frame itself, not to the web view.
		setLongClickable(true);
		setScrollbarFadingEnabled(true);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setHorizontalFadingEdgeEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setDrawingCacheEnabled(true);

		// 开启应用程序缓存
		webSettings.setAppCacheEnabled(true);

		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowContentAccess(true);
		// Content URIs are readable, while file URLs are blocked.
		webSettings.setAllowFileAccess(false);

		// 设置缓存模式及缓存的存放路径
		webSettings.setCacheMode(-1);
		// The application cache lives in the context's cache directory, which is created if
		// missing.
		File cacheDir = getContext().getCacheDir();
		if (cacheDir != null) {
			String cacheDirPath = cacheDir.getPath();
			File file = new File(cacheDirPath);
			if (!file.exists()) {
				file.mkdir();
			}
			webSettings.setAppCachePath(cacheDirPath);
		}

		// 数据库存放路径
		File filesDir = getContext().getFilesDir();
		if (filesDir != null) {
			// mkdir creates only the final level, which is enough because the files directory
			// already exists.
			String path = filesDir.getPath() + "/databases/";
			File file = new File(path);
			if (!file.exists()) {
				file.mkdir();
			}
			webSettings.setDatabasePath(path);
		}

		// 禁止 file 域的 URL 进行通用访问
		webSettings.setAllowUniversalAccessFromFileURLs(false);

		webSettings.setTextZoom(100);

		String ua = webSettings.getUserAgentString();
		// Appends app tokens to the default agent. For a version code of 5, the agent ends with '
		// tinygamev5 tinygame-app Vendor/VendorBrowser/4.3'.
		webSettings.setUserAgentString(new StringBuilder(ua).append(" tinygamev").append(DeviceInfo.sdkVersionCode).append(" tinygame-app").toString() + " Vendor/VendorBrowser/4.3");

		// 允许无需用户手势自动播放媒体
		try {
			// Any Throwable from this call is logged, and configuration goes on.
			webSettings.setMediaPlaybackRequiresUserGesture(false);
		} catch (Throwable t) {
			Logger.log(t);
		}

		webSettings.setGeolocationEnabled(true);
		File geoDir = getContext().getFilesDir();
		if (geoDir != null) {
			// Geolocation permissions are stored in the files directory.
			webSettings.setGeolocationDatabasePath(geoDir.getPath());
		}
	}

	public abstract BaseWebViewClient getWebViewClient();

	public final void releaseWebView() {
		// Destroys the view but keeps the reference, so destroyWebView must follow to remove and
		// clear it.
		if (webView != null) {
			WebSettings settings = webView.getSettings();
			if (settings != null) {
				settings.setJavaScriptEnabled(false);
			}
			webView.destroy();
		}
	}

}
