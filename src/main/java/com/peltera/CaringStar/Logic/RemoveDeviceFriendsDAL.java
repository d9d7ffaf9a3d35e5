/*
 * Removes device friends by posting a TouchMakeFriendListRequestModel as JSON to
 * Device/RemoveDeviceFriends. Only a status code is read back: returnState parses the resultString
 * stored by RemoveDeviceFriends, so it must be called afterwards. When doPost throws, the method
 * returns NetworkError and resultString keeps its earlier value, which returnState would then
 * parse.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.TouchMakeFriendListRequestModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class RemoveDeviceFriendsDAL {
	private String resultString = null;
	private Gson gson;
	
	/**
	 * 删除设备好友请求
	 * @param shareListModel 请求实体类
	 */
	public String RemoveDeviceFriends(TouchMakeFriendListRequestModel shareListModel) {
		gson =new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
		// The full request and reply bodies go to the info log under the HttpURLConnection tag.
		Log.i("HttpURLConnection","RemoveDeviceFriends:Json="+gson.toJson(shareListModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("Device/RemoveDeviceFriends", gson.toJson(shareListModel));
		try {
			resultString = Connection.doPost();
			Log.i("HttpURLConnection","RemoveDeviceFriends:result="+resultString);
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
	 * Writes a java.sql.Date as its toString text when the request body is built.
	 */
	public class SQLDateSerializer implements JsonSerializer<Date> {

		@Override
		public JsonElement serialize(Date date, Type arg1,
				JsonSerializationContext arg2) {
			return new JsonPrimitive(date.toString());
		}		
	}
}
