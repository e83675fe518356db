/*
 * Answers a page's request for device details by sending a callback message through the JavaScript
 * bridge, matched to the request by callbackId. doInBackground does no work, so every field is
 * gathered on the main thread in onPostExecute. Both the web view and its context are held weakly,
 * and the reply is dropped if either has been collected. The message uses the same
 * __msg_type/__callback_id/__params envelope as WebUtils.sendCallback, with the fields nested
 * under __params.env.
 */
package com.bradatro.h2mgc.webkit;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AppEnv;
import com.belsanex.common.FileStreamEncoder;
import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.TinyGameApp;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.miui.webkit_api.WebView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoTask extends AsyncTask<Object, Object, Object> {
	private String callbackId;
	/**
	 * Weak references stop a pending task from keeping the page or its activity alive.
	 */
	private WeakReference webViewRef;
	private WeakReference contextRef;

	public DeviceInfoTask(WebView webView, String callbackId) {
		this.webViewRef = new WeakReference(webView);
		this.contextRef = new WeakReference(webView.getContext());
		this.callbackId = callbackId;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);

		if (webViewRef.get() != null && contextRef.get() != null) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("__msg_type", "callback");
				jsonObject.put("__callback_id", callbackId);
				JSONObject resultObject = new JSONObject();
				jsonObject.put("__params", resultObject);
				JSONObject paramObject = new JSONObject();
				resultObject.put("env", paramObject);
				paramObject.put("sdk", "" + DeviceInfo.sdkInt);
				paramObject.put("imei_md5", DeviceInfo.imeiMd5);
				// Falls back to an empty string if UTF-8 encoding fails, so the ua key is always
				// present.
				String ua = "";
				try {
					ua = URLEncoder.encode(com.belsanex.common.DeviceInfo.getDeviceInfo(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				paramObject.put("ua", ua);
				paramObject.put("platform", "android");
				paramObject.put("versionCode", "" + DeviceInfo.sdkVersionCode);
				paramObject.put("os", DeviceInfo.romVersion);
				paramObject.put("sdk", DeviceInfo.sdkInt);
				paramObject.put("android_id", DeviceInfo.androidId);
				// Optional identifiers are added only when non-empty, so the page must treat a
				// missing key as unknown.
				if (!TextUtils.isEmpty(DeviceInfo.aaid)) {
					paramObject.put("aaid", DeviceInfo.aaid);
				}
				if (!TextUtils.isEmpty(DeviceInfo.oaid)) {
					paramObject.put("oaid", DeviceInfo.oaid);
				}
				if (!TextUtils.isEmpty(DeviceInfo.udid)) {
					paramObject.put("udid", DeviceInfo.udid);
				}
				if (!TextUtils.isEmpty(DeviceInfo.vaid)) {
					paramObject.put("vaid", DeviceInfo.vaid);
				}
				// A stored MAC hash from preferences is preferred, and it is computed from Wi-Fi
				// only when none is stored. The computed value is not saved back here.
				String mac = PreferenceStore.getInstance().getValue("mac_md5");
				if (TextUtils.isEmpty(mac)) {
					mac = CommonUtils.wifiMacMd5(TinyGameApp.getApp());
				}
				paramObject.put("mac_md5", mac);
				paramObject.put("wifi_status", CommonUtils.isWifiConnected(AppEnv.getContext()) ? 1 : 0);
				paramObject.put("la", Locale.getDefault().getLanguage());
				paramObject.put("co", Locale.getDefault().getCountry());
				paramObject.put("mnc", com.belsanex.common.DeviceInfo.getOperator(((Context) contextRef.get()).getApplicationContext()));
				paramObject.put("density", DeviceInfo.densityDpi);
				paramObject.put("stampTime", System.currentTimeMillis());
				paramObject.put("hybrid_version", FileStreamEncoder.getVersionCode("com.miui.hybrid"));
				// Reports true only when the context is a BaseWebActivity that enabled web
				// debugging; any other context reports false.
				paramObject.put("isDebug", contextRef.get() instanceof BaseWebActivity ? ((BaseWebActivity) contextRef.get()).isDebugEnabled() : false);
				WebUtils.sendMessageToPage((WebView) webViewRef.get(), jsonObject.toString());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
