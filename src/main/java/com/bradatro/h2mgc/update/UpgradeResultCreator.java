/*
 * Rebuilds an UpgradeResult from a Parcel through its Parcel constructor and allocates
 * UpgradeResult arrays of the requested size.
 */
package com.bradatro.h2mgc.update;

import android.os.Parcel;
import android.os.Parcelable;

final class UpgradeResultCreator implements Parcelable.Creator {
    UpgradeResultCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new UpgradeResult(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new UpgradeResult[i];
    }
}
