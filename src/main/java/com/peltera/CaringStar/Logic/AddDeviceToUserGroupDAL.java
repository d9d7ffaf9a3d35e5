/*
 * Sends an add-device-to-group request as JSON to Device/AddDeviceToUserGroup and keeps the
 * server's raw reply. AddDeviceToUserGroup must run first, because it stores the reply in
 * resultString, which returnState later parses. Before any call, or if the first call fails, that
 * field is still null.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.AddDeviceToUserGroupModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

/**
 * 加入组
 */
public class AddDeviceToUserGroupDAL {
    private Gson gson;
    private String resultString = null;

    public String AddDeviceToUserGroup(AddDeviceToUserGroupModel addDeviceToUserGroupModel) {

        // The registered serializer writes java.sql.Date fields as their toString text;
        // setDateFormat governs the other date types that Gson formats by default.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "AddDeviceToUserGroup:Json=" + gson.toJson(addDeviceToUserGroupModel));

        // The model is serialized a second time with the same Gson, so the logged JSON matches the
        // body that is sent.
        HttpURLConnectionJson Connection = new HttpURLConnectionJson("Device/AddDeviceToUserGroup", gson.toJson(addDeviceToUserGroupModel));

        try {
            resultString = Connection.doPost();
            Log.i("HttpURLConnection", "AddDeviceToUserGroup:result=" + resultString);
            return resultString;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed post leaves resultString untouched, so returnState still parses the
            // previous reply rather than this sentinel.
            return "NetworkError";
        }
    }

    public int returnState() {
        return new ResolveData().returnState(resultString);
    }


    public class SQLDateSerializer implements JsonSerializer<Date> {

        public JsonElement serialize(Date date, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(date.toString());
        }
    }
}
