/*
 * Wraps a device-detail lookup that logs the DeviceID and returns resultString. Nothing in this
 * class sets that field, so the call yields null, as does returnDeviceInfoModel.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.peltera.CaringStar.Model.DeviceDetailInfoModel;
import com.peltera.CaringStar.Util.ResolveData;

public class GetDeviceDetailDAL {
    //region private variable
    private String resultString = null;
    //endregion

    //region public method
    public String returnGetDeviceDetail(Integer DeviceID)
    {
        Log.i("WebServiceObject", "GetDeviceDetail\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + "DeviceID=" + DeviceID);
        return resultString;
    }

    public int returnstate()
    {
        ResolveData mResolveData = new ResolveData();
        // Hands ResolveData the unassigned field, that is, null.
        return mResolveData.returnState(resultString);
    }

    public DeviceDetailInfoModel returnDeviceInfoModel()
    {
        DeviceDetailInfoModel mDeviceDetailInfoModel = null;
        return mDeviceDetailInfoModel;
    }
    //endregion
}
