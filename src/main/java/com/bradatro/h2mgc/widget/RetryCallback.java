package com.bradatro.h2mgc.widget;

/**
 * 数据加载失败点击事件的回调接口定义。
 */
public interface RetryCallback {

    /**
     * 数据加载失败点击事件的回调接口
     */
    public abstract void onRetry();
}
