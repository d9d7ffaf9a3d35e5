/*
 * Sends a device information model to the Person/SavePersonProfile endpoint as JSON and lets the
 * caller check the server status afterwards. SavePersonProfile posts the model and records the
 * reply in the resultString field. returnState then passes that field to ResolveData, so it must
 * be called after a post.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.DeviceInformationReturnModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.text.DateFormat;

public class SavePersonProfileDAL {
	
	private String resultString = null;
	private Gson gson;
	
	public  String SavePersonProfile(DeviceInformationReturnModel mData)
	{
		// Starts empty but is overwritten on both paths: with the reply on success and with
		// "NetworkError" on failure.
		String returnResult = "";
        gson = new GsonBuilder().registerTypeAdapter(java.sql.Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "SavePersonProfile:Json=" + gson.toJson(mData));
        HttpURLConnectionJson Connection = new HttpURLConnectionJson("Person/SavePersonProfile", gson.toJson(mData));
        String resultString;
        try {
			resultString = Connection.doPost();

			this.resultString = resultString;
			Log.i("HttpURLConnection", "SavePersonProfile:result=" + resultString);
			returnResult = resultString;
		} catch (Exception e) {
			// The field is not updated here, so returnState reports on the prior reply, or on null
			// if there is none.
			resultString ="NetworkError";
			returnResult = resultString;
			e.printStackTrace();
		}
        return returnResult;
	}
	
public int returnState()
	
	{
		ResolveData mResolveData = new ResolveData();
		int intState = mResolveData.returnState(resultString);
		return intState;
	}
	
/**
 * Writes a java.sql.Date as its toString text, the yyyy-mm-dd form, instead of the builder's long
 * date style.
 */
public class SQLDateSerializer implements JsonSerializer<java.sql.Date> {
		
		public JsonElement serialize(java.sql.Date src, Type typeOfSrc, JsonSerializationContext context) {
		    return new JsonPrimitive(src.toString());	       
		}
	}
}
