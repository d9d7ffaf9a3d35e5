/*
 * Uploads an image request model to the Person/SubmitImg endpoint as JSON and lets the caller read
 * the status and message from the reply. SubmitImg posts the model and keeps the reply in the
 * resultString field; returnState and returnMessage each pass that field to ResolveData. A failure
 * also stores "NetworkError" in the field, so both readers then parse that marker instead of an
 * older reply.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.SubmitImgRequestModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.text.DateFormat;

public class SubmitImgDAL {
	
	private String resultString = null;
	private Gson gson;
	
	/**
	 * return Json String
	 * @param mSubmitImgRequestModel
	 * @return
	 */
	public  String SubmitImg(SubmitImgRequestModel mSubmitImgRequestModel)
	{
        gson = new GsonBuilder().registerTypeAdapter(java.sql.Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "SubmitImg:Json=" + gson.toJson(mSubmitImgRequestModel));
        HttpURLConnectionJson Connection = new HttpURLConnectionJson("Person/SubmitImg", gson.toJson(mSubmitImgRequestModel));
        String resultString;
        try {
			resultString = Connection.doPost();
			this.resultString = resultString;
			Log.i("HttpURLConnection", "SubmitImg:result=" + resultString);
		} catch (Exception e) {
			resultString ="NetworkError";
			// Keeps the field in step with the return value, so a stale reply is never parsed
			// after a failure.
			this.resultString = resultString;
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
	
	
	public String returnMessage()
	{
		ResolveData mResolveData = new ResolveData();
		return mResolveData.returnMessage(resultString);
	}
	
	
	public class SQLDateSerializer implements JsonSerializer<java.sql.Date> {
		public JsonElement serialize(java.sql.Date src, Type typeOfSrc, JsonSerializationContext context) {
			return new JsonPrimitive(src.toString());
		}
	}
}
