/*
 * Rebuilds CouponInfo objects from a Parcel and sizes typed arrays for them.
 */
package com.bradatro.h2mgc.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CouponInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CouponInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // A negative size gives an empty array rather than an exception.
        return new CouponInfo[Math.max(size, 0)];
    }
}
