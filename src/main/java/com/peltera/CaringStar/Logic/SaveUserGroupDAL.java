/*
 * Adds a member to a group by posting a group list model to the Group/SaveUserGroup endpoint as
 * JSON. SaveUserGroup stores the raw reply in the resultString field. returnState and returnId
 * each build a ResolveData to read the status code or the assigned id out of that same reply. Both
 * readers depend on a prior successful post; before one, they pass null.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.GroupListModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.text.DateFormat;

/**
 * 添加组成员
 */
public class SaveUserGroupDAL {
	
	private String resultString = null;
	private Gson gson;
	
	/**
	 * 添加成员
	 * @param mGroupListModel
	 * @return
	 */
	public String SaveUserGroup(GroupListModel mGroupListModel)
	{
		gson = new GsonBuilder().registerTypeAdapter(java.sql.Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "SaveUserGroup:Json="+gson.toJson(mGroupListModel));
        HttpURLConnectionJson Connection = new HttpURLConnectionJson("Group/SaveUserGroup",gson.toJson(mGroupListModel));
        String resultString;
        try {
			resultString = Connection.doPost();
			// Assigning the field is what makes the reply visible to returnState and returnId; the
			// local variable shadows it.
			this.resultString = resultString;
			Log.i("HttpURLConnection", "SaveUserGroup:result="+resultString);
		} catch (Exception e) {
			resultString ="NetworkError";
			e.printStackTrace();
		}		
        return resultString;
	}
	
	/**
	 * 返回状态
	 * @return
	 */
	public int returnState()
	{
		ResolveData mResolveData = new ResolveData();
		return mResolveData.returnState(resultString);
	}
	
	/**
	 * 返回ID
	 * @return
	 */
	public int returnId()
	{
		// Reads the id from the stored reply, not from the model that was sent.
		ResolveData mResolveData = new ResolveData();
		return mResolveData.returnId(resultString);
	}
	
	public class SQLDateSerializer implements JsonSerializer<java.sql.Date> {
		
		public JsonElement serialize(java.sql.Date src, Type typeOfSrc, JsonSerializationContext context) {
		    return new JsonPrimitive(src.toString());	       
		}
	}
}
