/*
 * Retrieves the event reminder list from the server. EventRemindList posts the request as JSON,
 * keeps the reply in resultString and returns it, or returns "NetworkError" when the post throws.
 * returnState gives the reply's status and returnEvenReminderReturnModel turns the same stored
 * reply into a model, both via ResolveData. Both must follow EventRemindList.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.EvenReminderReturnModel;
import com.peltera.CaringStar.Model.EventReminderRequestModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

/**
 * 获取事件提醒列表
 *
 */
public class EventRemindListDAL {
	private String resultString = null;
	private Gson gson;

	public String EventRemindList(EventReminderRequestModel requestModel) {
		gson = new GsonBuilder()
		.registerTypeAdapter(Date.class, new SQLDateSerializer())
		.setDateFormat(DateFormat.LONG).create();
		Log.i("HttpURLConnection", "EventRemindList:Json=" + gson.toJson(requestModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("Command/EventRemindList", gson.toJson(requestModel));
		try {
			// Stored before returning so the two reader methods can parse it later without the
			// caller passing it back.
			resultString = Connection.doPost();
			Log.i("HttpURLConnection", "EventRemindList:result=" + resultString);
			return resultString;
		} catch (Exception e) {
			e.printStackTrace();
			return "NetworkError";
		}		
	}
	
	public class SQLDateSerializer implements JsonSerializer<Date> {  
        @Override  
        public JsonElement serialize(Date src, Type typeOfSrc,  JsonSerializationContext serializationContext) {  
            return new JsonPrimitive(src.toString());  
        }  
    } 
	
	public int returnState() {
		ResolveData resolveData = new ResolveData();
		return resolveData.returnState(resultString);
	}
	
	/**
	 * Reads the stored reply, which is null until EventRemindList has received one.
	 */
	public  EvenReminderReturnModel returnEvenReminderReturnModel(){
		ResolveData resolveData = new ResolveData();
		 return resolveData.returnEvenReminderReturnModel(resultString);
	}
}
