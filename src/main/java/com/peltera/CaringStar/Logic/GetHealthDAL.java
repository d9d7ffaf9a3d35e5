/*
 * Fetches health data and keeps the raw reply for three readers. GetHealth posts the model as JSON
 * to the GetHealth path and stores the reply in resultString. returnState, returnStepCount and
 * returnReturnHealthListModel each parse that stored text with a new ResolveData, so one request
 * can be read several ways, but only after GetHealth has run on this instance.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.GetHealthModel;
import com.peltera.CaringStar.Model.ReturnHealthListModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class GetHealthDAL {
    //region private variable
    private Gson gson;
    private String resultString = null;
    //endregion

    //region public Method

    /**
     * 获取计步信息
     * @param getHealthModel
     * @return
     */
    public String GetHealth(GetHealthModel getHealthModel){
        // A new Gson is built each call; java.sql.Date goes through SQLDateSerializer, and
        // java.util.Date uses the LONG style.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "GetHealth:Json=" + gson.toJson(getHealthModel));
        HttpURLConnectionJson Connection = new HttpURLConnectionJson("Health/GetHealth", gson.toJson(getHealthModel));
        try
        {
            // resultString changes only here, so an exception keeps the previous reply for the
            // readers.
            resultString = Connection.doPost();
            Log.i("HttpURLConnection", "GetHealth:result=" + resultString);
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



    /**
     * 返回步数
     * @return
     */
    public int returnStepCount() {
        ResolveData mResolveData = new ResolveData();
        // Returns ResolveData's integer reading of the stored reply; no parsing happens until this
        // is called.
        return mResolveData.returnStepCount(resultString);
    }

    /**
     * 返回计步信息列表
     * @return
     */
    public ReturnHealthListModel returnReturnHealthListModel(){
        ResolveData mResolveData = new ResolveData();
        return mResolveData.returnReturnHealthListModel(resultString);
    }


    //endregion

    public class SQLDateSerializer implements JsonSerializer<Date>
    {
        @Override
        public JsonElement serialize(Date arg0, Type arg1, JsonSerializationContext arg2) {
            // Gives the yyyy-mm-dd form from java.sql.Date.toString().
            return new JsonPrimitive(arg0.toString());
        }
    }
}
