package com.xiaomi.accountsdk.account.data;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for a phone number the SIM activation already verified: the number and its activation token. */
public class ActivatorPhoneInfo implements Parcelable {
    public final String phone;
    public final String activatorToken;

    public ActivatorPhoneInfo(String phone, String activatorToken) {
        this.phone = phone;
        this.activatorToken = activatorToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(activatorToken);
    }

    public static final Creator<ActivatorPhoneInfo> CREATOR = new Creator<ActivatorPhoneInfo>() {
        @Override
        public ActivatorPhoneInfo createFromParcel(Parcel source) {
            return new ActivatorPhoneInfo(source.readString(), source.readString());
        }

        @Override
        public ActivatorPhoneInfo[] newArray(int size) {
            return new ActivatorPhoneInfo[size];
        }
    };
}
