/*
 * Logs the device id, model, command type and value without sending anything, then returns the
 * resultString field. returnstate passes that same field to ResolveData.
 */
package com.peltera.CaringStar.Logic;

import android.util.Log;

import com.peltera.CaringStar.Util.ResolveData;

public class SendCommandToDevicesDAL {

	private String resultString =null;
	
	public String returnSendCommandToDevices(int DeviceID,String DeviceModel, String CmdType, String CmdValue)
	{
		Log.i("WebServiceObject", "SendCommandToDevices_Thinkrace\ufffd\ufffd\ufffd\ufffd:DeviceID="+DeviceID+",DeviceModel="+DeviceModel+",CmdValue="+CmdValue+",CmdType="+CmdType);
		return resultString;
	}
	
	public int returnstate()
	{
		ResolveData mResolveData = new ResolveData();
		return mResolveData.returnState(resultString);
	}
	
}
