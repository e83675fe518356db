/*
 * Callback interface that reports the outcome of an H5 package update check.
 */
package com.bradatro.h2mgc.cache.h5;

import com.belsanex.common.h5cache.H5CachePackage;

public interface H5CacheCheckListener {
    void onNoUpdate();
    void onUpdateAvailable(int reason, H5CachePackage pkg, H5CacheUpdateInfo updateInfo);
}
