/*
 * Validates a third-party login by posting the model as JSON to ThirdParty/ValidateThird and keeps
 * the raw reply in resultString. ValidateThirdModel performs the request and stores either the
 * doPost result or "NetworkError". The readers below (state, user id, login type, user and device
 * info, registration info, the full return model and the access token) each build a new
 * ResolveData and parse that same stored string independently. None of them sends a request, so
 * ValidateThirdModel must run first. Otherwise they parse null, and after a failure they parse
 * "NetworkError".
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
import com.peltera.CaringStar.Model.LoginUserInfoModel;
import com.peltera.CaringStar.Model.RegisterUserModel;
import com.peltera.CaringStar.Model.ValidateThirdModel;
import com.peltera.CaringStar.Model.ValidateThirdReturnModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class ValidateThirdDAL
{
	private String resultString = null;
	
	/**
	 * The method shares its name with the model type it takes, and Java keeps the two apart by
	 * context.
	 */
	public String ValidateThirdModel(ValidateThirdModel validateThirdModel)
	{
		gson = new GsonBuilder()
	    .registerTypeAdapter(Date.class, new SQLDateSerializer())
	    .setDateFormat(DateFormat.LONG)
	    .create();
		Log.i("HttpURLConnection", "ValidateThird:Json=" + gson.toJson(validateThirdModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("ThirdParty/ValidateThird", gson.toJson(validateThirdModel));
		
		try
		{
			resultString = Connection.doPost();
			// The result carries the access token, so only its size is logged
			Log.i("HttpURLConnection", "ValidateThird:result length=" + (resultString == null ? 0 : resultString.length()));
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
	 * Like every reader in this class, this re-parses the whole stored reply, so reading several
	 * fields parses it several times.
	 */
	public int returnUserId()
	{
		ResolveData result = new ResolveData();
		return result.returnUserId(resultString);
	}
	
	/**
	 * The lower-case "l" in the name is how callers must refer to it.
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
	
	public LoginDeviceInfoModel returnLoginDeviceInfoModel()
	{
		ResolveData result = new ResolveData();
		return result.returnLoginDeviceInfoModel(resultString);
	}
	
	/**
	 * 用户注册信息
	 */
	public RegisterUserModel returnRegisterUserModel()
	{
		ResolveData result = new ResolveData();
		return result.returnRegisterUserModel(resultString);
	}
	
	/**
	 * Gives the full parsed reply, which covers what the single-field readers return one at a
	 * time.
	 */
	public ValidateThirdReturnModel returnValidateThirdReturnModel()
	{
		ResolveData result = new ResolveData();
		return result.returnValidateThirdReturnModel(resultString);
	}
	
	/**
	 * Reads the token from the stored reply. That reply is logged only by length above, so this
	 * accessor is the way to get at the token text.
	 */
	public String returnAccessToken()
	{
		ResolveData result = new ResolveData();
		return result.returnAccessToken(resultString);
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
