/*
 * Success event whose resultContent is an untyped Object, so each subscriber casts it to the bean
 * or List its action returns.
 */
package com.seldevo.msd.http.entity;

/**
 * 请求成功，resultContent 为解析后的对象或对象列表
 */
public class ResponseSuccess extends BaseResponse
{
	private Object resultContent;

	public Object getResultContent()
	{
		return resultContent;
	}

	public void setResultContent(Object resultContent)
	{
		this.resultContent = resultContent;
	}
}
