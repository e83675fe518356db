/*
 * Opens PhoneRegisterActivity after the fast-click check, passing the page name, service token and
 * pnGmNf, then calls refreshState. Unlike the login routes, its intent carries no BIND_WX_MODE
 * extra.
 */
package com.bradatro.h2mgc.account.ui;

import android.content.Intent;
import android.view.View;

import com.bradatro.h2mgc.util.AppUtils;
import com.belsanex.common.ClickUtils;

final class PhoneRegisterClickListener
implements View.OnClickListener
{
    private AccountInputBaseActivity owner;

    PhoneRegisterClickListener(AccountInputBaseActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (ClickUtils.isFastClick())
            return;
        Intent intent = new Intent(this.owner, PhoneRegisterActivity.class);
        intent.putExtra("com.h5litegame.h2mgc.rprt_from_app", this.owner.getPageName());
        intent.putExtra("tiny_game_visitor_serivice_token", this.owner.serviceToken);
        intent.putExtra("pn_gm_nf", this.owner.pnGmNf);
        AppUtils.startActivity(this.owner, intent);
        this.owner.refreshState();
    }
}
