/*
 * Asks Device/CheckDevice about the device described by a CheckDeviceModel and keeps the JSON
 * reply. Once CheckDevice has returned, the accessors read that stored reply through ResolveData.
 * They give a state code, a device id, a device model string, and two flags for whether a phone is
 * needed and whether the device is activated. A "NetworkError" return means the post threw and the
 * stored reply was not replaced.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.CheckDeviceModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class CheckDeviceDAL {
    private Gson gson;
    private String resultString = null;

    public String CheckDevice(CheckDeviceModel checkDeviceModel) {

        // java.sql.Date fields are written through SQLDateSerializer.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "CheckDevice:Json=" + gson.toJson(checkDeviceModel));

        HttpURLConnectionJson Connection = new HttpURLConnectionJson("Device/CheckDevice", gson.toJson(checkDeviceModel));

        try {
            resultString = Connection.doPost();
            Log.i("HttpURLConnection", "CheckDevice:result=" + resultString);
            // The returned text is the server reply unchanged; callers use the accessors for typed
            // values.
            return resultString;
        } catch (Exception e) {
            e.printStackTrace();
            return "NetworkError";
        }
    }

    public int returnState() {
        return new ResolveData().returnState(resultString);
    }


    /**
     * Each accessor creates its own ResolveData and parses the stored reply again.
     */
    public int returnDeviceId() {
        return new ResolveData().returnDeviceId(resultString);
    }

    public String returnDeviceModel() {
        return new ResolveData().returnDeviceModel(resultString);
    }

    public Boolean returnNeedPhone() {
        return new ResolveData().returnNeedPhone(resultString);
    }

    public Boolean returnIsActivation() {
        return new ResolveData().returnIsActivation(resultString);
    }

    public class SQLDateSerializer implements JsonSerializer<Date> {

        public JsonElement serialize(Date date, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(date.toString());
        }
    }
}
