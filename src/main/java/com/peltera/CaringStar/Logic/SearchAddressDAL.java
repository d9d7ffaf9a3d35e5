/*
 * Looks up an address through HttpUtils.getLocationInfo and parses the reply into a
 * BaiduAddressRetuenModel with plain Gson. Unlike the endpoint classes it keeps no reply, so the
 * caller passes the string from SearchAddress back into returnBaiduAddressInfo or returnStatues.
 */
package com.peltera.CaringStar.Logic;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.peltera.CaringStar.Model.BaiduAddressRetuenModel;
import com.peltera.CaringStar.Util.HttpUtils;

public class SearchAddressDAL {
	
	private Context context;


	public String SearchAddress(String address){
		String resultString;
		Log.i("HttpURLConnection", "address="+address);
		try{
			
			resultString = HttpUtils.getLocationInfo(address);
			Log.i("HttpURLConnection", "SearchAddressDAL,result="+resultString);
		}catch (Exception e)
		{
			// This failure marker is spelled differently from the "NetworkError" used by the
			// endpoint classes, so callers must compare against this spelling.
			resultString = "NetWorkErr";
			e.printStackTrace();
		}
		return resultString;
	}
	
	
	public BaiduAddressRetuenModel returnBaiduAddressInfo(String resultData){
		BaiduAddressRetuenModel baiduAddressRetuenModel = null;
		Gson gson = new Gson();
		baiduAddressRetuenModel = gson.fromJson(resultData, BaiduAddressRetuenModel.class);
		
		return baiduAddressRetuenModel ;
		
	}
	
	public String returnStatues(String resultData)
	{
		String statues = null;
		
		BaiduAddressRetuenModel baiduAddressRetuenModel = returnBaiduAddressInfo(resultData);
		
		statues = baiduAddressRetuenModel.status;
		
		return statues;
	}
	
}
