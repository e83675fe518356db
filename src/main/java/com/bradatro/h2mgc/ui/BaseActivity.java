/*
 * Common base for the app's activities. onCreate copies the "rprt_from_app" extra, the "pn_gm_nf"
 * game info and the visitor token extra into several alias fields, hides the action bar unless a
 * subclass turns the title on, and can switch the window to resize for the keyboard. Messages
 * posted to handler reach subclasses through handleMessage, then handleUiMessage, then onMessage.
 * onStart and onStop pair enter and exit calls on the online report timer, and the lifecycle
 * callbacks keep the isPaused and stateSaved flags. A sign-in held by showPermissionDialog goes on
 * when the permission answer with request code 2 arrives.
 */
package com.bradatro.h2mgc.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.bradatro.h2mgc.account.TinyAccountInfo;
import com.bradatro.h2mgc.data.OpenGameInfo;
import com.bradatro.h2mgc.report.OnlineReportTimer;
import com.bradatro.h2mgc.util.StatusBarHelper;
import com.bradatro.h2mgc.widget.LoadingDialog;
import com.miui.webkit_api.ValueCallback;

/**
 * Base of the app's screens: reads the common extras, gives a main-thread handler that dispatches
 * to handleMessage, styles the status and title bars, and counts the screen for online reports.
 */
public abstract class BaseActivity extends Activity implements ValueCallback {
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts. As
     * an anonymous inner class it holds the activity, which is why onDestroy clears its queue.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };
    /**
     * The same object as handler, not a second handler, so messages sent to either take the same
     * path.
     */
    public Handler uiHandler = handler;

    /** The page that opened this one (extra com.h5litegame.h2mgc.rprt_from_app), under each name the screens use. */
    public String pageRef;
    public String fromApp;
    public String reportFrom;
    public String reportFromApp;
    public String appId;
    public String refPage;
    public String reportKey;
    public String loginType;

    public String pageId;
    public String gameId;

    /** The game to open after sign-in (extra pn_gm_nf), under each name the screens use. */
    public OpenGameInfo pnGmNf;
    public OpenGameInfo openGameInfo;
    public OpenGameInfo gameInfo;
    public OpenGameInfo loginResult;
    public OpenGameInfo guestServiceToken;

    /** Extra tiny_game_visitor_serivice_token. */
    public String serviceToken;
    public String visitorToken;
    public String visitorServiceToken;
    public boolean hasVisitorToken;
    public boolean hasVisitorServiceToken;

    public LoadingDialog loadingDialog;
    public Boolean isGlobal = Boolean.FALSE;
    public boolean isPaused;
    public boolean stateSaved;
    public boolean succeeded;
    public boolean actionConfirmed;
    public boolean resultSent;
    public boolean bindFinished;
    public String resultKey;
    public String successEvent;
    public String stagePrefix;
    public ActionBar actionBar;
    public View rootLayout;
    public ValueCallback accountCallback;
    private boolean heldLogin;
    private String heldServiceToken;
    private boolean heldDialogFlag;
    private OpenGameInfo heldGameInfo;

    protected String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("com.h5litegame.h2mgc.rprt_from_app");
            // All eight fields hold the same string, and it is null when the extra is absent; with
            // a null intent every field stays null.
            pageRef = fromApp = reportFrom = reportFromApp = appId = refPage = reportKey = loginType = from;
            pageId = intent.getStringExtra("page_id");
            OpenGameInfo info = intent.getParcelableExtra("pn_gm_nf");
            // Every alias points to the same OpenGameInfo instance, so a change made through one
            // field's object shows through all of them.
            pnGmNf = openGameInfo = gameInfo = loginResult = guestServiceToken = info;
            serviceToken = visitorToken = visitorServiceToken = intent.getStringExtra("tiny_game_visitor_serivice_token");
            // True only for a non-null, non-empty token: null or "" both give false.
            hasVisitorToken = hasVisitorServiceToken = serviceToken != null && serviceToken.length() > 0;
        }
        actionBar = getActionBar();
        // The bar stays visible only when isTitleEnabled and shouldShowTitle are both true; with
        // the defaults (false, true) it is hidden.
        if (actionBar != null && !(isTitleEnabled() && shouldShowTitle())) {
            actionBar.hide();
        }
        // Off by default; a subclass returns true to have the window resize when the soft keyboard
        // opens.
        if (isAdjustEnabled()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart adds an enter and each onStop an exit, so the timer gets one matched pair
        // for each period the screen is visible.
        OnlineReportTimer.getInstance().onEnter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // stateSaved is true only between onSaveInstanceState and the next onResume.
        stateSaved = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        OnlineReportTimer.getInstance().onExit();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token matches everything, so all pending messages and runnables are dropped
            // and none runs against the destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        // Dismissed before super.onDestroy, so a dialog that is still showing is not left attached
        // to the finishing activity's window.
        dismissLoadingDialog();
        super.onDestroy();
    }

    /** The one dispatch of handler messages: handleMessage, then handleUiMessage, then onMessage. */
    protected void handleMessage(Message msg) {
        // A subclass that overrides any of the three steps without calling super cuts off the
        // steps after it.
        handleUiMessage(msg);
    }

    protected void handleUiMessage(Message msg) {
        onMessage(msg);
    }

    protected void onMessage(Message msg) {
    }

    protected boolean isTitleEnabled() {
        return false;
    }

    protected boolean shouldShowTitle() {
        return true;
    }

    protected boolean isWindowFloating() {
        return false;
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    protected boolean isRootPage() {
        return false;
    }

    protected boolean isOverlayMode() {
        return false;
    }

    protected boolean isLoadingDisabled() {
        return false;
    }

    protected boolean isAdjustEnabled() {
        return false;
    }

    protected void notifyInputChanged() {
    }

    public void refreshState() {
    }

    protected String getReportFrom() {
        return pageRef;
    }

    public String getUrl() {
        return null;
    }

    protected String getBindSource() {
        return visitorToken;
    }

    /** A sign-in's answer (a TinyAccountInfo or null) when this screen is the sign-in's callback. */
    public void onReceiveValue(Object value) {
        // The cast throws ClassCastException for any non-null value that is not a TinyAccountInfo;
        // null passes straight through to onAccountInfo.
        onAccountInfo((TinyAccountInfo) value);
    }

    public void onAccountInfo(TinyAccountInfo info) {
        // getPageName returns null here unless a subclass overrides it.
        com.bradatro.h2mgc.account.AccountManager.getInstance().onLoginFinished(this, getPageName(), info);
    }

    public void setStatusBar(int color, boolean darkText) {
        getWindow().setStatusBarColor(color);
        new StatusBarHelper(this).setDarkMode(darkText);
    }

    public void setStatusBarStyle(int color, boolean darkText) {
        setStatusBar(color, darkText);
    }

    public void setTitleVisible(boolean visible) {
        if (actionBar != null) {
            if (visible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    public void setActionBarVisible(boolean visible) {
        setTitleVisible(visible);
    }

    public void setHideTitleBar(boolean hide) {
        setTitleVisible(!hide);
    }

    public void setFullScreenStyle(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The field is set to null after dismissing, so a second call does nothing.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    /** Leaves the page. */
    public void closePage() {
        finish();
    }

    public void handleBack() {
        closePage();
    }

    public void reportBack() {
    }

    public void finishLogin() {
        // Marks that the sign-in answered before the screen closes.
        resultSent = true;
        finish();
    }

    public void cancelLogin() {
        finish();
    }

    public void finishSilently() {
        actionConfirmed = true;
        finish();
        // Called after finish() with zero resources, so the screen closes with no exit animation.
        overridePendingTransition(0, 0);
    }

    /** Holds a page's sign-in while the permissions are asked; the answer to request code 2 goes on with it. */
    public void showPermissionDialog(String serviceToken, boolean dialogFlag, OpenGameInfo info) {
        // Only stores the sign-in arguments and sets heldLogin; the method itself asks for no
        // permission and shows nothing.
        heldLogin = true;
        heldServiceToken = serviceToken;
        heldDialogFlag = dialogFlag;
        heldGameInfo = info;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes, or code 2 with nothing held, leave the held values untouched.
        if (requestCode == 2 && heldLogin) {
            // Cleared before login, so a repeated answer cannot start a second sign-in with the
            // same values.
            heldLogin = false;
            com.bradatro.h2mgc.account.AccountManager.login(this, getPageName(), pageId, heldServiceToken, heldDialogFlag, heldGameInfo);
        }
    }
}
