/*
 * Opens PasswordLoginActivity from an account input screen, passing the service token, page name,
 * pnGmNf and the caller's BIND_WX_MODE flag as extras. It then reports a click event and calls
 * refreshState, with no fast-click guard.
 */
package com.bradatro.h2mgc.account.ui;

import android.content.Intent;
import android.view.View;

import com.bradatro.h2mgc.util.AppUtils;
import com.bradatro.h2mgc.report.ClickEventReporter;

final class PasswordLoginClickListener
implements View.OnClickListener
{
    private AccountInputBaseActivity owner;

    PasswordLoginClickListener(AccountInputBaseActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(this.owner, PasswordLoginActivity.class);
        intent.putExtra("tiny_game_visitor_serivice_token", this.owner.serviceToken);
        intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", this.owner.getPageName());
        intent.putExtra("pn_gm_nf", this.owner.pnGmNf);
        // Copied from the intent that started the owner; false when that intent lacks it.
        intent.putExtra("BIND_WX_MODE", this.owner.getIntent().getBooleanExtra("BIND_WX_MODE", false));
        AppUtils.startActivity(this.owner, intent);
        ClickEventReporter.reportClick(this.owner.reportKey, this.owner.getPageName(), "wx_login");
        this.owner.refreshState();
    }
}
