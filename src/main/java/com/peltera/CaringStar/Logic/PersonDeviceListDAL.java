/*
 * Fetches a device list: PersonDeviceList posts a DeviceListRequestModel as JSON to
 * Device/PersonDeviceList and stores the reply in resultString. returnState and
 * returnDeviceListReturnModel then parse that same stored text, so they reflect the latest
 * successful post and must be called after it. A failing post yields NetworkError, and the stored
 * reply stays as it was.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.DeviceListRequestModel;
import com.peltera.CaringStar.Model.DeviceListReturnModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class PersonDeviceListDAL {
	private String resultString = null;
	private Gson gson;
	
	/**
	 * 我的设备列表请求方法
	 * @param DeviceListRequestModel 设备列表请求实体类
	 */
	public String PersonDeviceList(DeviceListRequestModel DeviceListRequestModel) {	
		// A new Gson is built for each request; the gson field is read only inside this method.
		gson =new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
		Log.i("HttpURLConnection","PersonDeviceList:Json="+gson.toJson(DeviceListRequestModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("Device/PersonDeviceList", gson.toJson(DeviceListRequestModel));
		try {
			resultString = Connection.doPost();
			Log.i("HttpURLConnection","PersonDeviceList:result="+resultString);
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
	public DeviceListReturnModel returnDeviceListReturnModel(){
		// Exceptions from parsing are not caught here and pass to the caller.
		return new ResolveData().returnDeviceListReturnModel(resultString);
	}
	public class SQLDateSerializer implements JsonSerializer<Date> {

		@Override
		public JsonElement serialize(Date date, Type arg1,
				JsonSerializationContext arg2) {
			return new JsonPrimitive(date.toString());
		}
		
	}
}
