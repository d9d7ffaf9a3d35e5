/*
 * Fetches the time zone list by posting a LanguageanRequestModel to the DataList/TimeZoneList
 * endpoint as JSON. The method named TimeZoneListDAL is an ordinary method, not a constructor,
 * because it declares a String return type. It posts the model and keeps the reply in the
 * resultString field. returnState and returnTimeZoneListModel then parse that field through
 * ResolveData.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.LanguageanRequestModel;
import com.peltera.CaringStar.Model.TimeZoneListModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.text.DateFormat;

public class TimeZoneListDAL {
	
	private String resultString = null;
	private Gson gson;
	
	public String TimeZoneListDAL(LanguageanRequestModel mLanguageanRequestModel)
	{
        gson = new GsonBuilder().registerTypeAdapter(java.sql.Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "TimeZoneList:Json="+gson.toJson(mLanguageanRequestModel));
        HttpURLConnectionJson Connection = new HttpURLConnectionJson("DataList/TimeZoneList",gson.toJson(mLanguageanRequestModel));
        String resultString;
        try {
			resultString = Connection.doPost();
			this.resultString = resultString;
			Log.i("HttpURLConnection", "TimeZoneList:result="+resultString);
		} catch (Exception e) {
			resultString ="NetworkError";
			// On failure the field is cleared to null, so the parsers see no reply rather than the
			// previous one or the marker string.
			this.resultString = null;
			e.printStackTrace();
		}
        return resultString;
	}
	
	public int returnState()
	{
		ResolveData mResolveData = new ResolveData();
		return mResolveData.returnState(resultString);
	}
	
	public TimeZoneListModel returnTimeZoneListModel()
	{
		ResolveData mResolveData = new ResolveData();
		// Parses the stored reply anew on each call.
		return mResolveData.returnTimeZoneListModel(resultString);
	}
	
	public class SQLDateSerializer implements JsonSerializer<java.sql.Date> {
		
		public JsonElement serialize(java.sql.Date src, Type typeOfSrc, JsonSerializationContext context) {
		    return new JsonPrimitive(src.toString());	       
		}
	}
}
