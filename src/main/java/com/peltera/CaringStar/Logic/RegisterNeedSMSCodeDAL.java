/*
 * Posts a RegisterModel as JSON to User/RegisterNeedSMSCode and stores the reply in resultString.
 * returnState, returnUserId, returnAccessToken, returnRegisterUserModel and
 * returnValidateThirdReturnModel each parse that reply again through ResolveData, so all of them
 * must be called after the request. If doPost throws, NetworkError is returned and the prior reply
 * is kept.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.RegisterModel;
import com.peltera.CaringStar.Model.RegisterUserModel;
import com.peltera.CaringStar.Model.ValidateThirdReturnModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class RegisterNeedSMSCodeDAL {
	private String resultString = null;
	private Gson gson;
	
	/**
	 * 注册并发送验证码请求方法
	 * @param registerModel 注册请求实体类
	 */
	public String RegisterNeedSMSCode(RegisterModel registerModel) {
		// Same builder setup as the other request classes; java.sql.Date goes through
		// SQLDateSerializer.
		gson =new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
		// 请求和返回内容含有账号凭据，不写入日志
		Log.i("HttpURLConnection","User/RegisterNeedSMSCode:Json sent");
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("User/RegisterNeedSMSCode", gson.toJson(registerModel));
		try {
			resultString = Connection.doPost();
			Log.i("HttpURLConnection","User/RegisterNeedSMSCode:result received");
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
	
	/**
	 * 返回注册Id
	 * @return Id主键
	 */
	public int returnUserId() {
		return new ResolveData().returnUserId(resultString);
	}
	
	/**
	 * 返回AccessToken
	 * @return 访问密钥
	 */
	public String returnAccessToken() {
		// Returns the token from the stored reply; each call parses resultString afresh.
		return new ResolveData().returnAccessToken(resultString);
	}
	
	/**
	 * 返回Json注册反馈
	 * @return RegisterUserModel注册反馈
	 */
	public RegisterUserModel returnRegisterUserModel() {
		return new ResolveData().returnRegisterUserModel(resultString);
	}
	public ValidateThirdReturnModel returnValidateThirdReturnModel(){
		 // Uses the same stored reply as returnRegisterUserModel but maps it to
		 // ValidateThirdReturnModel.
		 return new ResolveData().returnValidateThirdReturnModel(resultString);
	} 

	/**
	 * Inner class; a java.sql.Date becomes its toString value, yyyy-mm-dd.
	 */
	public class SQLDateSerializer implements JsonSerializer<Date> {

		@Override
		public JsonElement serialize(Date date, Type arg1,
				JsonSerializationContext arg2) {
			return new JsonPrimitive(date.toString());
		}
		
	}
}
