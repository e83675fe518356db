package com.belsanex.common.cache;

/**
 * Result codes shared by the cache package; NONE is a separate value from OK.
 */
public enum ErrorCode {

	NONE,
	OK, // 成功
	URL_ERROR, // URL格式错误
	NETWORK_ERROR,// 网络连接失败
	IO_ERROR,// 读写失败
	SERVER_ERROR,// 服务器异常
	RESULT_ERROR,// 返回结果异常
	RESULT_EMPTY,// 返回结果为空
	RESULT_NOT_ANY_MORE, // 没有更多了
	RESULT_FIRST_PAGE_UPDATE,
	RESULT_CHECK_PAGE_UPDATE,
	AUTH_ERROR, // 用户认证失败
	DB_ERROR, // 数据库操作失败
	TOKEN_EXPIRE, // Token过期
	UNKNOWN_ERROR

}
