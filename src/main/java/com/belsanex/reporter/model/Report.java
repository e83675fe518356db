package com.belsanex.reporter.model;

import android.os.AsyncTask;

import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.cache.HttpTask;
import com.belsanex.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statistics event (page view, click, pay, recharge) with the base params. send() writes the
 * event to the log under the tag "Report" and posts it, as JSON, to the report server on a pool thread.
 */
public final class Report {
    /** The report server (a ".example" host: with h2mgc.server set it goes to the stand-in). */
    static final String REPORT_URL = "https://report.example/stat/report";

    private final JSONObject data;

    private Report(JSONObject data) {
        this.data = data;
    }

    public void send() {
        Logger.info("Report", data.toString());
        AsyncTaskUtils.executeOnPool(new SendTask(data.toString()), new Void[0]);
    }

    private static final class SendTask extends AsyncTask<Void, Void, Void> {
        private final String body;

        SendTask(String body) {
            this.body = body;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            new HttpTask(REPORT_URL).execute(body);
            return null;
        }
    }

    public static class Builder {
        private final JSONObject data = new JSONObject();

        private Builder put(String key, Object value) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                Logger.error("Report", e);
            }
            return this;
        }

        public Builder setEvent(String event) {
            return put("event", event);
        }

        public Builder setPage(String page) {
            return put("page", page);
        }

        public Builder setPageRef(String pageRef) {
            return put("pageRef", pageRef);
        }

        public Builder setGameId(String gameId) {
            return put("gameId", gameId);
        }

        public Builder setChannel(String channel) {
            return put("channel", channel);
        }

        public Builder setEventParam(JSONObject param) {
            return put("eventParam", param);
        }

        public Builder setTrace(String trace) {
            return put("trace", trace);
        }

        public Builder setDevAppId(String devAppId) {
            return put("devAppId", devAppId);
        }

        public Report create() {
            put("versionCode", ReportBaseParams.versionCode);
            put("versionName", ReportBaseParams.versionName);
            put("time", System.currentTimeMillis());
            return new Report(data);
        }
    }
}
