package com.belsanex.common.cache;

import com.bradatro.h2mgc.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 收集参数并生成字符串.
 * 
 */
final class QueryBuilder {

	/**
	 * A plain HashMap, so parameter order is not kept and a repeated key keeps its last value.
	 */
	Map params;

	public QueryBuilder() {
		params = new HashMap();
	}

	/**
	 * 添加参数.
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            value
	 * @return 当前对象.
	 */
	public final QueryBuilder param(String key, String value) {
		params.put(key, value);
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final String toString() {
		// An empty builder gives an empty string and never reaches CommonUtils.toFormString.
		if (params != null && !params.isEmpty()) {
			return CommonUtils.toFormString(params);
		}
		return "";
	}

}
