/*
 * Requests the geofences for a request model and keeps the raw JSON reply. PersonDeviceList posts
 * to the GeofenceList path and stores the reply in resultString. returnState and
 * returnGeofenceListReturnModel each build a ResolveData over that same text, so they must run
 * after PersonDeviceList on this instance and see only its latest successful reply.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.GeofenceListRequestModel;
import com.peltera.CaringStar.Model.GeofenceListReturnModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class GeofenceListDAL {
//region private variable
    private Gson gson;
    /**
     * Written only by PersonDeviceList, and stays null until a post returns.
     */
    private String resultString = null;
//endregion

//region public
    /**
     * 获得围栏
     * @param mGeofenceListRequestModel
     * @return
     */
    public String PersonDeviceList(GeofenceListRequestModel mGeofenceListRequestModel)
    {
        // Gson is recreated per request, with SQLDateSerializer registered for java.sql.Date.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "GeofenceList:Json=" + gson.toJson(mGeofenceListRequestModel));
        HttpURLConnectionJson Connection = new HttpURLConnectionJson("Geofence/GeofenceList", gson.toJson(mGeofenceListRequestModel));
        try
        {
            resultString = Connection.doPost();
            Log.i("HttpURLConnection", "GeofenceList:result=" + resultString);
            return resultString;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // On any exception the caller receives this marker while resultString retains the
            // previous reply.
            return "NetworkError";
        }
    }

    /**
     * 返回消息结果状态
     * @return
     */
    public int returnState()
    {
        ResolveData mResolveData = new ResolveData();
        return mResolveData.returnState(resultString);
    }

    /**
     * 返回围栏的对象
     */
    public GeofenceListReturnModel returnGeofenceListReturnModel()
    {
        // Returns whatever ResolveData builds from the stored text; with no reply yet it receives
        // null.
        ResolveData mResolveData = new ResolveData();
        return mResolveData.returnGeofenceListReturnModel(resultString);
    }
//endregion

    public class SQLDateSerializer implements JsonSerializer<Date>
    {
        @Override
        public JsonElement serialize(Date arg0, Type arg1, JsonSerializationContext arg2) {
            // Serializes as the yyyy-mm-dd text from java.sql.Date.toString().
            return new JsonPrimitive(arg0.toString());
        }
    }
}
