/*
 * Turns each QQ share outcome into a short toast for success, cancel or unknown, and logs the
 * callback details under the shared TencentHelper tag.
 */
package com.bradatro.h2mgc.account.tencent;

import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.util.AppUtils;
import com.h5litegame.h2mgc.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QqShareListener implements IUiListener {
    /**
     * 和TencentHelper中定义的是同一个
     */
    private TencentHelper tencentHelper;

    QqShareListener(TencentHelper tencentHelper) {
        this.tencentHelper = tencentHelper;
    }

    @Override
    public final void onCancel() {
        Logger.debug(TencentHelper.tag, "onCancel");
        AppUtils.showToast(R.string.share_cancel);
    }

    @Override
    public final void onComplete(Object response) {
        Logger.debug(TencentHelper.tag, "onComplete response =" + response.toString());
        AppUtils.showToast(R.string.share_success);
    }

    @Override
    public final void onError(UiError e) {
        // Any error, whatever its detail, shows the same unknown-result toast.
        AppUtils.showToast(R.string.share_unknown);
        Logger.debug(TencentHelper.tag, "onError e" + e);
    }
}
