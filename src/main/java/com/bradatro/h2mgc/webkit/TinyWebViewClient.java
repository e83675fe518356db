/*
 * Connects EventBus events to the page loaded in a TinyWebViewContainer and drives the container's
 * loading view through the page lifecycle. The subscribers run on the main thread and mostly turn
 * each event into a JSON message or callback sent to the page. They can also change stored account
 * preferences, cookies or the current activity. onPageStarted records the URL on the container and
 * shows the loading view. onPageFinished hides the loading view and, for payment URLs, posts a
 * message that a FinishHandler acts on three seconds later.
 */
package com.bradatro.h2mgc.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.account.ui.PasswordLoginActivity;
import com.bradatro.h2mgc.model.CallbackErrorEvent;
import com.bradatro.h2mgc.model.CodeHolder;
import com.bradatro.h2mgc.model.CodeMessage;
import com.bradatro.h2mgc.model.ShortcutResultEvent;
import com.bradatro.h2mgc.model.ImeiReadyEvent;
import com.bradatro.h2mgc.model.TimedEntry;
import com.bradatro.h2mgc.model.Toggle;
import com.bradatro.h2mgc.ui.TinyHomeWebKitActivity;
import com.bradatro.h2mgc.util.DeviceInfo;
import com.bradatro.h2mgc.util.DeviceUtils;
import com.h5litegame.h2mgc.R;
import com.miui.webkit_api.CookieManager;
import com.miui.webkit_api.CookieSyncManager;
import com.miui.webkit_api.SslErrorHandler;
import com.miui.webkit_api.WebView;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public final class TinyWebViewClient extends BaseWebViewClient {
    /**
     * Holds this client only weakly. It receives message 0 three seconds after a payment page
     * finishes loading.
     */
    private FinishHandler delayHandler;
    /**
     * Package-visible because FinishHandler reads it. It also supplies the Context for activity
     * launches and the type checks.
     */
    TinyWebViewContainer container;
    private String currentUrl;
    /**
     * True from onPageStarted until onPageFinished.
     */
    private boolean pageLoading;

    public TinyWebViewClient(WebPageCallback pageCallback, TinyWebViewContainer webViewContainer) {
        super(pageCallback, webViewContainer);
        this.pageCallback = pageCallback;
        this.container = webViewContainer;
        delayHandler = new FinishHandler(this);
    }

    /**
     * Code 3 clears the account and opens the password login screen. Code 2 drops the stored
     * "gnrt_account" entry and reloads the page. Any other code is ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CodeHolder codeHolder) {
        if (codeHolder == null) {
            return;
        }
        if (codeHolder.getCode() == 3) {
            AccountManager.getInstance().clearAccount();
            Context context = container.getContext();
            Intent intent = new Intent(context, PasswordLoginActivity.class);
            // Passes the base class's mPage as the screen that started the login.
            intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", mPage);
            intent.putExtra("tiny_game_visitor_serivice_token", (String) null);
            CommonUtils.startActivitySafely(context, intent);
            if (context instanceof Activity) {
                // Tablets open the login screen with no transition. Other devices slide it up with
                // push_bottom_in.
                if (DeviceUtils.isPad()) {
                    ((Activity) context).overridePendingTransition(0, 0);
                } else {
                    ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, 0);
                }
            }
        } else if (codeHolder.getCode() == 2) {
            // saveAsync is needed to persist the removal. Without it the change only sits in the
            // store's memory.
            PreferenceStore.getInstance().remove("gnrt_account");
            PreferenceStore.getInstance().saveAsync();
            if (baseWebView instanceof TinyWebViewContainer) {
                ((TinyWebViewContainer) baseWebView).reloadPage();
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CodeMessage codeMessage) {
        if (codeMessage == null) {
            return;
        }
        if (baseWebView instanceof TinyWebViewContainer) {
            if (codeMessage.getCode() == 2) {
                ((TinyWebViewContainer) baseWebView).syncCookiesCurrent();
                WebUtils.sendCallback(baseWebView.getWebView(), 0, codeMessage.message);
            } else {
                WebUtils.sendCallback(baseWebView.getWebView(), -1, codeMessage.message);
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(Toggle toggle) {
        if (toggle == null) {
            return;
        }
        // Runs when the toggle is off, or when the host is not a TinyHomeWebKitActivity. It tells
        // the page "sys:visitor" and then switches the stored state: gnrt_account gets today's
        // value, and the service token and uuid are removed.
        if (!toggle.getEnabled() || !(container.getContext() instanceof TinyHomeWebKitActivity)) {
            JSONObject message = new JSONObject();
            try {
                message.put("__msg_type", "event");
                // A JSONException from put is swallowed. The message that was built is sent
                // anyway.
                message.put("__event_id", "sys:visitor");
            } catch (Exception ignored) {
            }
            WebUtils.sendMessageToPage(baseWebView.getWebView(), message.toString());
            PreferenceStore prefs = PreferenceStore.getInstance();
            prefs.put("gnrt_account", CommonUtils.today());
            prefs.remove("tg_service_token");
            prefs.remove("huyu_uuid");
            prefs.saveAsync();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ShortcutResultEvent shortcutResult) {
        if (shortcutResult == null) {
            return;
        }
        if (baseWebView instanceof TinyWebViewContainer) {
            ShortcutTask.sendCallback(baseWebView.webView, shortcutResult.callbackId, shortcutResult.retCode);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ImeiReadyEvent imeiReadyEvent) {
        if (imeiReadyEvent == null) {
            return;
        }
        // Sets a tiny_imei cookie with the MD5 value held in DeviceInfo on the fixed cookie
        // domain, turns cookie acceptance on, and syncs it.
        if (baseWebView instanceof TinyWebViewContainer) {
            CookieSyncManager.createInstance(((TinyWebViewContainer) baseWebView).getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(".mi.com", "tiny_imei=" + DeviceInfo.imeiMd5);
            CookieSyncManager.getInstance().sync();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(TimedEntry timedEntry) {
        if (timedEntry == null) {
            return;
        }
        try {
            JSONObject message = new JSONObject();
            message.put("__msg_type", "callback");
            message.put("__callback_id", timedEntry.label);
            JSONObject params = new JSONObject();
            params.put("status", timedEntry.count);
            params.put("rid", timedEntry.timestamp);
            message.put("__params", params);
            WebUtils.sendMessageToPage(baseWebView.webView, message.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CallbackErrorEvent errorEvent) {
        if (errorEvent == null) {
            return;
        }
        if (baseWebView instanceof TinyWebViewContainer) {
            try {
                JSONObject message = new JSONObject();
                message.put("__msg_type", "callback");
                message.put("__callback_id", errorEvent.callbackId);
                JSONObject params = new JSONObject();
                params.put("retCode", errorEvent.retCode);
                params.put("errMsg", errorEvent.errMsg);
                message.put("__params", params);
                WebUtils.sendMessageToPage(baseWebView.webView, message.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        pageCallback.onPageFinished();
        pageLoading = false;
        // TextUtils.equals(url, null) is true only for a null url. In that case the history and
        // the stored URL are cleared.
        if(TextUtils.equals(url,null)) {
            view.clearHistory();
            currentUrl = null;
        }
        if (super.loadingControlNotFromServer(url)) {
            container.loadingView.setVisibility(View.GONE);
            container.loadingView.reset();
            Logger.d("end pageLoading onPageFinished:" + url);
        }
        super.onPageFinished(view, url);
        // Reads container.currentUrl, which onPageStarted set. The 3000 ms message lets
        // FinishHandler decide whether the activity should close.
        if (WebUtils.isPaymentUrl(container.currentUrl)) {
            delayHandler.sendEmptyMessageDelayed(0, 3000L);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        pageCallback.onTitleChanged(url);
        pageLoading = true;
        container.currentUrl = url;
        container.loadingView.setVisibility(View.VISIBLE);
        container.loadingView.showLoadingOnly(false, true);
        Logger.d("anim pageLoading");
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        container.hideLoadingView();
        container.showError(failingUrl);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
        Logger.d("error=" + sslError);
        if (sslErrorHandler != null) {
            sslErrorHandler.cancel();
        }
        container.showError(null);
    }

    @Override
    protected final void pageLoadingFinish() {
        super.pageLoadingFinish();
        container.loadingView.setVisibility(View.GONE);
        container.loadingView.reset();
        Logger.d("end pageLoading client");
    }
}
