package com.bradatro.h2mgc.account.ui;

import android.content.Intent;
import android.view.View;

import com.bradatro.h2mgc.util.AppUtils;
import com.belsanex.common.ClickUtils;

/**
 * Opens phone quick login. It passes on the page name, both tokens and the caller's BIND_WX_MODE
 * flag, which is false when absent.
 */
final class PhoneQuickLoginClickListener
implements View.OnClickListener
{
    private AccountInputBaseActivity owner;

    PhoneQuickLoginClickListener(AccountInputBaseActivity paramAccountInputBaseActivity)
    {
        this.owner = paramAccountInputBaseActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        // Repeated quick taps are ignored so only one screen is started.
        if (ClickUtils.isFastClick())
            return;
        Intent localIntent = new Intent(this.owner, PhoneQuickLoginActivity.class);
        localIntent.putExtra("com.h5litegame.h2mgc.rprt_from_app", this.owner.getPageName());
        localIntent.putExtra("tiny_game_visitor_serivice_token", this.owner.serviceToken);
        localIntent.putExtra("pn_gm_nf", this.owner.pnGmNf);
        localIntent.putExtra("BIND_WX_MODE", this.owner.getIntent().getBooleanExtra("BIND_WX_MODE", false));
        AppUtils.startActivity(this.owner, localIntent);
        this.owner.refreshState();
    }
}
