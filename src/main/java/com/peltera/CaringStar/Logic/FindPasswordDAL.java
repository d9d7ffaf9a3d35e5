/*
 * Posts a find-password request and keeps the server's raw reply. FindPassword serializes the
 * model, sends it with doPost and saves the text in resultString, which returnState later hands to
 * ResolveData. Calling returnState before a successful FindPassword hands null to ResolveData.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.FindPasswordModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class FindPasswordDAL {
    //region private variable
    private String resultString = null;
    private Gson gson;
    //endregion

    //region public method
    /**
     * 找回密码
     * @param mFindPasswordModel
     * @return
     */
    public String FindPassword(FindPasswordModel mFindPasswordModel)
    {
        // A fresh Gson is built per call, with SQLDateSerializer registered for java.sql.Date and
        // the LONG style set for java.util.Date.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "FindPassword:Json=" + gson.toJson(mFindPasswordModel));
        HttpURLConnectionJson Connection = new HttpURLConnectionJson("User/FindPassword", gson.toJson(mFindPasswordModel));
        try
        {
            // Only a returned reply reaches resultString; if doPost throws, the field keeps
            // whatever the previous call stored.
            resultString = Connection.doPost();
            Log.i("HttpURLConnection", "FindPassword:result=" + resultString);
            return resultString;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return "NetworkError";
        }
    }

    public int returnState()
    {
        ResolveData mResolveData = new ResolveData();
        return mResolveData.returnState(resultString);
    }
    //endregion

    public class SQLDateSerializer implements JsonSerializer<Date>
    {
        @Override
        public JsonElement serialize(Date arg0, Type arg1, JsonSerializationContext arg2) {
            // Uses toString() of java.sql.Date, which yields yyyy-mm-dd.
            return new JsonPrimitive(arg0.toString());
        }
    }
}
