/*
 * Background task that sends one ad event through the analytics library: it builds an action for
 * the event name, attaches the monitor URLs and the extra value as the "ex" parameter, and tracks
 * it under a fixed package name.
 */
package com.bradatro.h2mgc.report;

import android.os.AsyncTask;

import com.belsanex.common.AppEnv;
import com.belsanex.common.log.Logger;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.AdActionFactory;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.Tracker;

import java.util.ArrayList;

final class AdEventTask extends AsyncTask {
    private String eventName;
    private String extra;
    private ArrayList monitorUrls;

    public AdEventTask(String eventName, String extra, ArrayList monitorUrls) {
        this.eventName = eventName;
        this.extra = extra;
        // The caller's list is copied so later changes to it do not affect the pending send, and
        // null or empty input gives an empty list.
        this.monitorUrls = new ArrayList();
        if (monitorUrls != null && !monitorUrls.isEmpty()) {
            this.monitorUrls.addAll(monitorUrls);
        }
    }

    private Void send() {
        try {
            Analytics analytics = Analytics.getInstance(AppEnv.getContext());
            analytics.setDebugOn(false);
            Tracker tracker = analytics.getTracker("systemadsolution_commonadevents");
            if (tracker == null) {
                // Without a tracker the event is skipped silently, and any exception below is
                // logged rather than thrown.
                return null;
            }
            AdAction adEvent = AdActionFactory.newAdAction(this.eventName);
            adEvent.addMonitors(this.monitorUrls);
            adEvent.addParam("ex", this.extra);
            tracker.track("com.miui.systemAdSolution", adEvent);
            return null;
        } catch (Exception e) {
            Logger.error("", e);
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return send();
    }
}
