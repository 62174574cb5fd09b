/*
 * Sends POST requests through one shared asynchronous HTTP client and reports each outcome on the
 * default EventBus instead of returning it. The statusCode field of each JSON body decides whether
 * a request succeeded, and success content is parsed with Gson into the caller's class, as one
 * object or as a list. Each request posts a success or failure event, then a completion event with
 * the same RequestAction, so subscribers can match events to requests by action. The client, its
 * timeout and the bus are shared by all callers through one lazily created instance.
 */
package com.seldevo.msd.http;

import android.content.Context;
import android.util.Log;

import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.http.entity.RequestAction;
import com.seldevo.msd.http.entity.ResponseComplete;
import com.seldevo.msd.http.entity.ResponseFailure;
import com.seldevo.msd.http.entity.ResponseSuccess;
import com.seldevo.msd.http.interfaces.IRequester;
import com.seldevo.msd.utils.NetWorkConnectionUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Requester implements IRequester
{

	/**
	 * JSON中的状态码字段名称
	 */
	public static final String TAG_STATUS_CODE = "statusCode";
	/**
	 * JSON中的返回信息内容字段名称
	 */
	public static final String TAG_MESSAGE = "message";
	/**
	 * JSON中的返回数据内容字段名称
	 */
	public static final String TAG_OBJECT = "object";
	/**
	 * JSON中的返回相同的多个数据内容字段名称
	 */
	public static final String TAG_OBJECTS = "objects";
	/**
	 * 默认超时时间
	 */
	public static final int VALUE_DEFAULT_TIME_OUT = 30 * 1000;

	private EventBus eventBus;
	private Context context;
	private AsyncHttpClient httpClient;
	/**
	 * Volatile lets the double-checked locking in getInstance work, so no thread sees a half-built
	 * instance through this field.
	 */
	private static volatile IRequester requester = null;
	private Gson gson;

	private Requester(Context context)
	{
		this.context = context;
		httpClient = new AsyncHttpClient();
		// The timeout is in milliseconds, 30 * 1000 = 30000, and applies to every request until
		// setTimeOut changes it.
		httpClient.setTimeout(VALUE_DEFAULT_TIME_OUT);
		eventBus = EventBus.getDefault();
		gson = new Gson();
	}

	/**
	 * Only the Context from the first call is stored; once the instance exists, later arguments
	 * are ignored.
	 */
	public static IRequester getInstance(Context context)
	{
		if (requester == null)
		{
			synchronized (Requester.class)
			{
				if (requester == null)
				{
					requester = new Requester(context);
				}
			}
		}
		return requester;
	}

	/**
	 * Throws if statusCode or message is missing, or if the content does not parse into clazz.
	 * "object" wins over "objects", and each array element is parsed into clazz separately. If
	 * neither key is present, the content is a placeholder string. With a null clazz, no content is
	 * set.
	 */
	private ResponseSuccess createResponseSuccess(JSONObject jsonObject, Class<?> clazz, Header[] headers, RequestAction requestAction) throws JSONException
	{
		Log.i("mall","成功json：" + jsonObject );
		ResponseSuccess rs = null;
		try
		{
			rs = new ResponseSuccess();
			rs.setStatusCode(jsonObject.getInt(TAG_STATUS_CODE));
			rs.setMessage(jsonObject.getString(TAG_MESSAGE));
			rs.setHeaders(headers);
			rs.setRequestAction(requestAction);
			if (clazz != null)
			{
				if (jsonObject.has(TAG_OBJECT))
				{
					rs.setResultContent(gson.fromJson(jsonObject.getString(TAG_OBJECT), clazz));
				}
				else if (jsonObject.has(TAG_OBJECTS))
				{
					JSONArray objects = jsonObject.getJSONArray(TAG_OBJECTS);
					int length = objects.length();
					List<Object> resultList = new ArrayList<Object>();
					for (int i = 0; i < length; i++)
					{
						resultList.add(gson.fromJson(objects.getString(i), clazz));
					}
					rs.setResultContent(resultList);
				}
				else
				{
					rs.setResultContent("服务器未返回数据");
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			throw e;
		}
		return rs;
	}

	/**
	 * The message is either the server's message field or a text built from the action's
	 * description.
	 */
	private ResponseFailure createResponseFailure(int statusCode, Header[] headers, String responseString, RequestAction requestAction)
	{
		ResponseFailure rf = new ResponseFailure();
		rf.setStatusCode(statusCode);
		rf.setHeaders(headers);
		rf.setMessage(responseString);
		rf.setRequestAction(requestAction);
		return rf;
	}

	@Override
	public <T> void sendDefaultRequest(String url, Class<T> clazz, RequestAction action)
	{
		// Delegates with null params, so the POST carries no form parameters.
		sendDefaultRequest(url, null, clazz, action);
	}
	@Override
	public <T> void sendDefaultRequest(String url, RequestParams params, final Class<T> clazz, final RequestAction action)
	{
		// Only URLs containing "action?" have their spaces replaced with URLEncoder's form of a
		// space, so "a b" becomes "a+b". This runs before toServer, so only the caller's part of
		// the URL is rewritten.
		if (url.contains("action?"))
		{
			url = url.replace(" ", URLEncoder.encode(" "));
		}
		url = MallApplication.toServer(url);
		Log.i("json", url);
		Log.i("mall", url);
		httpClient.post(context, url, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				try
				{
					String result = new String(responseBody, "UTF-8");
					JSONObject json = new JSONObject(result);
					Log.i("json", result);
					// 响应体中返回的状态码
					int code = json.getInt(TAG_STATUS_CODE);
					// Success or failure is decided by the statusCode in the body, not the HTTP
					// status. A body that is not JSON, lacks statusCode or message, or whose content
					// does not parse is posted as a failure, as in onFailure.
					if (code == StatusCode.REQUEST_SUCCESS)
					{
						eventBus.post(createResponseSuccess(json, clazz, headers, action));
					}
					else
					{
						eventBus.post(createResponseFailure(code, headers, json.getString(TAG_MESSAGE), action));
					}
					// The completion event follows the success or failure event on both branches
					// and carries the body's code, not the HTTP status.
					eventBus.post(new ResponseComplete(code, headers, json.getString(TAG_MESSAGE), action));
				}
				catch (JSONException | UnsupportedEncodingException | JsonParseException e)
				{
					e.printStackTrace();
					// The HTTP status is used here because no body code could be read.
					String message = "服务器异常," + action.description + "失败";
					eventBus.post(createResponseFailure(statusCode, headers, message, action));
					eventBus.post(new ResponseComplete(statusCode, headers, message, action));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				Log.i("json",statusCode +"");
				String message = "";
				error.printStackTrace();
				// A status of 0 means no HTTP response arrived, so the network check separates no
				// connection from an unreachable server.
				if (statusCode == 0)
				{
					if (!NetWorkConnectionUtil.isNetworkConnected(context))
					{
						message = "网络连接异常," + action.description + "失败";
					}
					else
					{
						message = "连接服务器失败," + action.description + "失败";
					}
				}
				else
				{
					// Any real HTTP error status gets the same server-error text, whatever the
					// code.
					message = "服务器异常," + action.description + "失败";
				}
				eventBus.post(createResponseFailure(statusCode, headers, message, action));
				eventBus.post(new ResponseComplete(statusCode, headers, message, action));
			}

		});
	}

	@Override
	public void cancelAllRequests(boolean mayInterruptIfRunning)
	{
		if (httpClient != null)
		{
			// The client is shared, so this cancels requests started by every caller, not just the
			// current screen.
			httpClient.cancelAllRequests(mayInterruptIfRunning);
		}

	}

	@Override
	public void setTimeOut(int value)
	{
		if (httpClient != null)
		{
			httpClient.setTimeout(value);
		}
	}

	@Override
	public void downloadFile(String url, FileAsyncHttpResponseHandler responseHandler)
	{
		// The handler's callbacks run on the client's pool thread rather than a Looper thread.
		responseHandler.setUsePoolThread(true);
		// The file request is sent without a Context or params, and no EventBus events are posted,
		// so results reach only the given handler.
		httpClient.post(MallApplication.toServer(url), responseHandler);
	}
}
