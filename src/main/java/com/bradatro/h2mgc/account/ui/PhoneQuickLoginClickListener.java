/*
 * Opens PhoneQuickLoginActivity with the page name, service token, pnGmNf and BIND_WX_MODE as
 * extras, then calls refreshState. It sends no click event.
 */
package com.bradatro.h2mgc.account.ui;

import android.content.Intent;
import android.view.View;

import com.bradatro.h2mgc.util.AppUtils;
import com.belsanex.common.ClickUtils;

final class PhoneQuickLoginClickListener
implements View.OnClickListener
{
    private AccountInputBaseActivity owner;

    PhoneQuickLoginClickListener(AccountInputBaseActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // A tap that ClickUtils judges too close to the last one is dropped, so a double tap does
        // not start the screen twice.
        if (ClickUtils.isFastClick())
            return;
        Intent intent = new Intent(this.owner, PhoneQuickLoginActivity.class);
        intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", this.owner.getPageName());
        intent.putExtra("tiny_game_visitor_serivice_token", this.owner.serviceToken);
        intent.putExtra("pn_gm_nf", this.owner.pnGmNf);
        intent.putExtra("BIND_WX_MODE", this.owner.getIntent().getBooleanExtra("BIND_WX_MODE", false));
        AppUtils.startActivity(this.owner, intent);
        this.owner.refreshState();
    }
}
