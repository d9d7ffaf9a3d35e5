package com.peltera.CaringStar.Logic;

import android.util.Log;

public class GetResponseDAL {
    //region private variable
    private String resultString = null;
    //endregion

    //region public method
    public String returnGetResponse(int CommandID)
    {
        Log.i("WebServiceObject", "GetResponse\ufffd\ufffd\ufffd\ufffd:" + "CommandID=" + CommandID);
        return resultString;
    }
    //endregion
}
