/*
 * Fetches the list of exception message types and keeps the raw reply for parsing.
 * ExceptionTypeList turns the request model into JSON, posts it and stores the reply in
 * resultString. returnState and returnExceptionTypeListReturnModel each pass that stored text to a
 * new ResolveData, so they only reflect a request made earlier on this same instance.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.ExceptionTypeListRequestModel;
import com.peltera.CaringStar.Model.ExceptionTypeListReturnModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class ExceptionTypeListDAL {
//region private variable
    private Gson gson;
    /**
     * Read by both parsing methods. It stays null until the first post returns, and a failed post
     * leaves the prior reply here.
     */
    private String resultString = null;
//endregion

//region public Method
    /**
     * 消息异常类型列表
     * @param mExceptionTypeListRequestModel
     * @return
     */
    public String ExceptionTypeList(ExceptionTypeListRequestModel mExceptionTypeListRequestModel)
    {
        // Rebuilt on each call. java.sql.Date fields are written by SQLDateSerializer, and the
        // LONG style is set for java.util.Date values.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "ExceptionTypeList:Json=" + gson.toJson(mExceptionTypeListRequestModel));
        HttpURLConnectionJson Connection = new HttpURLConnectionJson("ExceptionMessage/ExceptionTypeList", gson.toJson(mExceptionTypeListRequestModel));
        try
        {
            resultString = Connection.doPost();
            Log.i("HttpURLConnection", "ExceptionTypeList:result=" + resultString);
            return resultString;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // The caller gets this marker, but resultString is untouched, so a later returnState
            // parses the earlier reply or null.
            return "NetworkError";
        }
    }

    /**
     * 返回结果状态
     * @return
     */
    public int returnState()
    {
        ResolveData mResolveData = new ResolveData();
        return mResolveData.returnState(resultString);
    }

    /**
     * 返回消息异常类型列表
     */
    public ExceptionTypeListReturnModel returnExceptionTypeListReturnModel()
    {
        ResolveData mResolveData = new ResolveData();
        return mResolveData.returnExceptionTypeListReturnModel(resultString);
    }
//endregion

    public class SQLDateSerializer implements JsonSerializer<Date>
    {
        /**
         * Emits java.sql.Date.toString(), the yyyy-mm-dd text, as a JSON string.
         */
        @Override
        public JsonElement serialize(Date arg0, Type arg1, JsonSerializationContext arg2) {
            return new JsonPrimitive(arg0.toString());
        }
    }
}
