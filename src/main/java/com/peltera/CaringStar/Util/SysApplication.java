/*
 * Application subclass that stores itself in a static field when created so getInstance can reach
 * it anywhere, and switches the JPush service on after sign-in or off at sign-out.
 */
package com.peltera.CaringStar.Util;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用程序类：保存运行中的实例，启动/停止极光推送
 */
public class SysApplication extends Application
{
	private static SysApplication instance;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	public static SysApplication getInstance()
	{
		// Returns null until onCreate has run.
		return instance;
	}

	public void setContext(Activity context)
	{
	}

	/**
	 * 登录/注册成功后开启推送
	 */
	public void setPush()
	{
		Log.i("SysApplication", "setPush");
		JPushInterface.init(this);
		JPushInterface.resumePush(this);
	}

	/**
	 * 退出登录时停止推送
	 */
	public void stopJPush()
	{
		Log.i("SysApplication", "stopJPush");
		JPushInterface.stopPush(this);
	}
}
