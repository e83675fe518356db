/*
 * Parcelable creator that rebuilds a TinyAccountInfo from a Parcel and allocates typed
 * TinyAccountInfo arrays when unparcelling.
 */
package com.bradatro.h2mgc.account;

import android.os.Parcel;
import android.os.Parcelable;

final class TinyAccountInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new TinyAccountInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TinyAccountInfo[size];
    }
}
