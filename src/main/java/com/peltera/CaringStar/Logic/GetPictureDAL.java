/*
 * Fetches photo groups for a GetPictureModel and keeps the reply. GetPicture posts to the
 * GetPicture path under Files and stores the reply in resultString. returnState and
 * returnPhotoGroupListModel each parse that stored text, so they apply to the last successful
 * GetPicture call on this instance.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.GetPictureModel;
import com.peltera.CaringStar.Model.PhotoGroupListModel;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;

public class GetPictureDAL {
    //region private variable
    private Gson gson;
    private String resultString = null;
    //endregion

    //region public
    public String GetPicture(GetPictureModel getPictureModel){
        // Gson is rebuilt on every call, with SQLDateSerializer registered for java.sql.Date.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new SQLDateSerializer()).setDateFormat(DateFormat.LONG).create();
        Log.i("HttpURLConnection", "GetPicture:Json=" + gson.toJson(getPictureModel));
        HttpURLConnectionJson Connection = new HttpURLConnectionJson("Files/GetPicture", gson.toJson(getPictureModel));
        try
        {
            // Assigned only when doPost returns, so a thrown exception keeps the earlier reply.
            resultString = Connection.doPost();
            Log.i("HttpURLConnection", "AddDeviceToUserGroup:result=" + resultString);
            return resultString;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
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
     * 返回相册对象
     */
    public PhotoGroupListModel returnPhotoGroupListModel()
    {
        ResolveData mResolveData = new ResolveData();
        // The photo group model comes from ResolveData over the stored reply, which is null before
        // any successful post.
        return mResolveData.returnPhotoGroupListModel(resultString);
    }
    //endregion

    public class SQLDateSerializer implements JsonSerializer<Date>
    {
        @Override
        public JsonElement serialize(Date arg0, Type arg1, JsonSerializationContext arg2) {
            // Writes the yyyy-mm-dd form.
            return new JsonPrimitive(arg0.toString());
        }
    }
}
