package com.xiaomi.common.util.logger;

/**
 * Stub of the push SDK's logger (util root); it writes through the utils-root logger.
 */
public final class Logger {

    private Logger() {
    }

    public static void error(Throwable t) {
        com.xiaomi.common.utils.logger.Logger.error(t);
    }
}
