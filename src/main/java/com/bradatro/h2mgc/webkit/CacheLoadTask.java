/*
 * Loads a named H5 cache package off the UI thread and installs it on the activity's
 * TinyWebViewClient. It can then load that same name as a URL. The activity is held weakly.
 * onPreExecute must capture the client on the UI thread before doInBackground uses it.
 */
package com.bradatro.h2mgc.webkit;

import android.os.AsyncTask;

import com.belsanex.common.h5cache.H5CacheManager;
import com.belsanex.common.h5cache.H5CachePackage;

import java.lang.ref.WeakReference;

// 预缓存
public final class CacheLoadTask extends AsyncTask<Void, Void, Void> {
    private WeakReference<BaseWebActivity> activityRef;
    private String cacheName;
    private boolean notifyOnDone;
    private TinyWebViewClient client;

    public CacheLoadTask(BaseWebActivity activity, String cacheName, boolean notifyOnDone) {
        activityRef = new WeakReference<>(activity);
        this.cacheName = cacheName;
        this.notifyOnDone = notifyOnDone;
    }

    private Void loadCache() {
        if (activityRef.get() == null) {
            return null;
        }
        // A failure while reading the cache is only logged. onPostExecute still loads the URL when
        // notifyOnDone is set.
        try {
            H5CachePackage cache = H5CacheManager.getInstance(activityRef.get().getApplicationContext()).getCachePackage(cacheName);
            client.setCachePackage(cache);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void[] nothing) {
        return loadCache();
    }

    @Override
    protected void onPostExecute(Void nothing) {
        super.onPostExecute(nothing);
        // cacheName doubles as the URL to load. It goes through loadUrlWithReferer, so cookies and
        // the Referer header are applied.
        if (notifyOnDone && activityRef.get() != null) {
            activityRef.get().getWebViewContainer().loadUrlWithReferer(cacheName);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        client = (TinyWebViewClient) activityRef.get().getWebViewContainer().getWebViewClient();
    }
}
