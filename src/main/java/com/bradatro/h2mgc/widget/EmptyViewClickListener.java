/*
 * Turns a click on an EmptyView into a call to its retryListener field's onRetry. When no retry
 * listener is set, the click has no effect.
 */
package com.bradatro.h2mgc.widget;

import android.view.View;

final class EmptyViewClickListener implements View.OnClickListener {
    private EmptyView emptyView;

    EmptyViewClickListener(EmptyView emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public final void onClick(View view) {
        // a state listener, when set, takes over from the retry callback
        if (emptyView.getEmptyStateListener() != null) {
            emptyView.getEmptyStateListener();
            return;
        }

        if (emptyView.retryListener == null) {
            return;
        }
        emptyView.retryListener.onRetry();
    }
}
