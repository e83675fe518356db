/*
 * Parcelable creator that rebuilds update info from a Parcel and makes typed arrays of it.
 */
package com.bradatro.h2mgc.cache.h5;

import android.os.Parcel;
import android.os.Parcelable;

final class H5CacheUpdateInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel p) {
        return new H5CacheUpdateInfo(p);
    }

    @Override
    public final Object[] newArray(int size) {
        return new H5CacheUpdateInfo[size];
    }
}
