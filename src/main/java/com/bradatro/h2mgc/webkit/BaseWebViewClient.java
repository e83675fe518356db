/*
 * Serves as a WebView's navigation and resource-loading client and as the native end of a
 * JavaScript bridge. shouldOverrideUrlLoading turns the bridge's custom-scheme URLs into messages
 * for JsBridgeHandler. The public methods that take a WebView, an intent string, a callback id and
 * a JSON object answer page requests, usually by replying through WebUtils.sendMessageToPage.
 * onPageFinished injects a bridge script into allowed pages, and shouldInterceptRequest serves
 * that script from the app's assets and serves main-page resources from an H5CachePackage. A stack
 * of URLs, filled by recordAccessHistory and trimmed by history_not_records and gobackHistory,
 * drives in-page back navigation together with two flags. The setters store page, channel, cache
 * and orientation state that later callbacks read.
 */
package com.bradatro.h2mgc.webkit;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AppEnv;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.PackageUtils;
import com.belsanex.common.PermissionSettings;
import com.belsanex.common.RomType;
import com.belsanex.common.ScreenUtils;
import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.log.Logger;
import com.belsanex.common.stat.EventTracker;
import com.belsanex.common.h5cache.H5CacheEntry;
import com.belsanex.common.h5cache.H5CachePackage;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.account.LogoffCallback;
import com.bradatro.h2mgc.account.weixin.WeixinShareManager;
import com.bradatro.h2mgc.cache.home.HomeDataCache;
import com.bradatro.h2mgc.data.OpenGameInfo;
import com.bradatro.h2mgc.data.VideoAdInfo;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.bradatro.h2mgc.pay.PayHandler;
import com.bradatro.h2mgc.pay.recharge.RechargeHandler;
import com.bradatro.h2mgc.share.ShareHelper;
import com.bradatro.h2mgc.task.ImageCacheTask;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.bradatro.h2mgc.ui.PrivacyActivity;
import com.bradatro.h2mgc.ui.TinyGameWebKitActivity;
import com.bradatro.h2mgc.ui.TinyHomeWebKitActivity;
import com.bradatro.h2mgc.ui.ad.LandVideoActivity;
import com.bradatro.h2mgc.ui.ad.PortVideoActivity;
import com.bradatro.h2mgc.ui.photo.PhotoTypeActivity;
import com.bradatro.h2mgc.util.AppUtils;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.bradatro.h2mgc.util.PermissionUtils;
import com.miui.webkit_api.SslErrorHandler;
import com.miui.webkit_api.WebResourceResponse;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.WebViewClient;
import com.xiaomi.accountsdk.model.ShareInfo;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract, so it is only used through subclasses; pageLoadingFinish is the empty hook
 * they can override, and it runs when the page sends client_loading_over.
 */
public abstract class BaseWebViewClient extends WebViewClient {
	private static final String TAG = "BaseWebViewClient";
	// 当前页面是否允许返回前一页面
	private boolean mCurrPageCanGoback = true;
	// 页面访问堆栈
	private Stack mAccessHistory = new Stack();// visit history
	/**
	 * Set by history_not_records and cleared by recordAccessHistory. While it is set,
	 * gobackHistory does not pop, because history_not_records has already removed the top entry.
	 */
	private boolean mCurrentNotRecord = false;// do not record access history
												// for the next page.
	private boolean mHasResetHistoryRecord = false;

	protected static final String STACK_TAG = "stack";

	/**
	 * May be null; the error callbacks and the key-back handlers check it before use.
	 */
	protected WebViewContainer baseWebView;
	/**
	 * Receives messages 256 and 257 from shouldOverrideUrlLoading and is released by cancelEvent.
	 */
	protected JsBridgeHandler mBridgeHandler;
	protected WebPageCallback pageCallback;
	/**
	 * Set by markOrientation; makes play_video_ad choose LandVideoActivity instead of
	 * PortVideoActivity.
	 */
	private boolean mIsLand = false;

	/**
	 * The bridge handler is given this client, so it can call back into these methods.
	 */
	public BaseWebViewClient(WebPageCallback pageCallback, WebViewContainer baseWebView) {
		this.pageCallback = pageCallback;
		this.baseWebView = baseWebView;
		mBridgeHandler = new JsBridgeHandler(this);
	}

	/**
	 * Only an exact, case-insensitive match counts; the same URL with a query or extra path
	 * appended does not match.
	 */
	protected static boolean isJavaScriptUrl(String url) {
		if ("migamecenter://dispatch_message/".equalsIgnoreCase(url)) {
			return true;
		}

		return false;
	}

	/**
	 * The injection token followed by the android_asset file prefix. webViewLoadJs gets it as the
	 * script src, and shouldInterceptRequest strips it off to find the asset path.
	 */
	private static final String LOCAL_ASSET_PATH = "**WXAILXAIMOMIinjection**file:///android_asset/";

	/**
	 * Marker that shouldInterceptRequest requires, together with LOCAL_ASSET_PATH, before it
	 * serves a file from assets.
	 */
	private static final String INJECTION_TOKEN = "**WXAILXAIMOMIinjection**";

	/**
	 * Counts onPageFinished calls, including those for empty URLs, and is handed to
	 * urlProcessor.shouldOverrideUrl on every navigation.
	 */
	private int pageLoadCount = 0;

	private static final int MAX_JS_FILE = 1;

	/**
	 * mFrom, mPage and mPageId are set together by setPage and are used in click and event
	 * reports, login, payment, video and share calls.
	 */
	String mFrom;

	String mPage;

	String mPageId;

	/**
	 * Passed to RechargeHandler.recharge for charge-type payments.
	 */
	private String mChannel;

	private H5CachePackage mCachePkg;

	/**
	 * shouldInterceptRequest consults the cache package only when this flag is set; nothing clears
	 * it once setMainPage has run.
	 */
	private boolean mIsMainPage;

	/**
	 * Gets the first chance at every navigation in shouldOverrideUrlLoading; if it returns true,
	 * no other routing runs.
	 */
	private UrlOverrideListener urlProcessor;

	/**
	 * Sent as the version field to window.JsBridge._init once the injected script has loaded.
	 */
	private static final String JSBRIDGE_VERSION = "101";

	/**
	 * Builds a javascript: URL that appends a script element with the given src to the document
	 * body. With initType 0 the script's onload also calls window.JsBridge._init with
	 * {"version":"101"}; any other value only loads the script. For example, scriptUrl a.js with
	 * initType 1 gives a script that sets newscript.src to "a.js" and appends it. scriptUrl is
	 * placed between double quotes without escaping, so it must not contain a double quote.
	 */
	public static void webViewLoadJs(WebView view, String scriptUrl,
			int initType) {
		StringBuilder sb = new StringBuilder();
		sb.append("var newscript = document.createElement(\"script\");");
		sb.append("newscript.src=\"").append(scriptUrl).append("\";");
		if (initType == 0) {
			sb.append("newscript.onload=function(){window.JsBridge._init(");
			JSONObject initMessage = new JSONObject();
			try {
				initMessage.put("version", JSBRIDGE_VERSION);
				sb.append(initMessage.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sb.append(");};");
		}
		sb.append("document.body.appendChild(newscript);");
		// A loadUrl failure is logged and swallowed, so callers get no signal that the injection
		// did not happen.
		try {
			view.loadUrl("javascript:" + sb.toString());
		} catch (Exception e) {
			Logger.error("", e);
		}
	}

	/**
	 * Native缓存数据
	 */
	public void cache_data_by_native(WebView webView, String intent,
			String callId, JSONObject paramJson) {
		// Only the callback id is used: HomeDataCache answers it, and the contents of paramJson
		// are never read.
		if (webView == null || paramJson == null) {
			return;
		}
		// Calls rejected by isFastClick return without any callback, and the same holds wherever
		// this check appears below.
		if (ScreenUtils.isFastClick()) {
			return;
		}
		HomeDataCache.getInstance().sendCallback(webView, callId);
	}

	/**
	 * Cancels the pending bridge tasks and releases the reference.
	 */
	public void cancelEvent() {
		mBridgeHandler.release();
	}

	/**
	 * 改变NavigationBar的显示
	 */
	public void change_navigation_bar(WebView webView, String intent,
			String callId, JSONObject paramJson) {
		if (paramJson == null) {
			return;
		}

		if (webView == null) {
			return;
		}

		if (ScreenUtils.isFastClick()) {
			return;
		}

		JSONObject params = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			JSONObject jsonObject = paramJson.getJSONObject("param");
			boolean gobackColor = jsonObject.getBoolean("goBackColorWhite");
			String title = paramJson.optString("title");
			int color = paramJson.optInt("bgColor");
			try {
				params.put("msg", "fail");
				params.put("code", "-1");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			try {
				params.put("msg", "fail");
				params.put("code", "-1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Replies in this class share this shape: __msg_type callback, the page's __callback_id,
		// and an optional __params object.
		try {
			json.put("__msg_type", "callback");
			json.put("__callback_id", callId);
			json.put("__params", params);
		} catch (JSONException e) {
			Log.w("", e);
		}
		WebUtils.sendMessageToPage(webView, json.toString());
	}

	/**
	 * 页面加载完成
	 */
	public void client_loading_over(WebView webView, String intent,
			String callId, JSONObject paramJson) {
		// Ignores its arguments and only forwards to pageLoadingFinish.
		pageLoadingFinish();
	}

	/**
	 * Js调用Native方法触发执行
	 */
	public void client_method_execute(WebView webView, String intent,
			String callId, JSONObject paramJson) {
		if (webView == null) {
			return;
		}

		if (paramJson == null) {
			return;
		}

		if (ScreenUtils.isFastClick()) {
			return;
		}

		Logger.debug("client_method_execute", "parmas=" + paramJson.toString());
		// The method field selects the action and the optional param object carries its arguments;
		// an unknown method name does nothing and sends no reply.
		String method = paramJson.optString("method");
		JSONObject params = paramJson.optJSONObject("param");
		// dimming_by_screen and open_directory are only logged.
		if (TextUtils.equals(method, "dimming_by_screen")) {
			Logger.info(TAG, "dimming_by_screen");
		} else if (TextUtils.equals(method, "open_directory")) {
			Logger.info(TAG, "open_directory");
		} else if (TextUtils.equals(method, "h5_pay")) {
			Logger.info(TAG, "h5Pay");

			String payType = null;
			if (params != null) {
				payType = params.optString("type");
			}

			// Type charge goes to RechargeHandler with the channel from setChannel; any other or
			// missing type goes to PayHandler with the page id.
			if (!TextUtils.isEmpty(payType)
					&& TextUtils.equals("charge", payType)) {
				new RechargeHandler(webView, params, null, callId)
						.recharge(mChannel);
			} else {
				new PayHandler(webView, mPageId, callId)
						.launchPay(params);
			}
		} else if (TextUtils.equals(method, "back_to_native")) {
			// Exit prefers the activity's own path: TinyHomeWebKitActivity.handleExitRequest, then
			// TinyGameWebKitActivity.exitGame, otherwise a plain finish. A context that is not an
			// Activity leaves everything as it is.
			Context context = webView.getContext();
			if (context instanceof TinyHomeWebKitActivity) {
				TinyHomeWebKitActivity activity = (TinyHomeWebKitActivity) context;
				activity.handleExitRequest();
			} else if (context instanceof TinyGameWebKitActivity) {
				TinyGameWebKitActivity gameActivity = (TinyGameWebKitActivity) context;
				gameActivity.exitGame();
			} else if (context instanceof Activity) {
				Activity activity = (Activity) context;
				activity.finish();
			}
		} else if (TextUtils.equals(method, "hook_pay")) {
			// An empty routeUrl ends the request. When the container is a TinyWebViewContainer,
			// its current URL must be non-empty and pass UrlWhitelist.isTrustedHost before
			// anything is launched.
			String routeUrl = params != null ? params.optString("routeUrl") : null;
			if (TextUtils.isEmpty(routeUrl)) {
				return;
			}
			if (baseWebView != null && baseWebView instanceof TinyWebViewContainer) {
				TinyWebViewContainer container = (TinyWebViewContainer) baseWebView;
				String host = container.currentUrl;
				if (TextUtils.isEmpty(host)) {
					return;
				}
				UrlWhitelist whitelist = UrlWhitelist.getInstance();
				if (!whitelist.isTrustedHost(host)) {
					return;
				}
			}
			int payWay = params.optInt("payWay");
			int payUrlType = params.optInt("payUrlType");
			Intent payIntent;
			// payUrlType 1 prefixes routeUrl with the openwebkit scheme and opens it inside the
			// app, whatever payWay is; routeUrl x/y becomes that scheme followed by x/y.
			if (payUrlType == 1) {
				payIntent = new Intent();
				routeUrl = "tinygamecenter://openwebkit/" + routeUrl;
				payIntent.setData(Uri.parse(routeUrl));
				CommonUtils.startActivitySafely(webView.getContext(), payIntent);
				return;
			}

			// Otherwise routeUrl is launched as is only when payUrlType is 2 and the app for
			// payWay is present. payWay 1 checks WeixinShareManager and payWay 2 checks an
			// installed package; every other combination does nothing.
			if (payWay == 1) {
				if (payUrlType == 2
						&& WeixinShareManager.getInstance()
								.isWeixinAppAvailable()) {
					payIntent = new Intent();
					payIntent.setData(Uri.parse(routeUrl));
					CommonUtils.startActivitySafely(webView.getContext(), payIntent);
				}
			} else if (payWay == 2) {
				if (payUrlType == 2
						&& PackageUtils
								.isAppInstalled("com.eg.android.AlipayGphone")) {
					payIntent = new Intent();
					payIntent.setData(Uri.parse(routeUrl));
					CommonUtils.startActivitySafely(webView.getContext(), payIntent);
				}
			}
		} else if (TextUtils.equals(method, "is_restrict_imei")) {
			// params is attached to message before it is filled. JSONObject keeps the reference,
			// so isRestrictImei still appears when message is serialized. The value comes from the
			// common DeviceInfo, not the one in this package.
			try {
				JSONObject message = new JSONObject();
				message.put("__msg_type", "callback");
				message.put("__callback_id", callId);

				params = new JSONObject();
				message.put("__params", params);
				params.put("isRestrictImei",
						com.belsanex.common.DeviceInfo.isImeiRestricted());
				WebUtils.sendMessageToPage(webView, message.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 关闭返回键的监听
	 */
	public void close_back_key(WebView webView, String intent, String callId,
			JSONObject paramJson) {
		if (webView == null) {
			return;
		}

		if (paramJson == null) {
			return;
		}

		if (baseWebView == null) {
			return;
		}

		// Sets the container's answer-key-back flag to true; notify_back_key is the call that sets
		// it back to false. Containers of other types are not changed.
		if (baseWebView instanceof TinyWebViewContainer) {
			TinyWebViewContainer wrapper = (TinyWebViewContainer) baseWebView;
			wrapper.setAnswerKeyBack(true);
		}
	}

	/**
	 * 拷贝
	 */
	public void copy(WebView webView, String intent, String callId,
			JSONObject paramJson) {
		if (webView == null) {
			return;
		}

		if (paramJson == null) {
			return;
		}

		if (ScreenUtils.isFastClick()) {
			return;
		}

		// An empty txt leaves the clipboard untouched, but the page still gets a callback without
		// __params.
		String text = paramJson.optString("txt");
		if (!TextUtils.isEmpty(text)) {
			ClipboardManager clipboard = (ClipboardManager) AppEnv.getContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		}
		JSONObject json = new JSONObject();
		try {
			json.put("__msg_type", "callback");
			json.put("__callback_id", callId);
		} catch (JSONException e) {
			Logger.error(e);
		}
		WebUtils.sendMessageToPage(webView, json.toString());
	}

	/**
	 * Turns false after history_jumpout_webview and stays false until the next
	 * recordAccessHistory.
	 */
	public boolean currpageCanGoback() {
		return mCurrPageCanGoback;
	}

	/**
	 * 获取基本数据
	 */
	public void get_basedata_by_type(WebView webView, String intent,
			String callId, JSONObject paramJson) {
		if (webView == null) {
			return;
		}

		if (paramJson == null) {
			return;
		}
		// Only type base is answered, with imei taken from DeviceInfo.imeiMd5; any other type gets
		// no reply.
		String getType = paramJson.optString("type");
		if ("base".equals(getType)) {
			String imei = DeviceInfo.imeiMd5;
			JSONObject json = new JSONObject();
			try {
				json.put("__msg_type", "callback");
				json.put("__callback_id", callId);
				JSONObject params = new JSONObject();
				json.put("__params", params);
				params.put("imei", imei);
			} catch (Exception e) {
				Log.w("", e);
			}
			WebUtils.sendMessageToPage(webView, json.toString());
		}
	}

	/**
	 * JS调用Native获取Native通知
	 */
	public void get_native_notify(WebView webView, String intent,
			String callId, JSONObject paramJson) {
		if (webView == null || paramJson == null) {
			return;
		}

		JSONObject params = paramJson.optJSONObject("param");
		if (params == null) {
			return;
		}

		// The name inside param selects the notification. network_status goes to
		// WebUtils.sendNetworkCallback, and game_shortcut starts a ShortcutTask with the full
		// paramJson; other names are ignored.
		String registerType = params.optString("name");
		if (TextUtils.equals(registerType, "network_status")) {
			WebUtils.sendNetworkCallback(webView, callId);
		} else if (TextUtils.equals(registerType, "game_shortcut")) {
			ShortcutTask task = new ShortcutTask(webView, callId, paramJson);
			task.requestShortcut();
		}
	}

	/**
	 * 获取会话
	 */
	public void get_session_data(WebView webView, String intent, String callId,
			JSONObject paramJson) {
		if (webView == null || paramJson == null) {
			return;
		}

		// DeviceInfoTask produces the reply on AsyncTaskUtils' backup pool, so it arrives after
		// this method returns; the contents of paramJson are not read.
		DeviceInfoTask task = new DeviceInfoTask(webView, callId);
		AsyncTaskUtils.executeOnBackupPool(task, new Void[0]);
	}

	/**
	 * go one history .
	 * 
	 * @return if history stack has one or more record return it's url,otherwise
	 *         return null.
	 */
	public String gobackHistory() {
		// Until history_not_records has run once, this returns null, and web_go_back then falls
		// back on WebView.goBack.
		if (mHasResetHistoryRecord) {
			if (mAccessHistory.isEmpty()) {
				return null;
			}

			// The top entry is the current page, so it is popped and the entry below it is
			// returned. Example: stack [A, B] returns A and leaves [A]; the next call empties the
			// stack and returns null. The pop is skipped when history_not_records has already
			// removed the current page.
			if (!mCurrentNotRecord) {
				Logger.debug(STACK_TAG, "pop : "
						+ mAccessHistory.pop());
			}

			if (mAccessHistory.isEmpty()) {
				return null;
			} else {
				return (String) mAccessHistory.peek();
			}
		} else {
			return null;
		}
	}

	/**
	 * 是否存在历史记录
	 */
	public boolean hasHistory() {
		// Needs both the go-back flag and a non-empty stack; the Stack is passed to
		// AppUtils.isListEmpty as a List.
		return mCurrPageCanGoback && !AppUtils.isListEmpty(mAccessHistory);
	}

	/**
	 * 历史记录跳到此页面之外的页面
	 */
	public void history_jumpout_webview(WebView webView, String intent,
			String callId, JSONObject paramJson) {
		Logger.error("history_jumpout_webview mCurrPageCanGoback = false");
		// Keeps hasHistory false until recordAccessHistory sets the flag back to true on the next
		// recorded navigation.
		mCurrPageCanGoback = false;
		Logger.info(TAG, "history_jumpout_webview");
	}

	/**
	 * 不记录历史记录
	 */
	public void history_not_records(WebView webView, String intent,
			String callId, JSONObject paramJson) {
		// Drops the current page so it cannot be returned to, and marks it so gobackHistory does
		// not pop a second time. It also turns on gobackHistory, which returns null until this has
		// run once.
		if (!mAccessHistory.isEmpty()) {
			Logger.debug(STACK_TAG, "pop : "
					+ mAccessHistory.peek());
			mAccessHistory.pop();
		}
		mCurrentNotRecord = true;
		if (!mHasResetHistoryRecord) {
			mHasResetHistoryRecord = true;
		}
	}

	public void keyEvent(WebView webView, String eventName) {
		if (webView == null) {
			return;
		}

		// Sends an event with id sys: followed by eventName, so back gives sys:back. The message
		// goes to the container's WebView; the webView argument is only checked for null.
		JSONObject json = new JSONObject();
		try {
			json.put("__msg_type", "event");
			json.put("__event_id", "sys:" + eventName);
		} catch (Exception e) {
			// do nothing
		}
		WebUtils.sendMessageToPage(baseWebView.getWebView(), json.toString());
	}

	/**
	 * Returns false only for an http or https URL whose normalized form has query parameter l
	 * equal to 1, such as one ending in ?l=1. Everything else returns true, including null, empty
	 * and other schemes.
	 */
	protected boolean loadingControlNotFromServer(String url) {
		if (!TextUtils.isEmpty(url)) {
			if ((url.startsWith("http://") || url.startsWith("https://"))) {
				String normalUrl = WebUtils.normalizeUrl(url);
				Uri uri = Uri.parse(normalUrl);
				String page = uri.getQueryParameter("l");
				if (TextUtils.equals(page, "1")) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 重新登录
	 */
	public void login_invalidate(WebView webView, String intent, String callId,
			JSONObject paramJson) {
		if (webView == null) {
			return;
		}
		if (paramJson == null) {
			return;
		}

		if (ScreenUtils.isFastClick()) {
			return;
		}

		// The context is cast to Activity, so the WebView must be hosted directly by an Activity.
		Activity activity = (Activity) webView.getContext();
		String serviceToken = null;
		OpenGameInfo info = new OpenGameInfo(paramJson);
		info.label = mPageId;
		boolean needPermission = false;
		// dialogFlag is read from the top level, while serviceToken, isGame and isDetail come from
		// the nested param object.
		boolean dialogFlag = paramJson.optBoolean("dialogFlag", false);
		JSONObject params = paramJson.optJSONObject("param");
		if (params != null) {
			serviceToken = params.optString("serviceToken");
			info.enabledFlag = params.optBoolean("isGame", false);
			info.visible = params.optBoolean("isDetail", false);
		}

		// The permission check is skipped when the stored dly_rqst_prmssn value equals
		// CommonUtils.today(). It is also skipped below API 23 and before the privacy agreement,
		// and in those cases login goes ahead directly.
		String needReq = PreferenceStore.getInstance().getValue(
				"dly_rqst_prmssn");
		String currentValue = CommonUtils.today();
		if (!TextUtils.equals(needReq, currentValue)
				&& Build.VERSION.SDK_INT >= 23
				&& PrivacyActivity.isPrivacyAgreed()) {
			// RomType.EMUI and MIUI Oreo or later need only READ_PHONE_STATE. Other ROMs also need
			// GET_ACCOUNTS, and either missing permission triggers the request.
			RomType romType = PermissionSettings.getRomType();
			if (RomType.EMUI == romType) {
				needPermission = activity.checkSelfPermission(
						Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
			} else {
				if (DeviceInfo.isMiuiOreoOrLater()) {
					needPermission = activity
							.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
				} else {
					needPermission = activity
							.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED
							|| activity
									.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
				}
			}
		}
		// If a permission is missing, the activity's dialog is shown and permissions are requested
		// instead of logging in; otherwise AccountManager.login runs at once.
		if (needPermission) {
			requestPermission(webView, serviceToken, dialogFlag, info);
		} else {
			AccountManager.login((Activity) webView.getContext(), mPage, mPageId,
					serviceToken, dialogFlag, info);
		}
	}

	/**
	 * App注销
	 */
	public void logout_by_native(WebView webView, String intent, String callId,
			JSONObject paramJson) {
		if (webView == null) {
			return;
		}

		if (paramJson == null) {
			return;
		}

		if (ScreenUtils.isFastClick()) {
			return;
		}

		// The stored gnrt_account entry is removed and the store saved asynchronously before
		// logoff starts; LogoffCallback is the one that receives callId.
		PreferenceStore.getInstance().remove("gnrt_account");
		PreferenceStore.getInstance().saveAsync();
		AccountManager.getInstance().logoff(
				new LogoffCallback(callId));
	}

	public void markOrientation(boolean isLand) {
		this.mIsLand = isLand;
	}

	/**
	 * 打开另外一个界面
	 */
	public void native_open_activity(WebView webView, String intent,
			String callId, JSONObject paramJson) {
		if (paramJson == null) {
			return;
		}

		if (webView == null) {
			return;
		}

		if (ScreenUtils.isFastClick()) {
			return;
		}
		// Any non-empty url is opened through an ACTION_VIEW intent by
		// CommonUtils.startActivitySafely; no reply is sent.
		String url = paramJson.optString("url");
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		viewIntent.setData(Uri.parse(url));
		CommonUtils.startActivitySafely(webView.getContext(),
				viewIntent);
	}

	public void native_request(WebView webView, String intent, String callId,
			JSONObject paramJson) {
		if (webView == null) {
			return;
		}
		if (paramJson == null) {
			return;
		}

		if (ScreenUtils.isFastClick()) {
			return;
		}
		Logger.info("BaseWebViewClient native_request:" + paramJson);
		if (paramJson != null) {
			String type = paramJson.optString("type");
			JSONObject params = paramJson.optJSONObject("param");

			if (webView == null || TextUtils.isEmpty(callId)
					|| TextUtils.isEmpty(type) || params == null) {
				Logger.error("BaseWebViewClient " + "webView:" + webView
						+ " type:" + type + " callBackId:" + callId
						+ " param:" + params);
			}

		}
	}

	/**
	 * 返回键消息通知
	 */
	public void notify_back_key(WebView webView, String intent, String callId,
			JSONObject paramJson) {
		if (webView == null) {
			return;
		}
		if (paramJson == null) {
			return;
		}

		if (baseWebView == null) {
			return;
		}
		if (baseWebView instanceof TinyWebViewContainer) {
			TinyWebViewContainer wrapper = (TinyWebViewContainer) baseWebView;
			// While the container shows a URL that WebUtils.isPaymentUrl accepts, the
			// answer-key-back flag is left as it is.
			if (WebUtils.isPaymentUrl(wrapper.currentUrl)) {
				return;
			}
			wrapper.setAnswerKeyBack(false);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Counted before the empty-URL check, so every finished load raises the value handed to
		// urlProcessor.
		pageLoadCount++;
		Logger.info(TAG, "loading url=" + url);
		if (TextUtils.isEmpty(url)) {
			return;
		}

		try {
			// The URL is decoded before the isTrustedUrl and allowAll checks, and the bridge
			// script is injected only when both pass. A malformed percent escape makes decode
			// throw; the Throwable is logged and injection is skipped.
			String decodedUrl = URLDecoder.decode(url, "UTF-8");
			if (!WebUtils.isTrustedUrl(decodedUrl)) {
				return;
			} else {
				if (WebUtils.allowAll(decodedUrl)) {
					Logger.info(TAG, "注入JS:file:///android_asset/js/jsBridge-mix.js");
					webViewLoadJs(view, LOCAL_ASSET_PATH + "js/jsBridge-mix.js", 0);
				} else {
					Logger.info(TAG, "无须注入 Jsbridget");
				}
			}
		} catch (Throwable t) {
			Log.w("", t);
		}
	}

	/**
	 * Event:sys:pause
	 */
	public void onPause(WebView webView) {
		if (webView == null) {
			return;
		}
		// Uses the same event shape as onResume, refresh and keyEvent; a JSON error is ignored and
		// the message is sent anyway.
		JSONObject json = new JSONObject();
		try {
			json.put("__msg_type", "event");
			json.put("__event_id", "sys:pause");
		} catch (Exception e) {
			// do nothing
		}
		WebUtils.sendMessageToPage(baseWebView.getWebView(), json.toString());
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		// Clears the container's content first, then shows its error view for the failing URL.
		if (baseWebView != null) {
			baseWebView.clearContent();
			baseWebView.showError(failingUrl);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		Logger.error("error=" + error);
		// 证书错误时不继续加载
		if (handler != null) {
			// Cancelling stops the load instead of proceeding past the certificate error;
			// showError gets null rather than a URL.
			handler.cancel();
		}
		if (baseWebView != null) {
			baseWebView.showError(null);
		}
	}

	/**
	 * Event:sys:resume
	 */
	public void onResume(WebView webView) {
		if (webView == null) {
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("__msg_type", "event");
			json.put("__event_id", "sys:resume");
		} catch (Exception e) {
			// do nothing
		}
		WebUtils.sendMessageToPage(baseWebView.getWebView(), json.toString());
	}

	/**
	 * 打开浏览器
	 */
	public void openInBrowser(WebView webView, String intent, String callId,
			JSONObject paramJson) {
		if (webView == null) {
			return;
		}

		if (paramJson == null) {
			return;
		}

		// Uses a 100 ms repeat window through isFastClickWithin instead of the plain isFastClick
		// check used elsewhere.
		if (ScreenUtils.isFastClickWithin(100L)) {
			return;
		}

		Context context = webView.getContext();
		String url = paramJson.optString("url");
		if (!TextUtils.isEmpty(url)) {
			Intent browser = new Intent(Intent.ACTION_VIEW);
			browser.setData(Uri.parse(url));
			CommonUtils.startActivitySafely(context, browser);
		} else {
			Logger.error("url is null");
		}
	}

	/**
	 * Empty hook, reached when the page sends client_loading_over; subclasses override it.
	 */
	protected void pageLoadingFinish() {
	}

	/**
	 * 播放视频广告
	 */
	public void play_video_ad(WebView webView, String intent, String callId,
			JSONObject paramJson) {
		if (paramJson == null) {
			return;
		}

		if (webView == null) {
			return;
		}

		if (ScreenUtils.isFastClick()) {
			return;
		}

		JSONObject params = paramJson.optJSONObject("param");
		if (params == null) {
			return;
		}

		// VideoAdInfo is built from param and callId, then passed as the video_player_info extra
		// together with mPage and mPageId extras.
		VideoAdInfo info = new VideoAdInfo(params, callId);
		Intent video;
		if (mIsLand) {
			video = new Intent(webView.getContext(), LandVideoActivity.class);
		} else {
			video = new Intent(webView.getContext(), PortVideoActivity.class);
		}
		video.putExtra("video_player_info", info);

		video.putExtra("com.h5litegame.h2mgc.rprt_from_app", mPage);
		video.putExtra("page_id", mPageId);
		CommonUtils.startActivitySafely(webView.getContext(), video);
	}

	public void recordAccessHistory(String url) {
		// Recording resets both flags, so a new navigation enables going back again and ends
		// not-record mode.
		mCurrPageCanGoback = true;
		mCurrentNotRecord = false;
		if (mAccessHistory.isEmpty()) {
			mAccessHistory.push(url);
			Logger.debug(STACK_TAG, "push : " + url);
		} else {
			// Only consecutive duplicates are skipped: pushing A twice leaves [A], while A, B, A
			// gives [A, B, A].
			if (!TextUtils.equals(url, (String) mAccessHistory.peek())) {
				mAccessHistory.push(url);
				Logger.debug(STACK_TAG, "push : " + url);
			}
		}
	}

	public void refresh(WebView webView) {
		if (webView == null) {
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("__msg_type", "event");
			json.put("__event_id", "sys:refresh");
		} catch (Exception e) {
			// do nothing
		}
		WebUtils.sendMessageToPage(baseWebView.getWebView(), json.toString());
	}

	public void registerEventBus() {
		// Must be matched by unregisterEventBus, because the default EventBus keeps a reference to
		// this client until then.
		EventBus.getDefault().register(this);
	}

	public void setCachePackage(H5CachePackage cachePackage) {
		this.mCachePkg = cachePackage;
	}

	public void setChannel(String mChannel) {
		this.mChannel = mChannel;
	}

	/**
	 * Enables cache lookups in shouldInterceptRequest; no method here clears the flag again.
	 */
	public void setMainPage() {
		mIsMainPage = true;
	}

	public void setPage(String from, String page, String pageId) {
		this.mFrom = from;
		this.mPage = page;
		this.mPageId = pageId;
	}

	public void setPageId(String id) {
		this.mPageId = id;
	}

	public void setUrlProcessor(UrlOverrideListener processor) {
		this.urlProcessor = processor;
	}

	/**
	 * 设置游戏数据到原生
	 */
	public void set_data_to_native(WebView webView, String intentId,
			String callId, JSONObject paramJson) {
		if (webView == null) {
			return;
		}
		if (paramJson == null) {
			return;
		}
		JSONObject params = paramJson.optJSONObject("param");
		if (params == null) {
			return;
		}

		String gameName = params.optString("gameName");
		String gameIcon = params.optString("gameIcon");

		if (gameIcon.startsWith("//")) {
			gameIcon = "http:" + gameIcon;
		}

		ImageCacheTask task = new ImageCacheTask(gameIcon);
		AsyncTaskUtils.executeOnPool(task, new Void[0]);
		Logger.debug("set_data_to_native", gameName + "===" + gameIcon);
	}

	public void share(WebView webView, String intent, String callId,
			JSONObject paramJson) {
		if (webView == null) {
			return;
		}
		if (paramJson == null) {
			return;
		}
		if (ScreenUtils.isFastClick()) {
			return;
		}

		Context context = webView.getContext();
		// ShareInfo is built from the whole paramJson and shared with the page id. A context that
		// is not an Activity does nothing, and no reply is sent in either case.
		if (webView.getContext() instanceof Activity) {
			ShareInfo info = new ShareInfo(paramJson);
			ShareHelper.share((Activity) context, info, mPageId);
		}
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		WebResourceResponse response = null;
		// A cache hit needs API 11 or later, the main-page flag, a cache package, and both a
		// stream and an entry for the URL; the entry supplies the MIME type and encoding.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& mIsMainPage && mCachePkg != null) {
			InputStream is = mCachePkg.getInputStream(url);
			if (is != null) {
				H5CacheEntry entry = mCachePkg.getEntry(url);
				if (entry != null) {
					response = new WebResourceResponse(entry.getMimeType(),
							entry.getEncoding(), is);
				}
			}
		}
		if (response != null) {
			return response;
		}
		
		WebResourceResponse webResourceResponse = super.shouldInterceptRequest(view, url);
		// A URL containing LOCAL_ASSET_PATH is answered from assets with the rest of the URL as
		// the path, so the injected bridge URL yields js/jsBridge-mix.js. If the asset cannot be
		// opened, the error is logged and the default response is returned.
		if (url != null && url.contains(INJECTION_TOKEN) && url.contains(LOCAL_ASSET_PATH)) {
			String assetPath = url.substring(url.indexOf(LOCAL_ASSET_PATH) + LOCAL_ASSET_PATH.length(), url.length());
			Logger.info(TAG, "assetPath=" + assetPath);
			try {
				webResourceResponse = new WebResourceResponse("application/javascript", "UTF8", view.getContext().getAssets().open(assetPath));
			} catch (Exception e) {
				Log.w("",  e);
			}
		}
		return webResourceResponse;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug(TAG, "shouldOverrideUrlLoading=" + url);
		// Payment URLs are reported and then still go through the remaining routing.
		if (WebUtils.isPaymentUrl(url)) {
			ClickEventReporter.reportGameClick(mFrom, mPage, mPageId,
					"find_pay_url");
			EventTracker.report("find_pay_url", mPageId);
		}

		// A true from urlProcessor consumes the navigation before any scheme routing.
		if (urlProcessor != null && baseWebView != null) {
			boolean overrided = urlProcessor.shouldOverrideUrl(baseWebView,
					url, pageLoadCount);
			if (overrided) {
				return true;
			}
		}
		Message msg;
		// The exact dispatch URL becomes message 256 for the bridge handler. A URL with the
		// SCENE_FETCHQUEUE prefix becomes message 257 with the text after the prefix in the url
		// bundle entry, so a URL with the prefix followed by abc stores abc.
		if (isJavaScriptUrl(url)) {
			msg = mBridgeHandler.obtainMessage(256, view);
			mBridgeHandler.sendMessage(msg);
			return true;
		} else if (url
				.startsWith("migamecenter://private/setresult/SCENE_FETCHQUEUE&")) {
			int startIndex = "migamecenter://private/setresult/SCENE_FETCHQUEUE&"
					.length();
			msg = mBridgeHandler.obtainMessage(257, view);
			Bundle bundle = msg.getData();
			bundle.putString("url", url.substring(startIndex));
			mBridgeHandler.sendMessage(msg);
			return true;
		} else {
			// Any other setresult URL is consumed without action.
			if (url.startsWith("migamecenter://private/setresult/")) {
				return true;
			}
			// For URLs that WebUtils does not report as supported: .apk links open externally, and
			// one payment-sign prefix is dropped. Anything else is recorded in history and loaded
			// in this WebView, with a Referer header when UrlWhitelist supplies one. All of these
			// return true.
			if (!WebUtils.isSupportedUrl(url)) {
				if (url.endsWith(".apk")) {
					WebUtils.openExternalUrl(view.getContext(), url);
				} else if (url
						.startsWith("https://m.mibi.mi.com/sts?sign=")) {
					return true;
				} else {
					recordAccessHistory(url);
					String referer = UrlWhitelist.getInstance().getReferer(url);
					if (TextUtils.isEmpty(referer)) {
						view.loadUrl(url);

					} else {
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Referer", referer);
						view.loadUrl(url, extraHeaders);
					}
				}
				return true;
			} else if (!url.startsWith("https://mclient.alipay.com/") || url.endsWith(".apk")) {
				try {
					String openUrl = url.replace("migamecenter://openurl",
							"tinygamecenter://openurl");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(openUrl));
					intent.putExtra("extra_title", " ");
					CommonUtils.startActivitySafely(view.getContext(), intent);
					return true;
				} catch (Exception e) {
					Log.w("", e);
					boolean isInThirdParty = WebUtils.isThirdPartyAppScheme(url);
					if (isInThirdParty) {
						return true;
					}
				}
			}
		}

		// Reached for a supported URL with that HTTPS prefix, or after a failed launch of a scheme
		// that is not third-party; false lets the WebView load the URL itself.
		return false;
	}

	public void unregisterEventBus() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 上传图片
	 */
	public void upload_img(WebView webView, String intentId, String callId,
			JSONObject paramJson) {
		if (webView == null) {
			return;
		}
		if (paramJson == null) {
			return;
		}
		if (ScreenUtils.isFastClick()) {
			return;
		}

		// The context is cast to Activity. No reply is sent here; callId travels to
		// PhotoTypeActivity as webview_callback_id.
		Activity activity = (Activity) webView.getContext();
		Intent intent = new Intent(activity, PhotoTypeActivity.class);
		intent.putExtra("webview_callback_id", callId);
		CommonUtils.startActivitySafely(activity, intent);
	}

	/**
	 * Native播放一个视频
	 */
	public void video_play(WebView webView, String intentId, String callId,
			JSONObject paramJson) {
		if (webView == null) {
			return;
		}
		if (paramJson == null) {
			return;
		}

		// A missing url key returns with no reply. Once past the checks the page always gets a
		// reply: msg success, or fail if getString or playVideo throws.
		if (!paramJson.has("url")) {
			return;
		}

		if (ScreenUtils.isFastClick()) {
			return;
		}

		JSONObject params = new JSONObject();
		try {
			String url = paramJson.getString("url");
			String title = paramJson.optString("title");
			AppUtils.playVideo(webView.getContext(), url, title);
			params.put("msg", "success");
		} catch (Exception e) {
			Log.w("", e);
			try {
				params.put("msg", "fail");
			} catch (JSONException e1) {
				Log.w("", e1);
			}

		}
		JSONObject json = new JSONObject();
		try {
			json.put("__msg_type", "callback");
			json.put("__callback_id", callId);
			json.put("__params", params);
		} catch (JSONException e) {
			Log.w("", e);
		}
		WebUtils.sendMessageToPage(webView, json.toString());
	}

	/**
	 * 网页返回
	 */
	public void web_go_back(WebView webView, String intent, String callId,
			JSONObject paramJson) {
		if (webView == null) {
			return;
		}

		// When pageCallback allows going back, recorded history is tried first and then the
		// WebView's own history. If both are empty or going back is not allowed, the hosting
		// activity is finished.
		if (pageCallback.canGoBack()) {
			String url = gobackHistory();
			if (!TextUtils.isEmpty(url)) {
				baseWebView.loadUrlWithReferer(url);
				return;
			}

			if (webView.canGoBack()) {
				webView.goBack();
				return;
			}
		}
		Context context = webView.getContext();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/**
	 * The context is cast to BaseActivity to show its permission dialog with the login arguments,
	 * and then the default permission set is requested.
	 */
	private void requestPermission(WebView webView, String serviceToken,
			boolean dialogFlag, OpenGameInfo info) {
		((BaseActivity) webView.getContext()).showPermissionDialog(serviceToken,
				dialogFlag, info);
		PermissionUtils.requestDefaultPermissions((Activity) webView.getContext());
	}
}
