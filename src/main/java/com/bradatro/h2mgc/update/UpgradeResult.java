/*
 * Parcelable holder of the upgrade answer. The Parcel constructor reads the six fields in exactly
 * the order writeToParcel writes them: string, string, string, long, string, string.
 */
package com.bradatro.h2mgc.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The upgrade server's answer: the offered version, where to download it and the text to show.
 */
public final class UpgradeResult implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new UpgradeResultCreator();

    public String versionNumber;
    public String downloadPath;
    public String fileMd5;
    public long fileSize;
    public String message;
    public String messagePage;

    public UpgradeResult() {
    }

    UpgradeResult(Parcel parcel) {
        versionNumber = parcel.readString();
        downloadPath = parcel.readString();
        fileMd5 = parcel.readString();
        fileSize = parcel.readLong();
        message = parcel.readString();
        messagePage = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Reordering or adding a field here without the same change in the Parcel constructor
        // shifts every later read.
        parcel.writeString(versionNumber);
        parcel.writeString(downloadPath);
        parcel.writeString(fileMd5);
        parcel.writeLong(fileSize);
        parcel.writeString(message);
        parcel.writeString(messagePage);
    }
}
