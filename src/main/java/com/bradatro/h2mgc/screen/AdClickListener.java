/*
 * Handles a tap on the ad image: it passes any pending cache-update result to a shared holder,
 * opens the ad's link in a viewer activity when one is set, reports the click, and then always
 * closes the ad screen.
 */
package com.bradatro.h2mgc.screen;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.stat.EventReporter;
import com.bradatro.h2mgc.cache.h5.H5CacheCheckState;
import com.bradatro.h2mgc.report.ClickEventReporter;

final class AdClickListener implements View.OnClickListener {

    private AdvertiseActivity activity;

    AdClickListener(AdvertiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A state of -1 means no update was reported. Any other state is handed to the shared
        // holder because this path finishes without opening the update screen.
        if (activity.updateStatus >= 0) {
            H5CacheCheckState.getInstance().setState(
                    activity.updateStatus, activity.cachePackage, activity.updateInfo);
        }

        if (null == activity.adResult){
            activity.finishAd();
            return;
        }

        String urlString = activity.adResult.getUrl();
        if (!TextUtils.isEmpty(urlString)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            try {
                Uri uri = Uri.parse(urlString);
                intent.setData(uri);
                // Both reports below run only if parsing and launching did not throw.
                CommonUtils.startActivitySafely(activity, intent);

                EventReporter.report("ad_" + activity.adId,
                        "click");

                ClickEventReporter.reportClick(activity.appId, activity.getPageName(),
                        "click_ad_" + activity.adId);
            } catch (Exception e) {
                Log.w("", e);
            }
        }

        activity.finishAd();
    }
}
