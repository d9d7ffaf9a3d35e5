/*
 * Requests a person's profile and keeps the reply. GetPersonProfile serializes a
 * DeviceInformationRequestModel, posts it to the GetPersonProfile path and stores the reply in
 * resultString. returnState and returnDeviceInformationReturnModel parse that text through
 * ResolveData, so they depend on GetPersonProfile having run first on this instance.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.DeviceInformationRequestModel;
import com.peltera.CaringStar.Model.DeviceInformationReturnModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class GetPersonProfileDAL {
    //region private variable
    private Gson gson;
    /**
     * Null until a post returns; readers see the most recent successful reply.
     */
    private String resultString = null;
    //endregion

    //region public Method

    /**
     * 获取设备信息
     * @param deviceInformationRequestModel
     * @return
     */
    public String GetPersonProfile(DeviceInformationRequestModel deviceInformationRequestModel){
        // A fresh Gson is built per request; SQLDateSerializer handles java.sql.Date, and the LONG
        // style is set for java.util.Date.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "GetPersonProfile:Json=" + gson.toJson(deviceInformationRequestModel));
        HttpURLConnectionJson Connection = new HttpURLConnectionJson("Person/GetPersonProfile", gson.toJson(deviceInformationRequestModel));
        try
        {
            resultString = Connection.doPost();
            Log.i("HttpURLConnection", "GetPersonProfile:result=" + resultString);
            return resultString;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Errors become this marker for the caller and leave resultString untouched.
            return "NetworkError";
        }
    }

    public int returnState()
    {
        ResolveData mResolveData = new ResolveData();
        return mResolveData.returnState(resultString);
    }

    public DeviceInformationReturnModel returnDeviceInformationReturnModel()
    {
        ResolveData mResolveData = new ResolveData();
        // ResolveData builds the return model from the stored reply; before any successful post it
        // is handed null.
        return mResolveData.returnDeviceInformationReturnModel(resultString);
    }
    //endregion

    public class SQLDateSerializer implements JsonSerializer<Date>
    {
        @Override
        public JsonElement serialize(Date arg0, Type arg1, JsonSerializationContext arg2) {
            // Emits the yyyy-mm-dd string that java.sql.Date.toString() gives.
            return new JsonPrimitive(arg0.toString());
        }
    }
}
