/*
 * Requests user information by posting the model as JSON to User/UserInfo and keeps the raw reply
 * for the reader methods. UserInfo stores the doPost result in resultString, or "NetworkError" if
 * doPost throws. returnState and returnUserInfoReturnModel each parse that stored string through a
 * new ResolveData. Call UserInfo first, because both readers see only what the last request left
 * behind.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.UserInfoModel;
import com.peltera.CaringStar.Model.UserInfoReturnModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class UserInfoDAL
{
	private String resultString = null;
	public String UserInfo(UserInfoModel userInfoModel)
	{
		gson = new GsonBuilder()
	    .registerTypeAdapter(Date.class, new SQLDateSerializer())
	    .setDateFormat(DateFormat.LONG)
	    .create();
		Log.i("HttpURLConnection", "UserInfo:Json=" + gson.toJson(userInfoModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("User/UserInfo", gson.toJson(userInfoModel));
		
		try
		{
			// The response is assigned to the field before logging, so returnState and
			// returnUserInfoReturnModel can read it after this method returns.
			resultString = Connection.doPost();
			Log.i("HttpURLConnection", "UserInfo:result=" + resultString);
			return resultString;
		}
        catch (Exception e)
		{  
            e.printStackTrace();  
            resultString = "NetworkError";
            return resultString;
        }	
	}
	public int returnState()
	{
		ResolveData result = new ResolveData();
		return result.returnState(resultString);
	}
	
	/**
	 * Returns a model built from the stored reply; after a failed request that reply is the
	 * "NetworkError" text.
	 */
	public UserInfoReturnModel returnUserInfoReturnModel()
	{
		ResolveData result = new ResolveData();
		return result.returnUserInfoReturnModel(resultString);
	}
	
	private Gson gson;
	
	public class SQLDateSerializer implements JsonSerializer<Date>
	{
		public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context)
		{
			return new JsonPrimitive(src.toString());
		}
	}
}
