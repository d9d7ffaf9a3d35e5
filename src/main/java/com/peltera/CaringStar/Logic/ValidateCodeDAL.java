/*
 * Submits a code for validation by posting the model as JSON to Device/ValidateCode and stores the
 * server's answer in resultString. ValidateCode records either the doPost result or
 * "NetworkError". returnState then interprets that stored text through ResolveData, and so depends
 * on ValidateCode having run first.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.ValidateCodeModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class ValidateCodeDAL
{
	private String resultString = null;
	
	public String ValidateCode(ValidateCodeModel validateCodeModel)
	{
		gson = new GsonBuilder()
	    .registerTypeAdapter(Date.class, new SQLDateSerializer())
	    .setDateFormat(DateFormat.LONG)
	    .create();
		// toJson runs twice, once for this log and once for the request body, and gives the same
		// text both times because the model is not changed in between.
		Log.i("HttpURLConnection", "ValidateCode:Json=" + gson.toJson(validateCodeModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("Device/ValidateCode", gson.toJson(validateCodeModel));
		
		try
		{
			resultString = Connection.doPost();
			Log.i("HttpURLConnection", "ValidateCode:result=" + resultString);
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
	
	private Gson gson;
	
	public class SQLDateSerializer implements JsonSerializer<Date>
	{
		public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context)
		{
			return new JsonPrimitive(src.toString());
		}
	}
	
}
