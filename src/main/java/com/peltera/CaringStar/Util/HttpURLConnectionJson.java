/*
 * Each instance carries one endpoint path and one JSON body. doPost opens a fresh connection,
 * sends the body as UTF-8 and reads the whole reply into memory. Any exception along the way, such
 * as a refused connection or a timeout, is logged and turned into "NetworkError". The connection
 * is disconnected in every case.
 */
package com.peltera.CaringStar.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.peltera.dibaole.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 POST 方式向服务器发送 JSON，返回服务器应答内容；
 * 服务器地址 = 全局变量 ServerUrl（默认 R.string.server_url）+ 接口路径，
 * 出错时返回 "NetworkError"
 */
public class HttpURLConnectionJson
{
	private String path;
	private String json;

	public HttpURLConnectionJson(String path, String json)
	{
		this.path = path;
		this.json = json;
	}

	public String doPost()
	{
		HttpURLConnection connection = null;
		try
		{
			SysApplication application = SysApplication.getInstance();
			SharedPreferences globalVariablesp = application.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
			// The path is appended with no separator, so the stored or default server URL must end
			// with / for paths such as User/Login to resolve.
			String serverUrl = globalVariablesp.getString("ServerUrl", application.getString(R.string.server_url));
			Log.i("HttpURLConnection", "doPost:url=" + serverUrl + path);

			connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
			// Limits of 10 s to connect and 20 s to read replace the default of no timeout, so a
			// silent server cannot block the calling thread forever.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(json.getBytes("UTF-8"));
			outputStream.close();

			InputStream inputStream = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = inputStream.read(buffer)) != -1)
			{
				result.write(buffer, 0, length);
			}
			inputStream.close();
			return result.toString("UTF-8");
		}
		catch (Exception e)
		{
			Log.i("HttpURLConnection", "doPost:" + path + " failed," + e);
			return "NetworkError";
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}
}
