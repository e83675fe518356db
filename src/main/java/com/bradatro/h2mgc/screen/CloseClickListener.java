/*
 * Handles the close button: it cancels the ad timer, reports the close, and marks the ad as done.
 * If the update check has already answered, it moves on at once. Otherwise it shows a loading
 * dialog until onUpdateAvailable or onNoUpdate leads to finishAd.
 */
package com.bradatro.h2mgc.screen;

import android.view.View;

import com.belsanex.common.stat.EventReporter;
import com.bradatro.h2mgc.report.ClickEventReporter;
import com.bradatro.h2mgc.widget.LoadingDialog;
import com.h5litegame.h2mgc.R;

final class CloseClickListener implements View.OnClickListener {
    private AdvertiseActivity activity;

    CloseClickListener(AdvertiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        if (null != activity.handler) {
            activity.handler.removeMessages(256);
        }
        EventReporter.report("ad_" + activity.adId, "close");

        ClickEventReporter.reportClick(activity.appId, activity.getPageName(), "close_ad_" + activity.adId);

        activity.canProceed = true;

        if (activity.updateReady) {
            activity.openUpdateActivity();
        } else {
            activity.loadingDialog = LoadingDialog.showLoadingDialog(
                    activity,
                    activity.getResources().getString(R.string.loading)
            );
        }
    }
}
