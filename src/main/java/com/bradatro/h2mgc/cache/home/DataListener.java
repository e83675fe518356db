package com.bradatro.h2mgc.cache.home;

import org.json.JSONObject;

/**
 * HomeDataTask calls this up to twice with progress, then once on completion.
 */
public interface DataListener {
    /**
     * 当数据加载时回调
     *
     * @param object 加载的数据，不保证有值，建议进行校验
     * @param isCompleted 是否是执行完成
     */
    void onDataLoaded(JSONObject object, boolean isCompleted);
}
