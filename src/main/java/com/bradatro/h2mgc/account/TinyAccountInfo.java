package com.bradatro.h2mgc.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app's own account as the game center server gives it for a sign-in: uuid and serviceToken.
 * visitorServiceToken is the visitor token a sign-in was to bind, unbound tells that the server did
 * not bind it, needRetry asks the caller to request the service token again.
 */
public class TinyAccountInfo implements Parcelable {
    public static final Creator CREATOR = new TinyAccountInfoCreator();

    public String uuid;
    public String serviceToken;
    public String visitorServiceToken;
    public boolean unbound;
    public boolean needRetry;

    public TinyAccountInfo(String uuid, String serviceToken) {
        this.uuid = uuid;
        this.serviceToken = serviceToken;
    }

    public TinyAccountInfo(boolean needRetry, String visitorServiceToken) {
        this.needRetry = needRetry;
        this.visitorServiceToken = visitorServiceToken;
    }

    TinyAccountInfo(Parcel in) {
        uuid = in.readString();
        serviceToken = in.readString();
        visitorServiceToken = in.readString();
        unbound = in.readInt() != 0;
        needRetry = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(serviceToken);
        dest.writeString(visitorServiceToken);
        dest.writeInt(unbound ? 1 : 0);
        dest.writeInt(needRetry ? 1 : 0);
    }
}
