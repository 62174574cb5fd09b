/*
 * Completion event carrying the status, headers, message and action tag; subscribers use the tag
 * to tell which request finished.
 */
package com.seldevo.msd.http.entity;

import org.apache.http.Header;

/**
 * 请求完成，在成功或失败之后发送
 */
public class ResponseComplete extends BaseResponse
{
	public ResponseComplete(int statusCode, Header[] headers, String message, RequestAction requestAction)
	{
		setStatusCode(statusCode);
		setHeaders(headers);
		setMessage(message);
		setRequestAction(requestAction);
	}
}
