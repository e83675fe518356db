/*
 * Static factory methods that turn caller-supplied values into landing-page action objects for
 * deeplinks, H5 pages and downloads, plus a helper that produces an ad tracking record. Each
 * action method creates a fresh builder, chains its setters and returns the result of build(), so
 * no state is shared between calls. Download actions are assembled from two nested builders, one
 * for download info and one for the mini card config; both are created as inner instances of the
 * same outer builder and their results are passed back into it. The tracking record is made by
 * writing seven strings into a JSON object and parsing that text into Action.AdTrackInfo with
 * GsonUtils.
 */
package com.miui.msa.api.landingPage;

import com.miui.msa.api.landingPage.DownloadActionInfo.DownloadCardSetting;
import com.miui.msa.api.landingPage.DownloadActionInfo.DownloadInfo;
import com.miui.msa.api.landingPage.DownloadActionInfo.DownloadSetting;
import com.miui.systemAdSolution.landingPageV2.listener.IDeeplinkListener;
import com.miui.systemAdSolution.landingPageV2.listener.IDownloadListener;
import com.miui.systemAdSolution.landingPageV2.listener.IH5Listener;
import com.miui.systemAdSolution.landingPageV2.task.action.Action;
import com.miui.systemAdSolution.landingPageV2.task.action.DeeplinkAction;
import com.miui.systemAdSolution.landingPageV2.task.action.DownloadAction;
import com.miui.systemAdSolution.landingPageV2.task.action.H5Action;
import com.miui.systemAdSolution.landingPageV2.task.builder.DeeplinkActionBuilder;
import com.miui.systemAdSolution.landingPageV2.task.builder.DownloadActionBuilder;
import com.miui.systemAdSolution.landingPageV2.task.builder.H5ActionBuilder;
import com.xiaomi.ad.entity.util.GsonUtils;

import org.json.JSONObject;

public class LandingPageHelper {
    /**
     * These constants are the keys of the JSON object written in buildAdTrackInfo, so renaming one
     * changes the JSON text given to the parser, not just a label.
     */
    private static final String KEY_AD_PASSBACK = "adPassback";
    private static final String KEY_AD_CONFIG_KEY = "configKey";
    private static final String KEY_APK_CHANNEL = "apkChannel";
    private static final String KEY_MIMARKET_REF = "ref";
    private static final String KEY_APP_CLIENT_ID = "appClientId";
    private static final String KEY_APP_SIGNATURE = "appSignature";
    private static final String KEY_NONCE = "nonce";


    /**
     * Builds the record by a round trip through JSON text instead of setting fields directly. With
     * org.json, a null argument passed to put removes or omits that key, so null inputs simply
     * leave the key out of the JSON. Any exception, whether from building the JSON or from parsing
     * it, makes the method return null, so callers must handle a null result.
     */
    public static Action.AdTrackInfo buildAdTrackInfo(String configKey, String adPassback, String ref, String apkChannel,
                                                      String appClientId, String appSignature,
                                                      String nonce) {
        try {
            JSONObject adTrackJson = new JSONObject();
            adTrackJson.put(KEY_AD_PASSBACK, adPassback);
            adTrackJson.put(KEY_AD_CONFIG_KEY, configKey);
            adTrackJson.put(KEY_APK_CHANNEL, apkChannel);
            adTrackJson.put(KEY_MIMARKET_REF, ref);
            adTrackJson.put(KEY_APP_CLIENT_ID, appClientId);
            adTrackJson.put(KEY_APP_SIGNATURE, appSignature);
            adTrackJson.put(KEY_NONCE, nonce);
            // The JSON text is parsed into Action.AdTrackInfo, and only the keys written above are
            // present in that text. The last argument is passed to GsonUtils unchanged.
            return GsonUtils.fromJsonString(Action.AdTrackInfo.class, adTrackJson.toString(), "buildAdTrackInfo");
        } catch (Exception e) {
            // The exception is swallowed with no logging. A failure here is seen only as a null
            // return.
            return null;
        }
    }

    /**
     * The tracking info is always set to null here. The isRemindWhenInstallApk argument is what
     * feeds buildIsForwardWhenSuccess, so the same flag drives the forward-when-success option of
     * the built action.
     */
    public static DeeplinkAction buildDeeplinkAction(String deeplink, String targetPackageName, boolean isRemindWhenInstallApk, IDeeplinkListener deeplinkListener) {
        return new DeeplinkActionBuilder().buildTargetPackageName(targetPackageName).buildUrl(deeplink).buildAdTrackInfo(null).buildListener(deeplinkListener).buildIsForwardWhenSuccess(isRemindWhenInstallApk).build();
    }

    /**
     * Overload that reads every value from three holder objects, each dereferenced without a null
     * check. A null downloadInfo, downloadCardSetting or downloadSetting therefore throws
     * NullPointerException. The tracking info and listener are taken from downloadSetting rather
     * than passed separately.
     */
    public static DownloadAction buildDownloadAction(DownloadSetting downloadSetting, DownloadInfo downloadInfo, DownloadCardSetting downloadCardSetting) {
        // The builder is kept in a local because the nested DownloadInfoBuilder and
        // MiniCardConfigBuilder are inner classes and must be created from this same instance with
        // builder.new.
        DownloadActionBuilder builder = new DownloadActionBuilder();
        return builder
                .buildDownloadInfo(builder.new DownloadInfoBuilder()
                        .buildDownloadUrl(downloadInfo.getDownloadUrl())
                        .buildTitle(downloadInfo.getTitle())
                        .buildCategory(downloadInfo.getCategory())
                        .buildIconUrl(downloadInfo.getIconUrl())
                        .buildSummary(downloadInfo.getSummary())
                        .buildSize(downloadInfo.getSize())
                        .build())
                .buildMiniCardConfig(builder.new MiniCardConfigBuilder()
                        .buildAutoDismissWhenDownloadStart(downloadCardSetting.getEnableAutoDismiss())
                        .buildCanCancel(downloadCardSetting.getEnableCancel())
                        .build())
                .buildPackageName(downloadSetting.getPackageName())
                .buildDownloadSource(downloadSetting.getDownloadSource())
                .buildMarketDownloadType(downloadSetting.getMarketDownloadType())
                .buildMarketFloatCardPos(downloadSetting.getMarketFloatCardPosition())
                .buildIsDownloadByMiniCard(!downloadSetting.getIsSlientDownload())
                .buildIsMinicardAutoDownload(downloadSetting.getEnableAutoDownload())
                .buildIsForwardWhenSuccess(downloadSetting.getIsForwardWhenActionSuccess())
                .buildAdTrackInfo(downloadSetting.getTrackInfo())
                .buildListener(downloadSetting.getListener())
                .build();
    }

    /**
     * Flat overload where every builder value, including the market float card position, comes
     * straight from a parameter with no inversion. Here isDownloadByMiniCard is passed as given,
     * unlike the settings overload, which derives it from the silent flag.
     */
    public static DownloadAction buildDownloadAction(String packageName, int downloadSource, boolean isDownloadByMiniCard, boolean isMinicardAutoDownload, int marketDownloadType, int marketFloatCardPos, String category, Action.AdTrackInfo adTrackInfo, boolean isForwardWhenSuccess, String downloadUrl, String iconUrl, String summary, long size, String title, boolean autoDismissWhenDownloadStart, boolean enableCancel, IDownloadListener iDownloadListener) {
        // Kept in a local for the same reason as above: the nested info and card builders are
        // created through builder.new.
        DownloadActionBuilder builder = new DownloadActionBuilder();
        return builder
                .buildPackageName(packageName)
                .buildDownloadSource(downloadSource)
                .buildIsDownloadByMiniCard(isDownloadByMiniCard)
                .buildIsMinicardAutoDownload(isMinicardAutoDownload)
                .buildMarketDownloadType(marketDownloadType)
                .buildMarketFloatCardPos(marketFloatCardPos)
                .buildDownloadInfo(builder.new DownloadInfoBuilder()
                        .buildCategory(category)
                        .buildDownloadUrl(downloadUrl)
                        .buildIconUrl(iconUrl)
                        .buildSummary(summary)
                        .buildSize(size)
                        .buildTitle(title)
                        .build())
                .buildMiniCardConfig(builder.new MiniCardConfigBuilder()
                        .buildAutoDismissWhenDownloadStart(autoDismissWhenDownloadStart)
                        .buildCanCancel(enableCancel)
                        .build())
                .buildListener(iDownloadListener)
                .buildAdTrackInfo(adTrackInfo)
                .buildIsForwardWhenSuccess(isForwardWhenSuccess)
                .build();
    }

    /**
     * Same as the previous overload but without marketFloatCardPos, so buildMarketFloatCardPos is
     * never called. That value stays at whatever default DownloadActionBuilder holds.
     */
    public static DownloadAction buildDownloadAction(String packageName, int downloadSource, boolean isDownloadByMiniCard, boolean isMinicardAutoDownload, int marketDownloadType, String category, Action.AdTrackInfo adTrackInfo, boolean isForwardWhenSuccess, String downloadUrl, String iconUrl, String summary, long size, String title, boolean autoDismissWhenDownloadStart, boolean enableCancel, IDownloadListener iDownloadListener) {
        DownloadActionBuilder builder = new DownloadActionBuilder();
        return builder
                .buildPackageName(packageName)
                .buildDownloadSource(downloadSource)
                .buildIsDownloadByMiniCard(isDownloadByMiniCard)
                .buildIsMinicardAutoDownload(isMinicardAutoDownload)
                .buildMarketDownloadType(marketDownloadType)
                .buildDownloadInfo(builder.new DownloadInfoBuilder()
                        .buildCategory(category)
                        .buildDownloadUrl(downloadUrl)
                        .buildIconUrl(iconUrl)
                        .buildSummary(summary)
                        .buildSize(size)
                        .buildTitle(title)
                        .build())
                .buildMiniCardConfig(builder.new MiniCardConfigBuilder()
                        .buildAutoDismissWhenDownloadStart(autoDismissWhenDownloadStart)
                        .buildCanCancel(enableCancel)
                        .build())
                .buildListener(iDownloadListener)
                .buildAdTrackInfo(adTrackInfo)
                .buildIsForwardWhenSuccess(isForwardWhenSuccess)
                .build();
    }

    /**
     * Shortest download overload. It calls neither buildMarketDownloadType nor
     * buildMarketFloatCardPos, so both market values stay at the builder's defaults. All other
     * values are passed through unchanged.
     */
    public static DownloadAction buildDownloadAction(String packageName, int downloadSource, boolean isDownloadByMiniCard, boolean isMinicardAutoDownload, String category, Action.AdTrackInfo adTrackInfo, boolean isForwardWhenSuccess, String downloadUrl, String iconUrl, String summary, long size, String title, boolean autoDismissWhenDownloadStart, boolean enableCancel, IDownloadListener iDownloadListener) {
        DownloadActionBuilder builder = new DownloadActionBuilder();
        return builder
                .buildPackageName(packageName)
                .buildDownloadSource(downloadSource)
                .buildIsDownloadByMiniCard(isDownloadByMiniCard)
                .buildIsMinicardAutoDownload(isMinicardAutoDownload)
                .buildDownloadInfo(builder.new DownloadInfoBuilder()
                        .buildCategory(category)
                        .buildDownloadUrl(downloadUrl)
                        .buildIconUrl(iconUrl)
                        .buildSummary(summary)
                        .buildSize(size)
                        .buildTitle(title)
                        .build())
                .buildMiniCardConfig(builder.new MiniCardConfigBuilder()
                        .buildAutoDismissWhenDownloadStart(autoDismissWhenDownloadStart)
                        .buildCanCancel(enableCancel)
                        .build())
                .buildListener(iDownloadListener)
                .buildAdTrackInfo(adTrackInfo)
                .buildIsForwardWhenSuccess(isForwardWhenSuccess)
                .build();
    }

    /**
     * The tracking info is always null for H5 actions. The isLandingPageByThirdPartyBrowser
     * argument is what sets buildIsForwardWhenSuccess, so that option follows the browser flag
     * exactly: true in gives true out.
     */
    public static H5Action buildH5Action(String h5Url, boolean isLandingPageByThirdPartyBrowser, IH5Listener iH5Listener) {
        return new H5ActionBuilder().buildH5Url(h5Url).buildIsForwardWhenSuccess(isLandingPageByThirdPartyBrowser).buildListener(iH5Listener).buildAdTrackInfo(null).build();
    }

}
