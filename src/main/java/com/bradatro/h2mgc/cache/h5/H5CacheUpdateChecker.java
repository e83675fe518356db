/*
 * Asks the server whether a newer version of an H5 cache package exists and decides how to act on
 * the answer. doInBackground sends the package's name, version and MD5, and treats an update type
 * of 0 or any failure as no update. onPostExecute then either hands a forced update to the
 * listener, or tells the listener there is no update and starts an H5CacheDownloader silently. In
 * both cases it records the time of the check per package. This class is the downloader's progress
 * listener, and its empty callbacks mean download progress and results are ignored here.
 */
package com.bradatro.h2mgc.cache.h5;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AppEnv;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.cache.ErrorCode;
import com.belsanex.common.cache.HttpRequest;
import com.belsanex.common.cache.PreferenceStore;
import com.belsanex.common.log.Logger;
import com.belsanex.common.h5cache.H5CachePackage;

import org.json.JSONObject;

public final class H5CacheUpdateChecker extends AsyncTask implements H5CacheProgressListener {
    private H5CachePackage cachePackage;
    private H5CacheCheckListener listener;

    public H5CacheUpdateChecker(H5CachePackage cachePackage, H5CacheCheckListener listener) {
        this.cachePackage = cachePackage;
        this.listener = listener;
    }

    /**
     * Returns null when the request fails, when the response lacks a "result" object, or when
     * parsing throws. Otherwise it builds the info from that object.
     */
    private static H5CacheUpdateInfo requestUpdateInfo(String packageName, int version, String md5) {
        H5CacheUpdateInfo info = null;
        HttpRequest httpRequest = new HttpRequest("https://app.gamecenter.example/contentapi/h5/h5pkg/check");
        httpRequest.setUseGet(true);
        httpRequest.addParam("package_name", packageName);
        httpRequest.addParam("version", String.valueOf(version));
        httpRequest.addParam("md5", md5);
        if (httpRequest.request() == ErrorCode.OK) {
            try {
                JSONObject response = new JSONObject(httpRequest.getResponse());
                JSONObject body = response.optJSONObject("result");
                if (null != body) {
                    info = new H5CacheUpdateInfo(body);
                }
            } catch (Throwable ex) {
                Logger.error(ex);
            }
        }
        return info;
    }

    /**
     * Download progress is ignored. The silent background download reports to no one.
     */
    @Override
    public final void onProgress(int progress) {
    }

    @Override
    public final void onFinish(boolean failed) {
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        H5CacheUpdateInfo info = null;
        // With no network, a null package or an empty name, the task returns null and the listener
        // hears onNoUpdate.
        if (CommonUtils.isNetworkConnected(AppEnv.getContext()) && null != cachePackage && !TextUtils.isEmpty(cachePackage.getName())) {
            info = requestUpdateInfo(cachePackage.getName(), cachePackage.getVersion(), cachePackage.getMd5());
            // update type 0 means the package is already up to date
            if (null != info && 0 == info.getUpdateType()) {
                info = null;
            }
        }
        return info;
    }

    @Override
    protected final void onPostExecute(Object result) {
        H5CacheUpdateInfo info = (H5CacheUpdateInfo) result;
        super.onPostExecute(info);
        PreferenceStore pref = PreferenceStore.getInstance();
        if (null == info) {
            if (null != listener) {
                listener.onNoUpdate();
            }
        } else {
            // reason: 0 = never checked before, 1 = two or more versions behind, 2 = forced update
            int reason = -1;
            // The checks run in order, so a first-ever check reports 0 even when versions differ.
            // For example, with a prior check on record and versions 3 to 5, the gap is 2 and the
            // reason is 1. When force is set, the reason is always 0, 1 or 2, never -1.
            if (pref.getLong("last_h5_update_check" + cachePackage.getName(), -1L) < 0) {
                reason = 0;
            } else if ((info.getVersion() - cachePackage.getVersion()) >= 2)  {
                reason = 1;
            } else if (info.isForce()) {
                reason = 2;
            }

            // A non-forced update, or a forced one with no listener, is downloaded in the
            // background while the listener is told there is nothing to update.
            if (info.isForce() && (null != listener)) {
                listener.onUpdateAvailable(reason, cachePackage, info);
            } else {
                if (null != listener) {
                    listener.onNoUpdate();
                }
                AsyncTaskUtils.executeOnPool(new H5CacheDownloader(cachePackage, this, info), new Void[0]);
            }
        }

        // The check time is stored whenever the network is up, whatever the result was. The key is
        // suffixed with the package name so each package keeps its own time.
        if (CommonUtils.isNetworkConnected(AppEnv.getContext())) {
            pref.put("last_h5_update_check" + cachePackage.getName(), String.valueOf(System.currentTimeMillis()));
            pref.saveAsync();
        }
    }
}
