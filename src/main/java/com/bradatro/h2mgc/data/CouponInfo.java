package com.bradatro.h2mgc.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Coupon built from server JSON and handed between components as a Parcelable.
 */
public class CouponInfo implements Parcelable {
    private String i;
    // 优惠卷名称
    public String a;
    // 面额
    public long b;
    // 使用期限
    public long c;
    // 消费规则
    public String d;
    // 适用范围
    public int e;
    public String f;
    public long g;
    public String h;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor field for field; e is not written, so it reads
     * back as 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(i);
        dest.writeString(a);
        dest.writeLong(b);
        dest.writeLong(c);
        dest.writeString(d);
        dest.writeString(f);
        dest.writeLong(g);
        dest.writeString(h);
    }

    /**
     * Reads i, a, b, c, d, f, g, h in the same order writeToParcel writes them. Reordering either
     * side shifts every later value.
     */
    public CouponInfo(Parcel in) {
        i = in.readString();
        a = in.readString();
        b = in.readLong();
        c = in.readLong();
        d = in.readString();
        f = in.readString();
        g = in.readLong();
        h = in.readString();
    }

    public static final Creator CREATOR = new CouponInfoCreator();

    /**
     * A null object leaves every field at its default. A missing key gives "" for strings and 0
     * for numbers and scope.
     */
    public CouponInfo(JSONObject jsonObject) {
        if (null == jsonObject) return;
        a = jsonObject.optString("certName");
        b = jsonObject.optLong("certAmount");
        c = jsonObject.optLong("expireTime");
        d = jsonObject.optString("consumeRuleDesc");
        e = jsonObject.optInt("scope", 0);
        g = jsonObject.optLong("personalCertId");
        h = jsonObject.optString("consumeRuleDesc");
    }
}
