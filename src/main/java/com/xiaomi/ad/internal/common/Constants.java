/*
 * Holds the shared string constants for the ad client: parameter keys, package names, notification
 * channel ids, state keys, and the app keys with their tokens. The only logic is the static
 * initializer, which fills APP_KEY_MAP once when the class is loaded. After that, looking up an
 * app key in the map returns its paired token. A key that was never put into the map, such as
 * APP_KEY_TRIGGER, makes get return null.
 */
package com.xiaomi.ad.internal.common;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants {
    public static final String REMOTE_WEB_VIEW_CONFIG_KEY = "systemadsolution_remotewebview";

    public static final String VALUE_PROTOCOL_VERSION = "1.0";
    public static final String VALUE_MIMO_API_VERSION = "2.1";

    /**
     * The enhancement name and the regular name hold the same value, "msa". The two channels
     * therefore show the same name and differ only by their ids.
     */
    public static final String NOTIFICATION_CHANNEL_ENHANCEMENT_NAME = "msa";
    public static final String NOTIFICATION_CHANNEL_NAME = "msa";
    public static final String NOTIFICATION_CHANNEL_ID = "ad";
    public static final String NOTIFICATION_CHANNEL_ID_PUSH_AD = "pushAd";
    public static final String NOTIFICATION_CHANNEL_ID_ENHANCEMENT_PUSH_AD = "enhancementPushAd";
    public static final String MIUI_PLATFORM_OR_SYSTEM_PERMISSION =
            "miui.permission.USE_INTERNAL_GENERAL_API";
    public static final String MODULE_MSA = "MSA";

    public static final String MSA_PACKAGE_NAME = "com.miui.systemAdSolution";
    public static final String MSA_GLOBAL_PACKAGE_NAME = "com.miui.msa.global";
    public static final String SYSTEM_BROWSER_PACKAGE_NAME = "com.android.browser";

    /**
     * Both the key names and their values are case-sensitive strings. For example, "v" and
     * "isbase64" have to match the exact spelling that the other side reads.
     */
    public static final String KEY_PROTOCOL_VERSION = "v";
    public static final String KEY_APP_KEY = "appKey";
    public static final String KEY_NONCE = "nonce";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_CLIENT_INFO_IS_BASE64 = "isbase64";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_VIEW_MONITOR_URLS = "viewMonitorUrls";
    public static final String KEY_CLICK_MONITOR_URLS = "clickMonitorUrls";
    public static final String KEY_AD_APP_FIRST_LAUNCH_TIME = "firstLaunchTime";
    public static final String KEY_AD_APP_IS_FIRST_LAUNCH = "isFirstLaunch";
    /**
     * The value "ex" is short and does not follow from the constant's name. Search for the
     * constant rather than the literal.
     */
    public static final String KEY_AD_PASS_BACK = "ex";

    /**
     * A raw, mutable map from app key to token. It stays empty until the static block below runs,
     * and the JVM runs that block before any other code can reach the map through this class.
     */
    public static final Map APP_KEY_MAP = new HashMap();

    /**
     * Each APP_KEY_ constant is paired in APP_KEY_MAP with the APP_TOKEN_ constant that follows
     * it. A new pair must also be added to the static block, or lookups for it return null.
     */
    public static final String APP_KEY_SYSTEM_SPLASH = "system_splash";
    public static final String APP_TOKEN_SYSTEM_SPLASH = "YOUR_SYSTEM_SPLASH_APP_TOKEN";
    public static final String APP_KEY_LOCK_SCREEN = "LOCK_SCREEN";
    public static final String APP_TOKEN_LOCK_SCREEN = "YOUR_LOCK_SCREEN_APP_TOKEN";
    public static final String APP_KEY_NOTIFICATION = "PUSH_NOTIFICATION_V2";
    public static final String APP_TOKEN_NOTIFICATION = "YOUR_NOTIFICATION_APP_TOKEN";
    public static final String APP_KEY_UNIFIED_AD = "SKIN";
    public static final String APP_TOKEN_UNIFIED_AD = "YOUR_UNIFIED_AD_APP_TOKEN";
    public static final String APP_KEY_PREINSTALL_AD = "GLOBAL_DESKTOPFOLDER";
    public static final String APP_TOKEN_PREINSTALL_AD = "YOUR_PREINSTALL_AD_APP_TOKEN";
    public static final String APP_KEY_INTERNAL_PREINSTALL_AD = "APP_STORE_DESKTOPFOLDER";
    public static final String APP_TOKEN_INTERNAL_PREINSTALL_AD = "YOUR_INTERNAL_PREINSTALL_AD_APP_TOKEN";
    public static final String APP_KEY_MMS = "MMS";
    public static final String APP_TOKEN_MMS = "YOUR_MMS_APP_TOKEN";
    public static final String APP_KEY_MSA_UPDATE = "msa_update";
    public static final String APP_TOKEN_MSA_UPDATE = "YOUR_MSA_UPDATE_APP_TOKEN";
    public static final String APP_KEY_GLOBAL_REDIRECT_URL = "MSA_GLOBAL_REDIRECT_URL";
    public static final String APP_TOKEN_GLOBAL_REDIRECT_URL = "YOUR_GLOBAL_REDIRECT_URL_APP_TOKEN";
    public static final String APP_KEY_SYSTEM_FLOAT = "system_float";
    public static final String APP_TOKEN_SYSTEM_FLOAT = "YOUR_SYSTEM_FLOAT_APP_TOKEN";
    /**
     * This key has no matching token and is not put into APP_KEY_MAP.
     */
    public static final String APP_KEY_TRIGGER = "TRIGGER_CONDITION";
    public static final String PUSH_AD_TAG_ID = "1.10.a.1";
    public static final String PUSH_AD_TEMPLATE_ID = "6.1";
    public static final String NETWORK_IS_UNAVAILABLE = "NETWORK_UNAVAILABLE";

    public static final String AD_DIALOG_PERSONALIZED = "personalizedAdDialog";
    public static final String AD_DIALOG_PROMOTED = "adDialogPromoted";
    public static final String AD_REPORTED = "adReported";
    public static final String AD_REPORT_DIS_PERSONALIZED = "reportDisPersonalized";

    public static final String USER_STATE = "userState";
    public static final String DEVICE_STATE = "deviceState";
    public static final String PACKAGE_STATE = "packageState";
    /**
     * The constant is named TIME_STATE, but its value is "timeRange".
     */
    public static final String TIME_STATE = "timeRange";
    public static final String SPLASH_PACKAGES = "splashPackages";
    public static final String ACTION_SPLASH_PACKAGES_NOTIFY = "com.xiaomi.ad.intent.SPLASH_PACKAGES_NOTIFY";
    public static final String VERSION = "version";
    public static final String TAG_ID = "tagId";
    public static final String KEY_UPID = "upId";
    public static final String KEY_STATUS = "status";
    public static final String KEY_ERROR_MESSAGE = "message";
    public static final String DEFAULT_SKIP_SIGN = "skipSign";

    public static final String SPLASH_NOTIFICATION_SYSTEM_UI_PKG = "com.android.systemui";
    public static final String SPLASH_FROM_HOME_SENDER_PACKAGE = "com.miui.home";
    public static final String SPLASH_NOTIFICATION_MI_PUSH = "com.xiaomi.xmsf";
    /**
     * Arrays.asList returns a fixed-size list, so add or remove throws
     * UnsupportedOperationException, though set still works.
     */
    public static final List AI_PRELOAD_NOTIFY_PACKAGES = Arrays.asList("com.miui.whetstone",
            "com.miui.powerkeeper");

    static {
        // The static block makes ten put calls with ten distinct keys. No entry overwrites
        // another, and the map ends with ten entries.
        APP_KEY_MAP.put(APP_KEY_SYSTEM_SPLASH, APP_TOKEN_SYSTEM_SPLASH);
        APP_KEY_MAP.put(APP_KEY_LOCK_SCREEN, APP_TOKEN_LOCK_SCREEN);
        APP_KEY_MAP.put(APP_KEY_NOTIFICATION, APP_TOKEN_NOTIFICATION);
        APP_KEY_MAP.put(APP_KEY_UNIFIED_AD, APP_TOKEN_UNIFIED_AD);
        APP_KEY_MAP.put(APP_KEY_PREINSTALL_AD, APP_TOKEN_PREINSTALL_AD);
        APP_KEY_MAP.put(APP_KEY_INTERNAL_PREINSTALL_AD, APP_TOKEN_INTERNAL_PREINSTALL_AD);
        APP_KEY_MAP.put(APP_KEY_MMS, APP_TOKEN_MMS);
        APP_KEY_MAP.put(APP_KEY_MSA_UPDATE, APP_TOKEN_MSA_UPDATE);
        APP_KEY_MAP.put(APP_KEY_GLOBAL_REDIRECT_URL, APP_TOKEN_GLOBAL_REDIRECT_URL);
        // This is the last entry put into the map. Keys that come after it in the field list, like
        // APP_KEY_TRIGGER, are not mapped.
        APP_KEY_MAP.put(APP_KEY_SYSTEM_FLOAT, APP_TOKEN_SYSTEM_FLOAT);
    }
}
