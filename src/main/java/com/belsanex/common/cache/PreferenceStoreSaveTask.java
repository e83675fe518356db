/*
 * Background task that calls the owning preference store's save on the pool; the store's lock
 * orders it with other synchronized calls.
 */
package com.belsanex.common.cache;

import android.os.AsyncTask;

/**
 * 向磁盘写文件的异步任务
 */
final class PreferenceStoreSaveTask extends AsyncTask {
	private PreferenceStore owner;

    PreferenceStoreSaveTask(PreferenceStore cache) {
        this.owner = cache;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        owner.save();
        return null;
    }
}
