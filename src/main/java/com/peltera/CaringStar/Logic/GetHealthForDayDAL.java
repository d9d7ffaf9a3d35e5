/*
 * Fetches a single day's health data and keeps the server's reply. GetHealthForDay posts the model
 * to the GetHealthForDay path and saves the reply in resultString. returnState and
 * returnStepsCount both parse that saved text, so call them only after GetHealthForDay on this
 * instance.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.GetHealthForDayModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class GetHealthForDayDAL {
    //region private variable
    private Gson gson;
    private String resultString = null;
    //endregion

    //region public Method
    public String GetHealthForDay(GetHealthForDayModel getHealthForDayModel){
        // Gson is rebuilt per call with SQLDateSerializer registered for java.sql.Date fields.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "GetHealthForDay:Json=" + gson.toJson(getHealthForDayModel));
        HttpURLConnectionJson Connection = new HttpURLConnectionJson("Health/GetHealthForDay", gson.toJson(getHealthForDayModel));
        try
        {
            resultString = Connection.doPost();
            Log.i("HttpURLConnection", "GetHealthForDay:result=" + resultString);
            return resultString;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // The marker replaces an exception for the caller, and the stored reply is left as it
            // was.
            return "NetworkError";
        }
    }

    public int returnState()
    {
        ResolveData mResolveData = new ResolveData();
        return mResolveData.returnState(resultString);
    }

    /**
     * Unlike returnStepCount in GetHealthDAL, this returns the count as a String from ResolveData.
     */
    public String returnStepsCount(){
        ResolveData mResolveData = new ResolveData();
        return mResolveData.returnStepsCount(resultString);
    }


    //endregion

    public class SQLDateSerializer implements JsonSerializer<Date>
    {
        @Override
        public JsonElement serialize(Date arg0, Type arg1, JsonSerializationContext arg2) {
            // Writes java.sql.Date.toString(), in yyyy-mm-dd form.
            return new JsonPrimitive(arg0.toString());
        }
    }
}
