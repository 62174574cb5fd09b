package com.seldevo.msd.http.entity;

/**
 * 请求失败
 */
public class ResponseFailure extends BaseResponse
{
}
