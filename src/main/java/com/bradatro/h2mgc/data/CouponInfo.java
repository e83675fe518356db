/*
 * Holds one coupon's details, filled either from a server JSON object or from a Parcel.
 * writeToParcel and the Parcel constructor share a single field order, and CREATOR hands
 * unparcelling to CouponInfoCreator, which calls that constructor.
 */
package com.bradatro.h2mgc.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CouponInfo implements Parcelable {
    private String i;
    // 优惠卷名称
    public String certName;
    // 面额
    public long certAmount;
    // 使用期限
    public long expireTime;
    // 消费规则
    public String consumeRuleDesc;
    // 适用范围
    public int scope;
    public String remark;
    public long personalCertId;
    public String consumeRuleText;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Write order must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(i);
        dest.writeString(certName);
        dest.writeLong(certAmount);
        dest.writeLong(expireTime);
        dest.writeString(consumeRuleDesc);
        dest.writeInt(scope);
        dest.writeString(remark);
        dest.writeLong(personalCertId);
        dest.writeString(consumeRuleText);
    }

    /**
     * Reads every field in the same order writeToParcel writes them. Reordering either
     * side shifts every later value.
     */
    public CouponInfo(Parcel in) {
        i = in.readString();
        certName = in.readString();
        certAmount = in.readLong();
        expireTime = in.readLong();
        consumeRuleDesc = in.readString();
        scope = in.readInt();
        remark = in.readString();
        personalCertId = in.readLong();
        consumeRuleText = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when reading a CouponInfo back
     * from a Parcel.
     */
    public static final Creator CREATOR = new CouponInfoCreator();

    public CouponInfo(JSONObject jsonObject) {
        // With a null object every field keeps its default: null strings and zero numbers.
        if (null == jsonObject) return;
        // The opt getters never throw: a missing string key gives an empty string, and a missing
        // number gives 0.
        certName = jsonObject.optString("certName");
        certAmount = jsonObject.optLong("certAmount");
        expireTime = jsonObject.optLong("expireTime");
        consumeRuleDesc = jsonObject.optString("consumeRuleDesc");
        // A missing or non-numeric scope falls back to 0.
        scope = jsonObject.optInt("scope", 0);
        personalCertId = jsonObject.optLong("personalCertId");
        consumeRuleText = jsonObject.optString("consumeRuleDesc");
    }
}
