/*
 * Shows a confirmation screen that replaces the current account with a visitor account handed in
 * by the launching intent. onCreate reads the account info and the visitor service token, then
 * wires the cancel and action buttons to onClick. Confirming stores a new account in
 * AccountManager, posts a CodeHolder event and opens LoginWaitingActivity. Cancelling goes through
 * finish, which shows a cancel toast and reports the cancel whenever actionConfirmed is false.
 */
package com.bradatro.h2mgc.ui.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.util.CommonUtils;
import com.bradatro.h2mgc.AppUtils;
import com.bradatro.h2mgc.account.AccountManager;
import com.bradatro.h2mgc.account.TinyAccountInfo;
import com.bradatro.h2mgc.account.xiaomi.AccountStore;
import com.bradatro.h2mgc.model.CodeHolder;
import com.bradatro.h2mgc.data.OpenGameInfo;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.bradatro.h2mgc.ui.LoginWaitingActivity;
import com.bradatro.h2mgc.util.DeviceUtils;
import com.h5litegame.h2mgc.R;
import org.greenrobot.eventbus.EventBus;

public class CoverVisitorAccountConfirmDlg extends BaseActivity implements View.OnClickListener {

    private TinyAccountInfo accountInfo;

    @Override
    protected final String getPageName() {
        return "cover_visitor_account";
    }

    @Override
    public void finish() {
        super.finish();
        // actionConfirmed is inherited state; while it is false, every close through finish, the
        // cancel button included, produces the toast and the cover_bind_cancel report.
        if (!actionConfirmed) {
            com.bradatro.h2mgc.util.AppUtils.showToastWithDuration(R.string.bind_cancel, Toast.LENGTH_SHORT);
            ClickEventReporter.reportClick(this.fromApp, "cover_visitor_account", "cover_bind_cancel");
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Both stored values are cleared before the switch, so any click on a non-null view,
        // cancel included, drops the stored service token and game info.
        AccountStore.getInstance().setServiceToken((String) null);
        AccountStore.getInstance().setOpenGameInfo((OpenGameInfo) null);
        switch (view.getId()) {
            case R.id.action:

                ClickEventReporter.reportClick(this.fromApp, "cover_visitor_account", "cover_bind_succ");
                // Relies on accountInfo having come from the tiny_account_info extra; only its
                // uuid and serviceToken are copied into the new record.
                TinyAccountInfo accountInfo = new TinyAccountInfo(this.accountInfo.uuid, this.accountInfo.serviceToken);
                AccountManager.getInstance().setAccountInfo(accountInfo);
                EventBus.getDefault().post(new CodeHolder(2));
                Intent intent = new Intent(this, LoginWaitingActivity.class);
                intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", "cover_visitor_account");
                intent.putExtra("tiny_game_visitor_serivice_token", serviceToken);
                CommonUtils.startActivitySafely(CoverVisitorAccountConfirmDlg.this, intent);
                finishSilently();
                // In landscape the enter animation id is 0, so only the disappear animation runs;
                // in portrait the next screen pushes in from the bottom.
                overridePendingTransition(DeviceUtils.isLandscape() ? 0 : R.anim.push_bottom_in, R.anim.disappear);
                return;
            case R.id.cancel:
                finish();
                return;
            default:
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            accountInfo = intent.getParcelableExtra("tiny_account_info");
            serviceToken = intent.getStringExtra("tiny_game_visitor_serivice_token");
        }
        setContentView(R.layout.page_cover_visitor_account);
        setStatusBar(0, !AppUtils.isDarkMode());
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.action).setOnClickListener(this);
    }
}
