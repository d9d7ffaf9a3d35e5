/*
 * Offers a device command-set lookup whose request method only logs DeviceID and Language and
 * returns resultString. No code in this class assigns that field, so the method returns null, and
 * returnCommandSetList likewise returns null.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.peltera.CaringStar.Model.OrderSetModel;
import com.peltera.CaringStar.Util.ResolveData;

import java.util.ArrayList;

public class GetCommandSetByDeviceIDDAL {
    //region private variable
    private String resultString = null;
    //endregion

    //region public method
    public String getGetCommandSetByDeviceID(Integer DeviceID, String Language)
    {
        Log.i("WebServiceObject", "GetCommandSetByDeviceID\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + "DeviceID=" + DeviceID + ",Language=" + Language);
        return resultString;
    }

    public int returnstate()
    {
        ResolveData mResolveData = new ResolveData();
        // Passes the field, which is null here, to ResolveData for a status.
        return mResolveData.returnState(resultString);
    }

    public ArrayList<OrderSetModel> returnCommandSetList()
    {
        ArrayList<OrderSetModel> mCommandSetList = null;
        return mCommandSetList;
    }
    //endregion
}
