/*
 * Contract for HTTP requests whose parsed results are delivered as event-bus events rather than
 * return values. Each request carries a RequestAction tag so subscribers can match it. The
 * contract also covers cancelling, timeouts and file downloads.
 */
package com.seldevo.msd.http.interfaces;

import com.seldevo.msd.http.entity.RequestAction;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求接口，结果通过EventBus发送
 */
public interface IRequester
{
	<T> void sendDefaultRequest(String url, Class<T> clazz, RequestAction action);

	<T> void sendDefaultRequest(String url, RequestParams params, Class<T> clazz, RequestAction action);

	void cancelAllRequests(boolean mayInterruptIfRunning);

	void setTimeOut(int value);

	void downloadFile(String url, FileAsyncHttpResponseHandler responseHandler);
}
