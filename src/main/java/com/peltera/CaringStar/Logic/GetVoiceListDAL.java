/*
 * Requests a voice file list by posting a VoiceRequestModel as JSON to Files/VoiceFileListByTime,
 * then exposes the reply as a status code or as a VoiceReturnModel. The reply lives in
 * resultString, so VoiceFileListByTime has to run before either reader; otherwise they parse null.
 * An exception from doPost yields the string NetworkError and leaves the last stored reply in
 * place.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.VoiceRequestModel;
import com.peltera.CaringStar.Model.VoiceReturnModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class GetVoiceListDAL {
	private String resultString = null;
	private Gson gson;
	
	/**
	 * 获取语音列表请求方法
	 * @param VoiceRequestModel 语音请求实体类
	 */
	public String VoiceFileListByTime(VoiceRequestModel VoiceRequestModel) {	
		gson =new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
		// The model is serialized twice, once for this log line and once for the request body,
		// both with the same gson.
		Log.i("HttpURLConnection","VoiceFileListByTime:Json="+gson.toJson(VoiceRequestModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("Files/VoiceFileListByTime", gson.toJson(VoiceRequestModel));
		try {
			resultString = Connection.doPost();
			Log.i("HttpURLConnection","VoiceFileListByTime:result="+resultString);
			return resultString;
		} catch (Exception e) {
			e.printStackTrace();
			return "NetworkError";
		}
	}
	

	/**
	 * 返回状态码
	 * @return 状态码
	 */
	public int returnState() {
		return new ResolveData().returnState(resultString);
	}	
	public VoiceReturnModel returnVoiceReturnModel(){
		VoiceReturnModel returnModel;
		try {
			returnModel = new ResolveData().returnVoiceReturnModel(resultString);
		} catch (Exception e) {
			// Unlike returnState, this reader catches any exception and returns a freshly
			// constructed VoiceReturnModel.
			returnModel = new VoiceReturnModel();
		}	
		return returnModel;	
	}
	/**
	 * Writes each java.sql.Date as its toString form, yyyy-mm-dd.
	 */
	public class SQLDateSerializer implements JsonSerializer<Date> {

		@Override
		public JsonElement serialize(Date date, Type arg1,
				JsonSerializationContext arg2) {
			return new JsonPrimitive(date.toString());
		}		
	}
}
