/*
 * Starts a Weixin authorization from an account input screen. After the fast-click check it stops
 * with a short toast if Weixin is not installed or there is no network. Otherwise it saves the
 * owner's service token and pnGmNf in the shared AccountStore, asks WeixinShareManager to
 * authorize with "tiny_wx_login", reports a click event and calls refreshState.
 */
package com.bradatro.h2mgc.account.ui;

import android.view.View;
import android.widget.Toast;

import com.bradatro.h2mgc.util.AppUtils;
import com.belsanex.common.ClickUtils;
import com.belsanex.common.GlobalContext;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.account.xiaomi.AccountStore;
import com.bradatro.h2mgc.account.weixin.WeixinShareManager;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.h5litegame.h2mgc.R;

final class WeixinLoginClickListener
implements View.OnClickListener
{
    private AccountInputBaseActivity owner;

    WeixinLoginClickListener(AccountInputBaseActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (ClickUtils.isFastClick())
            return;
        WeixinShareManager weixinManager = WeixinShareManager.getInstance();
        if (!weixinManager.isWeixinInstalled())
        {
            // The install check runs first, so with neither Weixin nor network only the install
            // toast shows.
            AppUtils.showToastWithDuration(R.string.install_weixin, Toast.LENGTH_SHORT);
            Logger.info("other login weixin is not installed");
            return;
        }
        if (!AppUtils.isNetworkConnected(GlobalContext.getContext()))
        {
            AppUtils.showToastWithDuration(R.string.no_network, Toast.LENGTH_SHORT);
            return;
        }
        // Saved in the shared AccountStore before authByWeixin, because that call takes no token
        // or game info of its own.
        AccountStore.getInstance().setServiceToken(this.owner.serviceToken);
        AccountStore.getInstance().setOpenGameInfo(this.owner.pnGmNf);
        weixinManager.authByWeixin("tiny_wx_login");
        ClickEventReporter.reportClick(this.owner.reportKey, this.owner.getPageName(), "wx_login");
        this.owner.refreshState();
    }
}
