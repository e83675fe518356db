/*
 * Waits two seconds on a blank-status-bar page by posting message 256 after 2000 ms. When the
 * message arrives it shows a toast, optionally opens the login result URL, and closes with a
 * slide-down exit or, on tablets, no animation. Back is swallowed until then, and the first resume
 * posts StateHolder(1) on the default EventBus.
 */
package com.bradatro.h2mgc.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.util.CommonUtils;
import com.bradatro.h2mgc.AppTheme;
import com.bradatro.h2mgc.model.StateHolder;
import com.bradatro.h2mgc.util.AppUtils;
import com.bradatro.h2mgc.util.DeviceUtils;
import com.h5litegame.h2mgc.R;
import org.greenrobot.eventbus.EventBus;

public class LoginWaitingActivity extends BaseActivity {
    private boolean loginDone = false;
    private boolean firstResume = true;

    @Override
    protected final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what is not checked. The toast reads login success when there is no visitor token or
        // loginType is cover_visitor_account, and bind success otherwise; visitorToken comes from
        // the launching intent in onCreate.
        AppUtils.showToastWithDuration(TextUtils.isEmpty(visitorToken)
                || TextUtils.equals(loginType, "cover_visitor_account") ? R.string
                .login_success : R.string.bind_succ, Toast.LENGTH_SHORT);
        loginDone = true;
        // The result URL is opened with ACTION_VIEW and tagged with this page as its source.
        if (loginResult != null && !TextUtils.isEmpty(loginResult.url)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(loginResult.url));
            i.putExtra("com.h5litegame.h2mgc.rprt_from_app", "login_waiting");
            CommonUtils.startActivitySafely(this, i);
        }
        finish();
        // overridePendingTransition is called after finish so that it sets this activity's exit
        // animation.
        if (DeviceUtils.isTablet()) {
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(0, R.anim.push_bottom_out);
        }
    }

    @Override
    protected final boolean isTitleEnabled() {
        return true;
    }

    @ Nullable
    @Override
    protected final String getPageName() {
        return "login_waiting";
    }

    @Override
    protected void onCreate(@ Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleVisible(false);
        Intent i = getIntent();
        if (i != null) {
            visitorToken = i.getStringExtra("tiny_game_visitor_serivice_token");
        }
        setContentView(R.layout.page_loggin_waiting);
        setStatusBar(0, !AppTheme.isDarkMode());
        handler.sendEmptyMessageDelayed(256, 2000);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Returns true, consuming the key, until loginDone is set; after that back behaves
            // normally.
            return !loginDone || super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            EventBus.getDefault().post(new StateHolder(1));
        }
    }

}
