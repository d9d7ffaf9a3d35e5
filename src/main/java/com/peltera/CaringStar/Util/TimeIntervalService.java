/*
 * Started service that repeats a broadcast on the main looper: onStartCommand reads the interval,
 * cancels any pending tick and posts one at once, and the runnable re-posts itself after each send
 * until onDestroy removes it. Repeated starts therefore never stack extra tick chains.
 */
package com.peltera.CaringStar.Util;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * 计时服务：启动时立即、之后按 TimeInterval（毫秒）间隔发送广播 "TimeIntervalService_Action"+包名，直到服务停止
 */
public class TimeIntervalService extends Service
{
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Milliseconds between ticks; stays 10000 unless a start intent carries TimeInterval, and a
	 * later start without it keeps the previous value.
	 */
	private int timeInterval = 10000;

	private Runnable timeIntervalRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			Intent intent = new Intent();
			intent.setAction("TimeIntervalService_Action" + new ToolsClass().GetPackageName(TimeIntervalService.this));
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
			handler.postDelayed(this, timeInterval);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		timeInterval = intent.getIntExtra("TimeInterval", timeInterval);
		Log.i("TimeIntervalService", "TimeInterval=" + timeInterval);
		//重新开始计时（服务已在运行时使用新的间隔），第一次立即发送
		handler.removeCallbacks(timeIntervalRunnable);
		handler.post(timeIntervalRunnable);
		// START_NOT_STICKY means a killed process does not recreate the service, so ticks stop
		// until something starts it again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		handler.removeCallbacks(timeIntervalRunnable);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
