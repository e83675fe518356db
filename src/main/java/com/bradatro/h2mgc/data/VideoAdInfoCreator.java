/*
 * Rebuilds VideoAdInfo objects through their Parcel constructor and allocates typed arrays.
 */
package com.bradatro.h2mgc.data;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoAdInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new VideoAdInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        // A negative length is clamped to 0 to avoid an exception.
        return new VideoAdInfo[Math.max(i, 0)];
    }
}
