/*
 * Posts a message-list request as JSON to ExceptionMessage/ExcdeptionListWhitoutCode and keeps the
 * raw reply for later parsing. ExcdeptionListWhitoutCode must run first, because it stores the
 * reply in resultString. returnState and returnExcdeptionListWhitoutCodeReturnModel each pass that
 * stored reply to a new ResolveData. java.sql.Date fields are serialized through
 * SQLDateSerializer.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.ExcdeptionListWhitoutCodeRequestModel;
import com.peltera.CaringStar.Model.ExcdeptionListWhitoutCodeReturnModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

/**
 * 获取消息列表（不区分异常类型）
 *
 */
public class ExcdeptionListWhitoutCodeDAL {
	private String resultString = null;
	private Gson gson;

	public String ExcdeptionListWhitoutCode(ExcdeptionListWhitoutCodeRequestModel requestModel) {
		gson = new GsonBuilder()
				.registerTypeAdapter(Date.class, new SQLDateSerializer())
				.setDateFormat(DateFormat.LONG).create();
		Log.i("HttpURLConnection", "ExcdeptionListWhitoutCode:Json=" + gson.toJson(requestModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("ExceptionMessage/ExcdeptionListWhitoutCode",gson.toJson(requestModel));
		try {
			// doPost catches its own exceptions and answers "NetworkError", so a failed request is
			// stored in resultString as that string and returned like any reply.
			resultString = Connection.doPost();
			Log.i("HttpURLConnection", "ExcdeptionListWhitoutCode:result=" + resultString);
			return resultString;
		} catch (Exception e) {
			e.printStackTrace();
			return "NetworkError";
		}		
	}
	
	public class SQLDateSerializer implements JsonSerializer<Date> {  
        @Override  
        public JsonElement serialize(Date src, Type typeOfSrc,  JsonSerializationContext serializationContext) {  
            // java.sql.Date.toString gives the yyyy-mm-dd form, so these fields go out as plain
            // date strings instead of in Gson's LONG date style.
            return new JsonPrimitive(src.toString());  
        }  
    } 
	
	public int returnState() {
		ResolveData resolveData = new ResolveData();
		return resolveData.returnState(resultString);
	}
	
	/**
	 * 消息列表
	 */
	public ExcdeptionListWhitoutCodeReturnModel returnExcdeptionListWhitoutCodeReturnModel() {
		ResolveData resolveData = new ResolveData();
		return resolveData.returnExcdeptionListWhitoutCodeReturnModel(resultString);
	}
}
