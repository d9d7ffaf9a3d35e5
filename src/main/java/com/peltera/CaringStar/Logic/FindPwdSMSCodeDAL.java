/*
 * Sends a password change that carries a phone SMS code and keeps the raw reply. FindPassword
 * posts the model as JSON to the ChangePasswordNeedSMSCode path and stores the reply in
 * resultString. returnState reads that stored text, so it belongs after FindPassword on the same
 * instance.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.FindPwdSMSCodeModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class FindPwdSMSCodeDAL {
    //region private variable
    private String resultString = null;
    private Gson gson;
    //endregion

    //region public method
    /**
     * 找回密码：手机+验证码
     * @param mFindPwdSMSCodeModel
     * @return
     */
    public String FindPassword(FindPwdSMSCodeModel mFindPwdSMSCodeModel)
    {
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        // Only the endpoint name is logged here; the request JSON, unlike the reply, is not
        // written to the log.
        Log.i("HttpURLConnection", "User/ChangePasswordNeedSMSCode");
        HttpURLConnectionJson Connection = new HttpURLConnectionJson("User/ChangePasswordNeedSMSCode", gson.toJson(mFindPwdSMSCodeModel));
        try
        {
            resultString = Connection.doPost();
            Log.i("HttpURLConnection", "User/ChangePasswordNeedSMSCode:result=" + resultString);
            return resultString;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Failures return this marker instead of throwing, and resultString is not reset.
            return "NetworkError";
        }
    }

    public int returnState()
    {
        ResolveData mResolveData = new ResolveData();
        // Decodes the status of the last stored reply, or of null if no post has succeeded.
        return mResolveData.returnState(resultString);
    }
    //endregion

    public class SQLDateSerializer implements JsonSerializer<Date>
    {
        @Override
        public JsonElement serialize(Date arg0, Type arg1, JsonSerializationContext arg2) {
            return new JsonPrimitive(arg0.toString());
        }
    }
}
