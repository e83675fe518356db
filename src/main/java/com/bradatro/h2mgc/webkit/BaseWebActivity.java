/*
 * Base screen for hosting a web view inside a WebViewContainer that the subclass supplies. It
 * forwards lifecycle changes to the page's client as "pause", "resume" and "abort" events through
 * the container. It registers with the default EventBus in onCreate and unregisters in onDestroy,
 * so a posted TextHolder refreshes the page only while the screen lives. onDestroy tears down in a
 * fixed order: cancel the client's pending event, destroy the web view, then detach the container
 * from the decor view.
 */
package com.bradatro.h2mgc.webkit;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.belsanex.common.ScreenUtils;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.account.ui.WxBindActivity;
import com.bradatro.h2mgc.model.TextHolder;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.miui.webkit_api.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseWebActivity extends BaseActivity implements WebPageCallback {
	@Override public void onTitleChanged(String title) {}

	@Override public void onProgressChanged(int progress) {}

	protected View loadingView;

	/**
	 * Cleared by the first onResume, so the resume right after onCreate is not sent to the client;
	 * only later returns send "resume".
	 */
	private boolean firstResume = true;
	protected String url;

	/**
	 * Set only by enableWebDebugging and read by DeviceInfoTask, which reports it to the page as
	 * isDebug.
	 */
	private boolean debugEnabled = false;

	protected final void enableWebDebugging(final String url) {
		if (!TextUtils.isEmpty(url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (TextUtils.equals("1", Uri.parse(WebUtils.normalizeUrl(url)).getQueryParameter("debug"))) {
				Logger.d("WebKit", "open WebView.setWebContentsDebuggingEnabled");
				WebView.setWebContentsDebuggingEnabled(true);
				debugEnabled = true;
			}
		}
	}

	@Override public void onPageFinished() {}

	@Override public final String getUrl() {
		return url;
	}

	protected abstract WebViewContainer getWebViewContainer();

	public final boolean isDebugEnabled() {
		return debugEnabled;
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (getWebViewContainer() != null && getWebViewContainer() instanceof TinyWebViewContainer && getWebViewContainer().getWebViewClient() == null) {
		}
	}

	@Override
	public void onBackPressed() {
		// Unlike onDestroy, there is no null check here, so a subclass must have a container by
		// the time back is pressed.
		getWebViewContainer().notifyClient("abort");
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// The guard stops a second registration of the same instance, which EventBus rejects with
		// an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getWebViewContainer() != null) {
			// The client's pending event is cancelled before its web view goes away.
			final BaseWebViewClient client = getWebViewContainer().getWebViewClient();
			if (client != null) {
				client.cancelEvent();
			}

			// releaseWebView destroys the view while the container still holds it, and
			// destroyWebView then removes and nulls it. Swapping the two calls would leave nothing
			// to destroy.
			getWebViewContainer().releaseWebView();

			getWebViewContainer().destroyWebView();
			// Removes the container from the decor view only when that view is a ViewGroup.
			final View rootView = getWindow().getDecorView();
			if (rootView instanceof ViewGroup) {
				Logger.log("remove webview");
				((ViewGroup) rootView).removeView(getWebViewContainer());
			}
		}

		if (loadingView != null) {
			ScreenUtils.recycleView(loadingView);
		}

		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Runs on the main thread for any posted TextHolder. The holder's contents are ignored; the
	 * event only asks the client to refresh the current web view.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TextHolder holder) {
		if (getWebViewContainer() != null) {
			final WebViewContainer container = getWebViewContainer();
			final BaseWebViewClient client = container.getWebViewClient();
			if (client != null) {
				client.refresh(container.getWebView());
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar up button closes the screen instead of navigating back in the page.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// There is no null check, so the container must exist by the time of the first pause.
		getWebViewContainer().notifyClient("pause");
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (getWebViewContainer() != null && getWebViewContainer() instanceof TinyWebViewContainer && getWebViewContainer().getWebViewClient() == null) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (firstResume) {
			firstResume = false;
		} else {
			if (getWebViewContainer() != null) {
				getWebViewContainer().notifyClient("resume");
			}
		}

		// Called on every resume, including the first, with the subclass's bind source.
		WxBindActivity.start(this, getBindSource());
	}

}
