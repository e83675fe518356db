package com.xiaomi.passport.snscorelib.internal.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the passport SDK's pending WeChat bind: its token, the WeChat user and the bind page. */
public class SNSBindParameter implements Parcelable {
    public final String sns_token_ph;
    public final String sns_weixin_openId;
    public final String snsBindUrl;

    public SNSBindParameter(String snsTokenPh, String openId, String snsBindUrl) {
        this.sns_token_ph = snsTokenPh;
        this.sns_weixin_openId = openId;
        this.snsBindUrl = snsBindUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sns_token_ph);
        dest.writeString(sns_weixin_openId);
        dest.writeString(snsBindUrl);
    }

    public static final Creator<SNSBindParameter> CREATOR = new Creator<SNSBindParameter>() {
        @Override
        public SNSBindParameter createFromParcel(Parcel source) {
            return new SNSBindParameter(source.readString(), source.readString(), source.readString());
        }

        @Override
        public SNSBindParameter[] newArray(int size) {
            return new SNSBindParameter[size];
        }
    };
}
