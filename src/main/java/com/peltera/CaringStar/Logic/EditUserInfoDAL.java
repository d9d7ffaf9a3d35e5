/*
 * Updates the user's profile on the server. EditUserInfo converts the UserInfoModel to JSON, posts
 * it to the user edit endpoint, stores the reply in resultString and returns it. An exception
 * during the post yields "NetworkError" and leaves resultString as it was. returnState derives the
 * status from resultString, so it reports on the last reply received.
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
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

/**
 * 更新用户信息
 *
 */
public class EditUserInfoDAL {
	private String resultString = null;
	private Gson gson;

	public String EditUserInfo(UserInfoModel userInfoModel) {
		gson = new GsonBuilder()
				.registerTypeAdapter(Date.class, new SQLDateSerializer())
				.setDateFormat(DateFormat.LONG).create();
		Log.i("HttpURLConnection", "EditUserInfo:Json=" + gson.toJson(userInfoModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("User/EditUserInfo",gson.toJson(userInfoModel));
		try {
			resultString = Connection.doPost();
			Log.i("HttpURLConnection", "EditUserInfo:result=" + resultString);
			return resultString;
		} catch (Exception e) {
			// The stack trace goes to standard error and the caller only sees the "NetworkError"
			// marker.
			e.printStackTrace();
			return "NetworkError";
		}		
	}
	
	public class SQLDateSerializer implements JsonSerializer<Date> {  
        @Override  
        public JsonElement serialize(Date src, Type typeOfSrc,  JsonSerializationContext serializationContext) {  
            // Keeps dates in the yyyy-mm-dd form of java.sql.Date.toString.
            return new JsonPrimitive(src.toString());  
        }  
    } 
	
	public int returnState() {
		ResolveData resolveData = new ResolveData();
		return resolveData.returnState(resultString);
	}
}
