/*
 * Sends a third-party account binding request as JSON to ThirdParty/BindThirdParty and keeps the
 * reply for later reads. After BindThirdParty has run, each return* method parses that stored
 * reply with a new ResolveData. They yield a state code, user id, login type, access token or one
 * of several models. Called before any request, they parse null. A failed post returns the
 * "NetworkError" sentinel and leaves the previous reply in place.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.LoginDeviceInfoModel;
import com.peltera.CaringStar.Model.LoginUserInfoModel;
import com.peltera.CaringStar.Model.RegisterUserModel;
import com.peltera.CaringStar.Model.ValidateThirdModel;
import com.peltera.CaringStar.Model.ValidateThirdReturnModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

/**
 * 第三方登入
 */
public class BindThirdPartyDAL {
    private Gson gson;
    private String resultString = null;

    public String BindThirdParty(ValidateThirdModel validateThirdModel) {

        // java.sql.Date fields go through SQLDateSerializer and are written as their toString
        // text.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "BindThirdParty:Json=" + gson.toJson(validateThirdModel));

        HttpURLConnectionJson Connection = new HttpURLConnectionJson("ThirdParty/BindThirdParty", gson.toJson(validateThirdModel));

        try {
            resultString = Connection.doPost();
            Log.i("HttpURLConnection", "BindThirdParty:result=" + resultString);
            // The caller gets the raw reply; the typed values come from the accessors below.
            return resultString;
        } catch (Exception e) {
            e.printStackTrace();
            return "NetworkError";
        }
    }

    /**
     * None of the accessors caches anything; each one re-parses the whole stored string, so
     * calling several parses it several times.
     */
    public int returnState() {
        return new ResolveData().returnState(resultString);
    }

    public int returnUserId() {
        return new ResolveData().returnUserId(resultString);
    }

    public int returnloginType() {
        return new ResolveData().returnloginType(resultString);
    }

    public String returnAccessToken() {
        return new ResolveData().returnAccessToken(resultString);
    }

    /**
     * The model accessors build their objects from the same stored reply and never contact the
     * server themselves.
     */
    public LoginDeviceInfoModel returnLoginDeviceInfoModel() {
        return new ResolveData().returnLoginDeviceInfoModel(resultString);
    }

    public LoginUserInfoModel returnLoginUserInfoModel() {
        return new ResolveData().returnLoginUserInfoModel(resultString);
    }

    public RegisterUserModel returnRegisterUserModel() {
        return new ResolveData().returnRegisterUserModel(resultString);
    }

    public ValidateThirdReturnModel returnValidateThirdReturnModel() {
        return new ResolveData().returnValidateThirdReturnModel(resultString);
    }

    /**
     * Outputs a java.sql.Date as a JSON string holding its toString value, which for that class is
     * the year-month-day form.
     */
    public class SQLDateSerializer implements JsonSerializer<Date> {

        public JsonElement serialize(Date date, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(date.toString());
        }
    }
}
