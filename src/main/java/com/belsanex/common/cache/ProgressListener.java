package com.belsanex.common.cache;

/**
 * 进度监听器.
 * 
 */
public interface ProgressListener {

	/**
	 * 进度通知.
	 * 
	 * @param stage
	 *            阶段
	 * @param percent
	 *            当前阶段完成百分比
	 */
	void onProgress(int stage, float percent);

	/**
	 * 操作完成.
	 */
	void onFinish();

}
