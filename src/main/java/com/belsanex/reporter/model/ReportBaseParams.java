package com.belsanex.reporter.model;

/** Values every report carries: the app's version code and name. */
public final class ReportBaseParams {
    static int versionCode;
    static String versionName;

    private ReportBaseParams() {
    }

    public static void updateVersionInfo(int code, String name) {
        versionCode = code;
        versionName = name;
    }
}
