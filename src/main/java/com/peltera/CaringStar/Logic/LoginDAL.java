/*
 * Logs a user in by posting a LoginModel as JSON to User/Login and keeping the raw reply in
 * resultString. Login must be called first. returnState, returnloginType,
 * returnLoginUserInfoModel, returnLoginDeviceInfoModel and returnAccessToken each pass the stored
 * reply to a new ResolveData, so every call reparses the same response. A failed request leaves
 * "NetworkError" as the stored reply.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.LoginDeviceInfoModel;
import com.peltera.CaringStar.Model.LoginModel;
import com.peltera.CaringStar.Model.LoginUserInfoModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

/**
 * 账号密码登录
 */
public class LoginDAL
{
	private String resultString = null;
	
	public String Login(LoginModel loginModel)
	{
		gson = new GsonBuilder()
	    .registerTypeAdapter(Date.class, new SQLDateSerializer())
	    .setDateFormat(DateFormat.LONG)
	    .create();
		// The request carries the password, so only the account is logged
		Log.i("HttpURLConnection", "Login:Name=" + loginModel.Name);
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("User/Login", gson.toJson(loginModel));
		
		try
		{
			resultString = Connection.doPost();
			// The result carries the access token, so only its size is logged
			Log.i("HttpURLConnection", "Login:result length=" + (resultString == null ? 0 : resultString.length()));
			return resultString;
		}
        catch (Exception e)
		{  
            e.printStackTrace();  
            // The marker is stored as well as returned, so the later return methods do not parse
            // an older reply.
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
	 * Constant names the login types: LoginType_User is 0 and LoginType_Device is 1.
	 */
	public int returnloginType()
	{
		ResolveData result = new ResolveData();
		return result.returnloginType(resultString);
	}
	
	/**
	 * 登录用户信息
	 */
	public LoginUserInfoModel returnLoginUserInfoModel()
	{
		ResolveData result = new ResolveData();
		return result.returnLoginUserInfoModel(resultString);
	}
	
	/**
	 * 登录设备信息
	 */
	public LoginDeviceInfoModel returnLoginDeviceInfoModel()
	{
		ResolveData result = new ResolveData();
		return result.returnLoginDeviceInfoModel(resultString);
	}
	
	public String returnAccessToken()
	{
		ResolveData result = new ResolveData();
		return result.returnAccessToken(resultString);
	}
	
	/**
	 * Rebuilt on every Login call, and only that call uses it.
	 */
	private Gson gson;
	
	public class SQLDateSerializer implements JsonSerializer<Date>
	{
		/**
		 * Writes a java.sql.Date as its toString text instead of in the format set on the builder.
		 */
		public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context)
		{
			return new JsonPrimitive(src.toString());
		}
	}
}
