/*
 * Drives the page-to-native side of the JavaScript bridge. A 256 message schedules a 259 message
 * 50 ms later, and 259 runs JsBridge._fetchQueue() in the view so the page hands over its queued
 * calls. A 257 message carries that queue as an encoded string under "url". The string is decoded
 * into a JSON array, and each entry is dispatched by reflection to the client method named by its
 * func field. The client is held weakly, and release stops further fetches.
 */
package com.bradatro.h2mgc.webkit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belsanex.common.codec.StringCodec;
import com.belsanex.common.log.Logger;
import com.miui.webkit_api.WebView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridgeHandler extends Handler {
	private boolean destroyed = false;
	private WeakReference clientRef;

	public JsBridgeHandler(final BaseWebViewClient client) {
		this.clientRef = new WeakReference(client);
	}

	/**
	 * Marks the handler destroyed and removes queued 259 messages. A 256 message still in the
	 * queue will post a new 259, and the destroyed flag then drops it.
	 */
	public final void release() {
		destroyed = true;
		this.removeMessages(259);
		this.removeCallbacks(null);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Once the client has been collected, every message is ignored.
		if (clientRef.get() == null) {
			return;
		}

		if (msg == null) {
			return;
		}

		switch (msg.what) {
			case 256:
				WebView view = (WebView) msg.obj;
				if (view != null) {
					// The fetch is a separate delayed 259 message, so release can still cancel it
					// during the 50 ms wait.
					sendMessageDelayed(this.obtainMessage(259, view), 50);
				}
				break;
			case 257:
				WebView fromView = (WebView) msg.obj;
				String msgBody = msg.getData().getString("url");
				try {
					// A decode result that is not a JSON array abandons the whole batch.
					String batchJson = new String(StringCodec.decode(msgBody));
					JSONArray callArray = new JSONArray(batchJson);
					Logger.log(callArray.toString());
					int len = callArray.length();
					Class cls = clientRef.get().getClass();
					for (int i = 0; i < len; i++) {
						// An entry that is not an object, or lacks func or params, throws before
						// the inner try, so it also ends the rest of the batch.
						JSONObject call = callArray.getJSONObject(i);
						Logger.log(call.toString());
						String type = call.optString("__msg_type");
						Logger.log(type);
						String methodName = call.getString("func");
						JSONObject params = call.getJSONObject("params");
						// 按 func 名反射调用客户端的同名方法
						Class[] argsCls = {WebView.class, String.class, String.class, JSONObject.class};
						Object[] argsObj = new Object[4];
						argsObj[0] = fromView;
						argsObj[3] = params;
						try {
							Method method = cls.getMethod(methodName, argsCls);
							method.setAccessible(true);
							// Only "call" and "event" entries are invoked, each with the literal
							// "callback" and its own id. Other types are skipped after the method
							// lookup.
							if ("call".equalsIgnoreCase(type)) {
								argsObj[1] = "callback";
								String callbackId = call.optString("__callback_id");
								Logger.log("callbackId:" + callbackId);
								argsObj[2] = callbackId;
							} else if ("event".equalsIgnoreCase(type)) {
								argsObj[1] = "callback";
								String eventId = call.optString("__event_id");
								Logger.log("eventId:" + eventId);
								argsObj[2] = eventId;
							} else {
								continue;
							}
							method.invoke(clientRef.get(), argsObj);
						} catch (Throwable throwable) {
							Log.w("", throwable);
						}
					}
				} catch (JSONException e) {
					Log.w("", e);
				}
				break;
			case 259:
				// Checked here as well as in release, so a 259 already taken from the queue does
				// nothing after release.
				if (destroyed) {
					break;
				}
				WebView webView = (WebView) msg.obj;
				if (webView != null) {
					final String fetchQueueScript = "javascript:JsBridge._fetchQueue();";
					Logger.log("load:" + fetchQueueScript);
					if (webView != null) {
						try {
							webView.loadUrl(fetchQueueScript);
						} catch (Exception e) {
							Log.w("", e);
						} catch (NoClassDefFoundError e) {
							Log.e("", "", e);
						}
					}
				}
				break;
			default:
				break;
		}
	}
}
