/*
 * Sends a third-party unbinding request to the server path ThirdParty/UnBindThirdParty and keeps
 * the reply for later reading. UnBindThirdParty turns the model into JSON, passes it to
 * HttpURLConnectionJson and stores what doPost returns in resultString. If doPost throws, it
 * stores the text "NetworkError" instead. returnState only parses that stored string, so it must
 * be called after UnBindThirdParty; before any request it sees null.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.ValidateThirdModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class UnBindThirdPartyDAL
{
    private String resultString = null;
	
	public String UnBindThirdParty(ValidateThirdModel validateThirdModel)
	{
		gson = new GsonBuilder()
	    .registerTypeAdapter(Date.class, new SQLDateSerializer())
	    .setDateFormat(DateFormat.LONG)
	    .create();
		Log.i("HttpURLConnection", "UnBindThirdParty:Json=" + gson.toJson(validateThirdModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("ThirdParty/UnBindThirdParty", gson.toJson(validateThirdModel));
		
		try
		{
			resultString = Connection.doPost();
			Log.i("HttpURLConnection", "UnBindThirdParty:result=" + resultString);
			return resultString;
		}
        catch (Exception e)
		{  
            e.printStackTrace();  
            // Any exception from doPost lands here, not only network faults, and the caller
            // receives the same "NetworkError" text that returnState will later parse.
            resultString = "NetworkError";
            return resultString;
        }	
	}
	public int returnState()
	{
		ResolveData result = new ResolveData();
		return result.returnState(resultString);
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
