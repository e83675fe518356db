package com.bradatro.h2mgc.report;

import android.os.AsyncTask;

import com.belsanex.common.AppEnv;
import com.belsanex.common.log.Logger;
import com.xiaomi.analytics.b;
import com.xiaomi.analytics.c;
import com.xiaomi.analytics.d;
import com.xiaomi.analytics.n;

import java.util.ArrayList;

final class AdEventTask extends AsyncTask {
    private String eventName;
    private String extra;
    private ArrayList monitorUrls;

    public AdEventTask(String eventName, String extra, ArrayList monitorUrls) {
        this.eventName = eventName;
        this.extra = extra;
        // Copies the monitor URLs so later changes to the caller's list do not reach the queued
        // event.
        this.monitorUrls = new ArrayList();
        if (monitorUrls != null && !monitorUrls.isEmpty()) {
            this.monitorUrls.addAll(monitorUrls);
        }
    }

    private Void send() {
        try {
            d analytics = d.a(AppEnv.getContext());
            analytics.a(false);
            n tracker = analytics.a("systemadsolution_commonadevents");
            // With no tracker the event is dropped silently.
            if (tracker == null) {
                return null;
            }
            c adEvent = b.a(this.eventName);
            adEvent.a(this.monitorUrls);
            adEvent.a("ex", this.extra);
            tracker.a("com.miui.systemAdSolution", adEvent);
            return null;
        } catch (Exception e) {
            // Failures are only logged, so the pool thread never sees an exception.
            Logger.error("", e);
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return send();
    }
}
