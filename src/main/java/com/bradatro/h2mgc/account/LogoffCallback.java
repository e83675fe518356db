/*
 * Handles the Boolean outcome of an account logoff. A failure shows a toast, and either outcome is
 * reported through LogoffReporter with the request id, as 2 on success or 3 on failure.
 */
package com.bradatro.h2mgc.account;

import com.bradatro.h2mgc.callback.LogoffReporter;
import com.bradatro.h2mgc.util.AppUtils;
import com.h5litegame.h2mgc.R;
import com.miui.webkit_api.ValueCallback;

public final class LogoffCallback implements ValueCallback {

    /**
     * 注销账号对应的回调方法
     */
    private String requestId;

    public LogoffCallback(String id) {
        requestId = id;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // The value must be a Boolean, because a null throws on unboxing.
        boolean logoffSucc = (Boolean)value;
        int result;
        if (logoffSucc) {
            result = 2;
        } else {
            AppUtils.showToast(R.string.logoff_fail);
            result = 3;
        }

        LogoffReporter.report(result, requestId);
    }
}
