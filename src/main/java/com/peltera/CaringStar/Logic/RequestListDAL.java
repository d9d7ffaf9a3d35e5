/*
 * Posts a share-request list query to the AuthShare/RequestList endpoint as JSON and keeps the raw
 * reply so ResolveData can parse it later. RequestList must run first: it serializes the request
 * model, posts it, and stores the reply in the resultString field. returnState and
 * returnRequestListReturnModel then hand that field to ResolveData. A failed post returns the
 * marker "NetworkError" but leaves the field as it was, so the parsing methods still see the
 * previous reply or null.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.RequestListRequestModel;
import com.peltera.CaringStar.Model.RequestListReturnModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.text.DateFormat;

/**
 * 分享请求列表
 */
public class RequestListDAL {
	
	/**
	 * Raw reply of the last successful post; null until one succeeds.
	 */
	private String resultString = null;
	private Gson gson;
	
	/**
	 * return Json String
	 * @param mRequestListRequestModel
	 * @return
	 */
	public  String RequestList(RequestListRequestModel mRequestListRequestModel)
	{
        // Rebuilt on each call; java.sql.Date fields go through the inner serializer, and
        // java.util.Date fields use the DateFormat.LONG style.
        gson = new GsonBuilder().registerTypeAdapter(java.sql.Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "RequestList:Json=" + gson.toJson(mRequestListRequestModel));
        HttpURLConnectionJson Connection = new HttpURLConnectionJson("AuthShare/RequestList", gson.toJson(mRequestListRequestModel));
        String resultString;
        try {
			resultString = Connection.doPost();

			this.resultString = resultString;
			Log.i("HttpURLConnection", "RequestList:result=" + resultString);
		} catch (Exception e) {
			resultString ="NetworkError";
			e.printStackTrace();
		}
        return resultString;
	}
	
	/**
	 * return state
	 * @return
	 */
	public int returnState()
	{
		ResolveData mResolveData = new ResolveData();
		return mResolveData.returnState(resultString);
	}
	
	/**
	 * return RequestListReturnModel
	 * @return
	 */
	public RequestListReturnModel returnRequestListReturnModel()
	{
		ResolveData mResolveData = new ResolveData();
		return mResolveData.returnRequestListReturnModel(resultString);
	}
	
	public class SQLDateSerializer implements JsonSerializer<java.sql.Date> {
		public JsonElement serialize(java.sql.Date src, Type typeOfSrc, JsonSerializationContext context) {
			return new JsonPrimitive(src.toString());
		}
	}
}
