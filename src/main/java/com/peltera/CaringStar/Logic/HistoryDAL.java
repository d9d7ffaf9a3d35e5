/*
 * Fetches location history points by posting a HistoryModel as JSON to Location/History and
 * keeping the reply. History must be called before returnReturnHistoryListModel, which parses the
 * stored resultString through ResolveData; this class has no status reader, and it does not catch
 * parse errors. On a failed post the method returns NetworkError and resultString is left
 * unchanged.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.HistoryModel;
import com.peltera.CaringStar.Model.ReturnHistoryListModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class HistoryDAL {
	private String resultString = null;
	private Gson gson;
	
	/**
	 * 历史点请求方法
	 * @param historyModel 历史点请求实体类
	 */
	public String History(HistoryModel historyModel) {
		gson =new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
		// The log tag is DeviceHistory although the endpoint is Location/History, so search the
		// logs by that tag.
		Log.i("HttpURLConnection","DeviceHistory:Json="+gson.toJson(historyModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("Location/History", gson.toJson(historyModel));
		try {
			resultString = Connection.doPost();
			Log.i("HttpURLConnection","DeviceHistory:result="+resultString);
			return resultString;
		} catch (Exception e) {
			e.printStackTrace();
			return "NetworkError";
		}
	}
	
	public ReturnHistoryListModel returnReturnHistoryListModel(){
		return new ResolveData().returnReturnHistoryListModel(resultString);	
	}


	/**
	 * Inner class, so each instance carries a reference to its HistoryDAL; a date becomes its
	 * toString text, yyyy-mm-dd.
	 */
	public class SQLDateSerializer implements JsonSerializer<Date> {

		@Override
		public JsonElement serialize(Date date, Type arg1,
				JsonSerializationContext arg2) {
			return new JsonPrimitive(date.toString());
		}
		
	}

}
