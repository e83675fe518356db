/*
 * Unpacks a load-result message for EmptyLoadingView. A nonzero arg1 means data is present, and
 * arg2 is the cached data size. obj must be a LoadState, or the cast throws.
 */
package com.bradatro.h2mgc.widget;

import android.os.Handler;
import android.os.Message;

import com.bradatro.h2mgc.util.LoadState;

final class EmptyLoadingHandler extends Handler {
    private EmptyLoadingView emptyLoadingView;

    EmptyLoadingHandler(EmptyLoadingView emptyLoadingView) {
        this.emptyLoadingView = emptyLoadingView;
    }

    @Override
    public final void handleMessage(Message msg) {
        boolean hasData = msg.arg1 != 0;
        LoadState loadState = (LoadState) msg.obj;
        int cachedDataSize = msg.arg2;
        emptyLoadingView.handleLoadResult(hasData, cachedDataSize, loadState);
    }
}
