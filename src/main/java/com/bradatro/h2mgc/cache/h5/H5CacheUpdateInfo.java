/*
 * Immutable description of an available H5 package update, built either from the server's JSON
 * result or from a Parcel. Parcel writes and reads follow the same field order, so the object can
 * be passed between Android components.
 */
package com.bradatro.h2mgc.cache.h5;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class H5CacheUpdateInfo implements Parcelable {

    private int updateType;
    private String url;
    private String md5;
    private String diffPkgUrl;
    private String diffPkgMd5;
    private boolean force;
    private int version;

    public H5CacheUpdateInfo(JSONObject obj) {
        // Diff fields are read only for update type 2 and stay null otherwise. Missing string keys
        // become "", and missing numbers or flags become 0 or false.
        updateType = obj.optInt("update_type");
        // update type 2 is an incremental (diff) update
        if(2 == updateType) {
            diffPkgUrl = obj.optString("diff_pkg_url", "");
            diffPkgMd5 = obj.optString("diff_pkg_md5", "");
        }
        url = obj.optString("url", "");
        md5 = obj.optString("md5", "");
        force = obj.optBoolean("force");
        version = obj.optInt("version", 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * corrupts every field after the change.
     */
    public H5CacheUpdateInfo(Parcel p) {
        updateType = p.readInt();
        url = p.readString();
        md5 = p.readString();
        diffPkgUrl = p.readString();
        diffPkgMd5 = p.readString();
        force = 1 == p.readInt();
        version = p.readInt();
    }

    public final boolean isForce() {
        return force;
    }

    public final int getVersion() {
        return version;
    }

    public final int getUpdateType() {
        return updateType;
    }

    public final String getUrl() {
        return url;
    }

    public final String getMd5() {
        return md5;
    }

    public final String getDiffPkgUrl() {
        return diffPkgUrl;
    }

    public final String getDiffPkgMd5() {
        return diffPkgMd5;
    }

    /**
     * Android finds this public static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new H5CacheUpdateInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flag) {
        p.writeInt(updateType);
        p.writeString(url);
        p.writeString(md5);
        p.writeString(diffPkgUrl);
        p.writeString(diffPkgMd5);
        // A Parcel has no boolean write here, so force travels as 1 or 0, and the reader treats
        // only 1 as true.
        p.writeInt(force ? 1 : 0);
        p.writeInt(version);
    }
}
