/*
 * Fetches a command list by posting a request model as JSON to Command/CommandList and keeps the
 * reply. Callers can read the raw reply through returnGettingString, the state code through
 * returnState, or a parsed CommandListReturnModel. The parse can also be run on a reply string the
 * caller supplies, such as one saved earlier.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.CommandListRequestModel;
import com.peltera.CaringStar.Model.CommandListReturnModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

/**
 * 获取请求指令
 */
public class CommandListDAL {
    private Gson gson;
    private String resultString = null;

    public String CommandList(CommandListRequestModel commandListRequestModel) {

        gson = new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "CommandList:Json=" + gson.toJson(commandListRequestModel));

        // The logged text and the request body come from two separate serializations of the same
        // model with the same Gson.
        HttpURLConnectionJson Connection = new HttpURLConnectionJson("Command/CommandList", gson.toJson(commandListRequestModel));
        try {
            resultString = Connection.doPost();
            Log.i("HttpURLConnection", "CommandList:result=" + resultString);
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
     * Returns the stored reply as it is: null before any successful post, and the previous reply
     * after a failed one.
     */
    public String returnGettingString() {
        return resultString;
    }

    public CommandListReturnModel returnCommandListReturnModel() {
        // Callers never see a parse exception; a failure gives them an empty
        // CommandListReturnModel instead.
        try {
            return new ResolveData().returnCommandListReturnModel(resultString);
        } catch (Exception e) {
            return new CommandListReturnModel();
        }
    }


    /**
     * Same parsing, applied to the given string. The parameter shadows the field, so the stored
     * reply is neither read nor changed.
     */
    public CommandListReturnModel returnCommandListReturnModel(String resultString) {
        try {
            return new ResolveData().returnCommandListReturnModel(resultString);
        } catch (Exception e) {
            return new CommandListReturnModel();
        }
    }

    public class SQLDateSerializer implements JsonSerializer<Date> {

        /**
         * Serializes a java.sql.Date as its toString text.
         */
        public JsonElement serialize(Date date, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(date.toString());
        }
    }
}
