/*
 * Carries one rewarded video ad from a page's JSON parameter to another screen through a Parcel.
 * The JSON constructor reads every key with opt calls, so a missing key gives an empty string,
 * zero or false, and missing URL arrays give empty lists. writeToParcel and the Parcel constructor
 * must keep exactly the same field order, because a Parcel stores values by position only.
 */
package com.bradatro.h2mgc.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Rewarded video ad handed over by the page's play_video_ad call ("param" object) together with
 * the bridge call id that the result goes back to. The keys follow the ad entities' names; "ex" is
 * the ad pass-back sent with every ad event.
 */
public class VideoAdInfo implements Parcelable {
    /**
     * targetType of an ad that points at a detail page rather than at an app.
     */
    static final int TARGET_TYPE_DETAIL = 2;

    public String adId;
    public String appName;
    public String summary;
    public String iconUrl;
    public String packageName;
    public String videoUrl;
    public String landingPageUrl;
    public String deeplink;
    public String marketLink;
    public String adExtra;
    public String devApp;
    public String callbackId;
    public long duration;
    public boolean landscape;
    public int targetType;
    public boolean deeplinkEnabled;
    public ArrayList viewMonitorUrls;
    public ArrayList clickMonitorUrls;

    public static final Creator CREATOR = new VideoAdInfoCreator();

    /**
     * callbackId comes from the bridge call, not from param, and param must not be null.
     */
    public VideoAdInfo(JSONObject param, String callbackId) {
        this.callbackId = callbackId;
        adId = param.optString("adId");
        appName = param.optString("appName");
        summary = param.optString("summary");
        iconUrl = param.optString("iconUrl");
        packageName = param.optString("packageName");
        videoUrl = param.optString("videoUrl");
        landingPageUrl = param.optString("landingPageUrl");
        deeplink = param.optString("deeplink");
        marketLink = param.optString("marketLink");
        adExtra = param.optString("ex");
        devApp = param.optString("devAppId");
        duration = param.optLong("duration");
        landscape = param.optBoolean("landscape");
        targetType = param.optInt("targetType");
        // Without a deeplinkEnabled key, a deep link is allowed.
        deeplinkEnabled = param.optBoolean("deeplinkEnabled", true);
        viewMonitorUrls = toList(param.optJSONArray("viewMonitorUrls"));
        clickMonitorUrls = toList(param.optJSONArray("clickMonitorUrls"));
    }

    /**
     * Reads back in writeToParcel's order: twelve strings, the long, three ints, then the two
     * lists.
     */
    VideoAdInfo(Parcel in) {
        adId = in.readString();
        appName = in.readString();
        summary = in.readString();
        iconUrl = in.readString();
        packageName = in.readString();
        videoUrl = in.readString();
        landingPageUrl = in.readString();
        deeplink = in.readString();
        marketLink = in.readString();
        adExtra = in.readString();
        devApp = in.readString();
        callbackId = in.readString();
        duration = in.readLong();
        // Booleans travel as ints, and only 1 reads back as true, which is what writeToParcel
        // writes for true.
        landscape = 1 == in.readInt();
        targetType = in.readInt();
        deeplinkEnabled = 1 == in.readInt();
        viewMonitorUrls = in.readArrayList(String.class.getClassLoader());
        clickMonitorUrls = in.readArrayList(String.class.getClassLoader());
    }

    /**
     * Converts each entry with optString, so numbers become their text form; a null array gives an
     * empty list, never null.
     */
    private static ArrayList toList(JSONArray array) {
        ArrayList list = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /**
     * True only for targetType 2; a missing targetType reads as 0, so that ad is not a detail ad.
     */
    public boolean isDetailType() {
        return targetType == TARGET_TYPE_DETAIL;
    }

    public boolean isDeeplinkEnabled() {
        return deeplinkEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adId);
        dest.writeString(appName);
        dest.writeString(summary);
        dest.writeString(iconUrl);
        dest.writeString(packageName);
        dest.writeString(videoUrl);
        dest.writeString(landingPageUrl);
        dest.writeString(deeplink);
        dest.writeString(marketLink);
        dest.writeString(adExtra);
        dest.writeString(devApp);
        dest.writeString(callbackId);
        dest.writeLong(duration);
        dest.writeInt(landscape ? 1 : 0);
        dest.writeInt(targetType);
        dest.writeInt(deeplinkEnabled ? 1 : 0);
        // The lists go last and pair with readArrayList in the Parcel constructor.
        dest.writeList(viewMonitorUrls);
        dest.writeList(clickMonitorUrls);
    }
}
