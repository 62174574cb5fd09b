package com.seldevo.msd.http;

/**
 * 
 * 服务器返回的状态码
 *
 */
public class StatusCode {
	/**
	 * 请求成功
	 */
	public static final int REQUEST_SUCCESS = 200;
	/**
	 * 没有更多数据
	 */
	public static final int NOT_MORE_DATA = 201;
	/**
	 * 服务器繁忙
	 */
	public static final int SERVER_BUSY = 300;
}
