/*
 * Holds the fields shared by every request result posted on the event bus: status code, message,
 * response headers and the RequestAction tag that matches a result to its request. Headers can be
 * set but have no getter here.
 */
package com.seldevo.msd.http.entity;

import org.apache.http.Header;

/**
 * 请求结果的公共部分：状态码、返回信息、响应头和请求类型
 */
public class BaseResponse
{
	private int statusCode;
	private String message;
	private Header[] headers;
	private RequestAction requestAction;

	public int getStatusCode()
	{
		return statusCode;
	}

	public void setStatusCode(int statusCode)
	{
		this.statusCode = statusCode;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setHeaders(Header[] headers)
	{
		this.headers = headers;
	}

	public RequestAction getRequestAction()
	{
		return requestAction;
	}

	public void setRequestAction(RequestAction requestAction)
	{
		this.requestAction = requestAction;
	}
}
