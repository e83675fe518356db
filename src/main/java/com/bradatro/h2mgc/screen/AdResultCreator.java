/*
 * Parcel factory behind AdResult.CREATOR: it rebuilds an ad through AdResult's Parcel constructor
 * and allocates typed arrays.
 */
package com.bradatro.h2mgc.screen;

import android.os.Parcel;
import android.os.Parcelable;

final class AdResultCreator implements Parcelable.Creator {
    @Override
    public final AdResult createFromParcel(Parcel source) {
        return new AdResult(source);
    }

    @Override
    public final AdResult[] newArray(int size) {
        return new AdResult[size];
    }
}
