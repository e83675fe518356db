package com.xiaomi.analytics;

import com.xiaomi.analytics.internal.plugin.AnalyticsPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stub of the analytics SDK's logger base. An event is serialized with the logger's config key
 * and handed to the loaded analytics package; until a package is loaded it waits as a
 * PendingEvent, and deliverPending (called once the package arrives) hands the waiting ones on.
 */
public class Logger {

    static AnalyticsPackage analyticsPackage;
    static String appId;
    private static final List<Logger> loggers = new ArrayList<>();

    private final String configKey;
    private final String sessionId = UUID.randomUUID().toString();
    private final List<PendingEvent> pending = new ArrayList<>();

    Logger(String key) {
        this.configKey = key;
        synchronized (loggers) {
            loggers.add(this);
        }
    }

    void log(EventPayload payload) {
        log(null, payload);
    }

    void log(String name, EventPayload payload) {
        synchronized (loggers) {
            if (analyticsPackage == null) {
                pending.add(new PendingEvent(name, null, null, payload));
                return;
            }
        }
        deliver(name, payload);
    }

    private void deliver(String name, EventPayload payload) {
        analyticsPackage.trackEvent(name, payload.toJson(appId, configKey, sessionId));
    }

    static void deliverPending() {
        synchronized (loggers) {
            if (analyticsPackage == null) {
                return;
            }
            for (Logger logger : loggers) {
                for (PendingEvent event : logger.pending) {
                    logger.deliver(event.name, event.payload);
                }
                logger.pending.clear();
            }
        }
    }
}
