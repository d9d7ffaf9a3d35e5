/*
 * Posts a geofence model as JSON to Geofence/ChangeFenceStatus and keeps the reply.
 * ChangeFenceStatus returns the raw reply, or "NetworkError" when the post throws. returnState
 * then parses the stored reply, so it must be called afterwards, and it reflects only the last
 * successful post.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.GeoFenceModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

/**
 * 改变围栏状态
 */
public class ChangeFenceStatusDAL {
    private Gson gson;
    private String resultString = null;

    public String ChangeFenceStatus(GeoFenceModel geoFenceModel) {

        // A new Gson is built for every request, with java.sql.Date handling supplied by
        // SQLDateSerializer below.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "ChangeFenceStatus:Json=" +  gson.toJson(geoFenceModel));

        HttpURLConnectionJson Connection = new HttpURLConnectionJson("Geofence/ChangeFenceStatus", gson.toJson(geoFenceModel));

        try {
            resultString = Connection.doPost();
            Log.i("HttpURLConnection", "ChangeFenceStatus:result=" + resultString);
            return resultString;
        } catch (Exception e) {
            // The stack trace goes to standard error, and the caller sees only the sentinel
            // string.
            e.printStackTrace();
            return "NetworkError";
        }
    }

    public int returnState() {
        return  new ResolveData().returnState(resultString);
    }

    public class SQLDateSerializer implements JsonSerializer<Date> {

        /**
         * Writes the date's toString text as a JSON string primitive.
         */
        public JsonElement serialize(Date date, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(date.toString());
        }
    }
}
