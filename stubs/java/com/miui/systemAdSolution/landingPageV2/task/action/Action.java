/*
 * Stand-in for the system ad service's landing-page action (a host service, not rebuilt): holds
 * what a builder was given; the tracking info is filled from JSON through Gson.
 */
package com.miui.systemAdSolution.landingPageV2.task.action;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

public class Action {
    /** The builder's settings, by name. */
    public final Map<String, Object> settings = new HashMap<>();

    public static class AdTrackInfo {
        @Expose
        public String adPassback;
        @Expose
        public String configKey;
        @Expose
        public String apkChannel;
        @Expose
        public String ref;
        @Expose
        public String appClientId;
        @Expose
        public String appSignature;
        @Expose
        public String nonce;
    }
}
