/*
 * Thin wrappers that send a JSON body by POST through HttpURLConnectionJson; getLocationInfo wraps
 * the address in a one-field {"Address": ...} object, logs it, and posts it to the
 * Location/SearchAddress path, returning the raw reply text.
 */
package com.peltera.CaringStar.Util;

import android.util.Log;

import com.google.gson.JsonObject;

/**
 * 网络请求工具：与 HttpURLConnectionJson 相同的服务器地址和方式
 */
public class HttpUtils
{
	/**
	 * POST json 到服务器接口 path，返回应答内容（失败返回 "NetworkError"）
	 */
	public static String queryStringForPost1(String path, String json)
	{
		return new HttpURLConnectionJson(path, json).doPost();
	}

	/**
	 * 按地址搜索位置，应答为 {status, result:[{name, location:{lat,lng}}]}
	 */
	public static String getLocationInfo(String address)
	{
		JsonObject json = new JsonObject();
		json.addProperty("Address", address);
		Log.i("HttpURLConnection", "getLocationInfo:Json=" + json.toString());
		return queryStringForPost1("Location/SearchAddress", json.toString());
	}
}
