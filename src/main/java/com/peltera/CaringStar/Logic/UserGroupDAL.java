/*
 * Fetches a user's group list by posting the model as JSON to the server path Group/UesrGroupList
 * and caching the reply. UserGroup fills resultString with the doPost result, or with
 * "NetworkError" when doPost throws. returnState and returnGroupListReturnModel both parse that
 * same cached string through a new ResolveData, so either one is meaningful only after UserGroup
 * has run.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.GroupListReturnModel;
import com.peltera.CaringStar.Model.GroupModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class UserGroupDAL
{
	private String resultString = null;
	public String UserGroup(GroupModel userGroupModel)
	{
		gson = new GsonBuilder()
	    .registerTypeAdapter(Date.class, new SQLDateSerializer())
	    .setDateFormat(DateFormat.LONG)
	    .create();
		Log.i("HttpURLConnection", "UesrGroupList:Json=" + gson.toJson(userGroupModel));
		// The path spelling must match the server route, and the log tag above uses the same
		// spelling.
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("Group/UesrGroupList", gson.toJson(userGroupModel));
		
		try
		{
			resultString = Connection.doPost();
			Log.i("HttpURLConnection", "UesrGroupList:result=" + resultString);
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
	 * Parses the whole cached response again, independently of returnState, so calling both parses
	 * the text twice.
	 */
	public GroupListReturnModel returnGroupListReturnModel()
	{
		ResolveData result = new ResolveData();
		return result.returnGroupListReturnModel(resultString);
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
