/*
 * Process-wide holder for the outcome of an H5 package update check, keeping a status code
 * together with the package and update info it refers to. The status starts at -1, and resetStatus
 * puts it back to -1. setState replaces all three values at once, so readers see them as written
 * by the most recent setState call.
 */
package com.bradatro.h2mgc.cache.h5;

import com.belsanex.common.h5cache.H5CachePackage;

public class H5CacheCheckState {
    private static volatile H5CacheCheckState instance;
    private int status;
    private H5CachePackage cachePackage;
    private H5CacheUpdateInfo updateInfo;

    private H5CacheCheckState() {
        status = -1;
    }

    public final void resetStatus(int st) {
        status = -1;
    }

    public final void setState(int status, H5CachePackage cachePackage, H5CacheUpdateInfo updateInfo) {
        this.status = status;
        this.cachePackage = cachePackage;
        this.updateInfo = updateInfo;
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible, and the
     * inner check stops two racing threads from each creating one.
     */
    public static H5CacheCheckState getInstance() {
        if (instance == null) {
            synchronized (H5CacheCheckState.class) {
                if (instance == null) {
                    instance = new H5CacheCheckState();
                }
            }
        }
        return instance;
    }

    public final int getStatus() {
        return status;
    }

    public final H5CachePackage getCachePackage() {
        return cachePackage;
    }

    public final H5CacheUpdateInfo getUpdateInfo() {
        return updateInfo;
    }
}
