package com.bradatro.h2mgc.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Parcelable holder whose field url comes from the "tagurl" key.
 */
public class OpenGameInfo implements Parcelable {

    public String url;
    public String label;
    public boolean enabledFlag;
    public boolean visible = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(label);
        // Booleans travel as ints 1 or 0; the reader treats only 1 as true.
        dest.writeInt(enabledFlag ? 1 : 0);
        dest.writeInt(visible ? 1 : 0);
    }

    public OpenGameInfo(Parcel in) {
        url = in.readString();
        label = in.readString();
        enabledFlag = 1 == in.readInt();
        visible = 1 == in.readInt();
    }

    public static final Creator CREATOR = new OpenGameInfoCreator();

    /**
     * Only url is set here. A missing "tagurl" gives an empty string.
     */
    public OpenGameInfo(JSONObject jsonObject) {

        url = jsonObject.optString("tagurl");
    }
}
