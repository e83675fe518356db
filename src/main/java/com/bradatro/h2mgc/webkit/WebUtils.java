/*
 * Static helpers for the web layer. They send JSON messages into the page through
 * JsBridge._handleMessageFromClient, build callback replies with a retCode, and sort URLs by
 * scheme or pattern. They also open URLs in an outside app.
 */
package com.bradatro.h2mgc.webkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AppEnv;
import com.belsanex.common.codec.StringCodec;
import com.miui.webkit_api.WebView;

import org.json.JSONObject;

public final class WebUtils {
	private static final String[] EMPTY_ARRAY = new String[0];

	/**
	 * Any exception from parsing the URL or starting the activity is printed and swallowed.
	 */
	public static void openExternalUrl(Context context, String url) {
		Intent intent = new Intent("android.intent.action.VIEW");
		try {
			intent.setData(Uri.parse(url));
			CommonUtils.startActivitySafely(context, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends {"__msg_type":"callback","__callback_id":id,"__params":{"retCode":result}}, and any
	 * failure is printed.
	 */
	public static void sendCallback(WebView webView, int result, String callbackId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("__msg_type", "callback");
			jsonObject.put("__callback_id", callbackId);
			JSONObject paramsObject = new JSONObject();
			paramsObject.put("retCode", result);
			jsonObject.put("__params", paramsObject);
			sendMessageToPage(webView, jsonObject.toString());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void sendMessageToPage(WebView webView, String msg) {
		if (webView != null) {
			try {
				// The JSON text goes through StringCodec.encode before it is embedded as a quoted
				// script argument. getBytes uses the platform default charset, and a null webView
				// drops the message.
				webView.loadUrl("javascript:JsBridge._handleMessageFromClient('" + StringCodec.encode(msg.getBytes()) + "');");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isTrustedUrl(String url) {
		return UrlWhitelist.getInstance().isTrustedHost(url);
	}

	public static void sendNetworkCallback(WebView webview, String callbackId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("__msg_type", "callback");
			jsonObject.put("__callback_id", callbackId);
			JSONObject paramsObject = new JSONObject();
			// retCode is 1 when a network is connected and 0 otherwise.
			paramsObject.put("retCode", CommonUtils.isNetworkConnected(AppEnv.getContext()) ? 1 : 0);
			jsonObject.put("__params", paramsObject);
			sendMessageToPage(webview, jsonObject.toString());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static boolean isSupportedUrl(String url) {

		return url.startsWith("tinygamecenter://") || (!url.startsWith("http://") && !url.startsWith("https://"));
	}

	/**
	 * Recognises three payment link shapes by substring anywhere in the URL. The gateway and
	 * web-pay shapes also need their seller or prepay parameter.
	 */
	public static boolean isPaymentUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		// 支付宝Wap支付链接
		if (url.indexOf("mapi.alipay.com/gateway.do") != -1 && url.indexOf("seller_id") != -1) {
			return true;
		}

		// 支付宝APP支付链接
		if (url.indexOf("alipays://platformapi/startapp") != -1) {
			return true;
		}

		// 微信网页支付
		if (url.indexOf("wx.tenpay.com/cgi-bin/mmpayweb-bin/") != -1 && url.indexOf("prepay_id=") != -1) {
			return true;
		}

		return false;
	}

	/**
	 * Applies the same web-pay test as the third case of isPaymentUrl.
	 */
	public static boolean isWechatPayUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		// 微信网页支付
		if (url.indexOf("wx.tenpay.com/cgi-bin/mmpayweb-bin/") != -1 && url.indexOf("prepay_id=") != -1) {
			return true;
		}

		return false;
	}

	public static boolean allowAll(String url) {
		return true;
	}


	/**
	 * A null url throws.
	 */
	public static boolean isThirdPartyAppScheme(String url) {
		return url.startsWith("alipays://") || url.startsWith("weixin://") || url.startsWith("mqqapi://");
	}

	/**
	 * Replaces every '#' with '&1=' so Uri.parse reads the fragment as more query text:
	 * 'h/p?x=1#/q' becomes 'h/p?x=1&1=/q'. A null or empty input returns null.
	 */
	public static String normalizeUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		return url.replace("#", "&1=");
	}
}
