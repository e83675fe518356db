/*
 * Ad entry built from the server config or from its saved copy, and passed between components as a
 * Parcelable. fromJson and loadCached both fill fields through fillFromJson, which also keeps the
 * entry's JSON text. saveToCache writes that text under "tinygame_advertise", the key loadCached
 * reads back, so the stored form is a single entry rather than the full response.
 */
package com.bradatro.h2mgc.screen;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.util.ImageUrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResult implements Parcelable {
    private int adId;
    private int linkType;
    private String url;
    private String bannerUrl;
    private long duration;
    private long startTime;
    private long endTime;
    private int gameId;

    private String rawJson;

    public AdResult() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * must change both methods.
     */
    protected AdResult(Parcel in) {
        adId = in.readInt();
        linkType = in.readInt();
        url = in.readString();
        bannerUrl = in.readString();
        duration = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        gameId = in.readInt();
        rawJson = in.readString();
    }

    public static final Creator CREATOR = new AdResultCreator();

    public final int getAdId() {
        return adId;
    }

    public final String getUrl() {
        return url;
    }

    public final long getDuration() {
        return duration;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    /**
     * Returns a derived thumbnail address sized by the screen-width parameter, not the raw banner
     * field, and returns null when the ad has no banner.
     */
    public final String getBannerThumbnail() {
        if (!TextUtils.isEmpty(bannerUrl)) {
            ImageUrlHelper.getInstance();
            return ImageUrlHelper.buildImageUrl("thumbnail",
                    ImageUrlHelper.imageFormat, ImageUrlHelper.getScreenWidthParam(), bannerUrl, true);
        }
        return null;
    }

    /**
     * Skipped when no JSON was filled, as with an instance from the empty constructor, so such an
     * instance leaves the stored ad untouched.
     */
    public final void saveToCache() {
        if (!TextUtils.isEmpty(rawJson)) {
            PreferenceStore.getInstance().put("tinygame_advertise", rawJson);
            PreferenceStore.getInstance().saveAsync();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(adId);
        dest.writeInt(linkType);
        dest.writeString(url);
        dest.writeString(bannerUrl);
        dest.writeLong(duration);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(gameId);
        dest.writeString(rawJson);
    }

    public static AdResult fromJson(JSONObject json) {
        // Expects the shape {"data": {"pageList": [...]}} and uses only the first list element. A
        // missing data object, a missing or empty list, or a first element that is not an object
        // gives null.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return null;
        }

        AdResult result = null;
        if (data.has("pageList")) {

            JSONArray jsonArray = data.optJSONArray("pageList");
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject resultJson = jsonArray.optJSONObject(0);
                if (resultJson != null) {
                    result = new AdResult();
                    result.fillFromJson(resultJson);
                }
            }
        }
        return result;
    }

    public static AdResult loadCached() {
        String adCache = PreferenceStore.getInstance().getValue("tinygame_advertise");
        // A stored value that fails to parse is reported and then treated as absent.
        if (!TextUtils.isEmpty(adCache)) {
            try {
                JSONObject json = new JSONObject(adCache);
                AdResult result = new AdResult();
                result.fillFromJson(json);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void fillFromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        rawJson = json.toString();
        // A missing id becomes -1, other missing numbers become 0, and missing strings become
        // empty.
        adId = json.optInt("id", -1);
        linkType = json.optInt("linkType");
        url = json.optString("url");
        bannerUrl = json.optString("banner");
        startTime = json.optLong("startTime");
        endTime = json.optLong("endTime");
        duration = json.optLong("duration");
        gameId = json.optInt("gameId");
    }
}
