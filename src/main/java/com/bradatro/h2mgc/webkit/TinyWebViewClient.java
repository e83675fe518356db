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

/**
 * WebView client for the game page: it drives the loading overlay, and its EventBus handlers turn
 * app events into messages or callbacks to the page. Every handler runs on the main thread.
 */
public final class TinyWebViewClient extends BaseWebViewClient {
    private FinishHandler delayHandler;
    WebViewContainer2 webView;
    private String currentUrl;
    private boolean pageLoading;

    public TinyWebViewClient(WebPageCallback pageCallback, WebViewContainer2 webViewContainer) {
        super(pageCallback, webViewContainer);
        event = pageCallback;
        this.webView = webViewContainer;
        // The handler holds this client only weakly, so a pending delayed finish never keeps the
        // client alive.
        delayHandler = new FinishHandler(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CodeHolder codeHolder) {
        if (codeHolder == null) {
            return;
        }
        // Code 3 drops the signed-in account and opens password login. The page name goes along as
        // the report source, and the token extra is set to null on purpose.
        if (codeHolder.getCode() == 3) {
            AccountManager.getInstance().clearAccount();
            Context context = webView.getContext();
            Intent intent = new Intent(context, PasswordLoginActivity.class);
            intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", mPage);
            intent.putExtra("tiny_game_visitor_serivice_token", (String) null);
            CommonUtils.startActivitySafely(context, intent);
            if (context instanceof Activity) {
                // Pads open login with no animation; phones slide it up from the bottom. The
                // override stays right after the intent is handed off, because it only affects a
                // transition that was just requested.
                if (DeviceUtils.isPad()) {
                    ((Activity) context).overridePendingTransition(0, 0);
                } else {
                    ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, 0);
                }
            }
        } else if (codeHolder.getCode() == 2) {
            // Code 2 forgets the stored generated account and reloads the page so it starts again
            // without it.
            PreferenceStore.getInstance().remove("gnrt_account");
            PreferenceStore.getInstance().saveAsync();
            if (baseWebView instanceof WebViewContainer2) {
                ((WebViewContainer2) baseWebView).reloadPage();
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CodeMessage codeMessage) {
        if (codeMessage == null) {
            return;
        }
        if (baseWebView instanceof WebViewContainer2) {
            // Cookies are synced before the success callback (status 0) so the page sees them when
            // it reacts. Any other code reports -1 with the same message.
            if (codeMessage.getCode() == 2) {
                ((WebViewContainer2) baseWebView).syncCookiesCurrent();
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
        // Runs when the toggle is off or when the host is not the home activity. The page gets a
        // visitor event, a new generated account is stored, and the old service token and uuid are
        // dropped.
        if (!toggle.getEnabled() || !(this.webView.getContext() instanceof TinyHomeWebKitActivity)) {
            JSONObject jSONObject = new JSONObject();
            // put() with fixed string keys and values does not fail, so the ignored exception
            // never hides a real error.
            try {
                jSONObject.put("__msg_type", "event");
                jSONObject.put("__event_id", "sys:visitor");
            } catch (Exception ignored) {
            }
            WebUtils.sendMessageToPage(baseWebView.getWebView(), jSONObject.toString());
            PreferenceStore instance = PreferenceStore.getInstance();
            instance.put("gnrt_account", CommonUtils.today());
            instance.remove("tg_service_token");
            instance.remove("huyu_uuid");
            instance.saveAsync();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ShortcutResultEvent shortcutResult) {
        if (shortcutResult == null) {
            return;
        }
        if (baseWebView instanceof WebViewContainer2) {
            ShortcutTask.sendCallback(baseWebView.webView, shortcutResult.callbackId, shortcutResult.retCode);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ImeiReadyEvent imeiReadyEvent) {
        if (imeiReadyEvent == null) {
            return;
        }
        if (baseWebView instanceof WebViewContainer2) {
            // Runs before the getInstance() call at the end, which relies on an existing sync
            // manager.
            CookieSyncManager.createInstance(((WebViewContainer2) baseWebView).getContext());
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);
            // Sets the hashed device id as a cookie for the domain below, then syncs so the page
            // can read it.
            instance.setCookie(".mi.com", "tiny_imei=" + DeviceInfo.imeiMd5);
            CookieSyncManager.getInstance().sync();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(TimedEntry timedEntry) {
        if (timedEntry == null) {
            return;
        }
        // Throwable is caught so a bad payload cannot crash the main thread. The page receives
        // {__msg_type, __callback_id, __params:{status, rid}}.
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("__msg_type", "callback");
            jSONObject.put("__callback_id", timedEntry.label);
            JSONObject jSONObject1 = new JSONObject();
            jSONObject1.put("status", timedEntry.count);
            jSONObject1.put("rid", timedEntry.timestamp);
            jSONObject.put("__params", jSONObject1);
            WebUtils.sendMessageToPage(baseWebView.webView, jSONObject.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CallbackErrorEvent errorEvent) {
        if (errorEvent == null) {
            return;
        }
        if (baseWebView instanceof WebViewContainer2) {
            // Same callback shape as above, but __params carries retCode and errMsg.
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("__msg_type", "callback");
                jSONObject.put("__callback_id", errorEvent.callbackId);
                JSONObject params = new JSONObject();
                params.put("retCode", errorEvent.retCode);
                params.put("errMsg", errorEvent.errMsg);
                jSONObject.put("__params", params);
                WebUtils.sendMessageToPage(baseWebView.webView, jSONObject.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        event.onPageFinished();
        pageLoading = false;
        // This is true only when the finished URL is null; history is then cleared so back
        // navigation cannot return to an earlier page.
        if(TextUtils.equals(str,null)) {
            webView.clearHistory();
            currentUrl = null;
        }
        // The overlay is hidden here only when the base class keeps loading control local.
        // Otherwise pageLoadingFinish hides it.
        if (super.loadingControlNotFromServer(str)) {
            this.webView.loadingView.setVisibility(View.GONE);
            this.webView.loadingView.reset();
            Logger.d("end pageLoading onPageFinished:" + str);
        }
        super.onPageFinished(webView, str);
        // Checks the URL saved in onPageStarted. A payment page gets 3000 ms before FinishHandler
        // decides whether to close the activity.
        if (WebUtils.isPaymentUrl(this.webView.currentUrl)) {
            delayHandler.sendEmptyMessageDelayed(0, 3000L);
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        event.onTitleChanged(str);
        pageLoading = true;
        // Saved for the payment checks in onPageFinished and FinishHandler.
        this.webView.currentUrl = str;
        this.webView.loadingView.setVisibility(View.VISIBLE);
        this.webView.loadingView.showLoadingOnly(false, true);
        Logger.d("anim pageLoading");
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        this.webView.hideLoadingView();
        // str2 is the failing URL, which the error view shows.
        this.webView.showError(str2);
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Logger.d("error=" + sslError);
        if (sslErrorHandler != null) {
            // Any SSL error cancels the load; it never goes ahead. The error view is shown with no
            // URL.
            sslErrorHandler.cancel();
        }
        this.webView.showError(null);
    }

    @Override
    protected final void pageLoadingFinish() {
        super.pageLoadingFinish();
        this.webView.loadingView.setVisibility(View.GONE);
        this.webView.loadingView.reset();
        Logger.d("end pageLoading client");
    }
}
