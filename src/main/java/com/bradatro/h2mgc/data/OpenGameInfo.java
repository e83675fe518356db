package com.bradatro.h2mgc.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Parcelable holder whose field a comes from the "tagurl" key.
 */
public class OpenGameInfo implements Parcelable {

    public String a;
    public String b;
    public boolean c;
    public boolean d = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeString(b);
        // Booleans travel as ints 1 or 0; the reader treats only 1 as true.
        dest.writeInt(c ? 1 : 0);
        dest.writeInt(d ? 1 : 0);
    }

    public OpenGameInfo(Parcel in) {
        a = in.readString();
        b = in.readString();
        c = 1 == in.readInt();
        d = 1 == in.readInt();
    }

    public static final Creator CREATOR = new OpenGameInfoCreator();

    /**
     * Only a is set here. A missing "tagurl" gives an empty string.
     */
    public OpenGameInfo(JSONObject jsonObject) {

        a = jsonObject.optString("tagurl");
    }
}
