/*
 * Queries card information by ICCID and exposes the reply in three ways. getICCID posts the
 * request to the NewsGetCardInfo path and keeps the raw reply in resultString. returnState parses
 * that stored reply, returnGettingString returns it unchanged, and returnICCIDReturnModel parses
 * whatever string the caller passes.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.ICCIDRequestModel;
import com.peltera.CaringStar.Model.ICCIDResultModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class GetICCIDDAL {
    //region private variable
    private Gson gson;
    private String resultString = null;
    //endregion

    //region public
    public String getICCID(ICCIDRequestModel ICCIDRequestModel){
        // A new Gson is built per call, and java.sql.Date fields are written by SQLDateSerializer.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "ICCIDRequestModel:Json=" + gson.toJson(ICCIDRequestModel));
        HttpURLConnectionJson Connection = new HttpURLConnectionJson("JsService/NewsGetCardInfo", gson.toJson(ICCIDRequestModel));
        try
        {
            resultString = Connection.doPost();
            Log.i("HttpURLConnection", "CommandList:result=" + resultString);
            return resultString;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Callers get this marker, while resultString still holds any earlier reply.
            return "NetworkError";
        }
    }

    /**
     * 返回结果状态
     * @return
     */
    public int returnState(){
        ResolveData mResolveData = new ResolveData();
        return mResolveData.returnState(resultString);
    }

    public String returnGettingString(){
        // Gives the raw stored reply, which is null before any successful getICCID.
        return resultString;
    }

    /**
     * Parses the argument, not resultString, so callers choose which reply to decode.
     */
    public ICCIDResultModel returnICCIDReturnModel(String mResult){
        ICCIDResultModel mICCIDResultModel;
        try {
            ResolveData mResolveData = new ResolveData();
            mICCIDResultModel = mResolveData.returnICCIDResultModel(mResult);
        }catch (Exception e){
            // An exception during parsing is swallowed here, so a parse failure yields a
            // default-constructed model rather than propagating.
            mICCIDResultModel = new ICCIDResultModel();
        }
        return mICCIDResultModel;
    }

    //endregion

    public class SQLDateSerializer implements JsonSerializer<Date>
    {
        @Override
        public JsonElement serialize(Date arg0, Type arg1, JsonSerializationContext arg2) {
            // Produces yyyy-mm-dd text via java.sql.Date.toString().
            return new JsonPrimitive(arg0.toString());
        }
    }
}
