/*
 * Posts a LanguageanRequestModel as JSON to DataList/LanguageList and keeps the response for
 * returnState and returnLanguageanListModel, both of which parse resultString through ResolveData.
 * The request has to be sent first; before that the readers receive null. A post that throws
 * returns NetworkError and keeps any previous response.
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
import com.peltera.CaringStar.Model.ReturnLanguageanListModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class LanguageanDAL {
	private String resultString = null;
	private Gson gson;
	
	/**
	 * 获取一组语言列表请求方法
	 * @param LanguageanRequestModel 请求一组语言列表实体类
	 */
	public String LanguageanDAL(LanguageanRequestModel LanguageanRequestModel) {
		gson =new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
		Log.i("HttpURLConnection","LanguageanList:Json="+gson.toJson(LanguageanRequestModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("DataList/LanguageList", gson.toJson(LanguageanRequestModel));
		try {
			resultString = Connection.doPost();
			Log.i("HttpURLConnection","LanguageanList:result="+resultString);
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
	public ReturnLanguageanListModel returnLanguageanListModel(){
		return new ResolveData().returnLanguageanListModel(resultString);
	}
	/**
	 * Serializes java.sql.Date as its toString value; it is registered for that exact class only.
	 */
	public class SQLDateSerializer implements JsonSerializer<Date> {

		@Override
		public JsonElement serialize(Date date, Type arg1,
				JsonSerializationContext arg2) {
			return new JsonPrimitive(date.toString());
		}		
	}
}
