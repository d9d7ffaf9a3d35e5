/*
 * Base for plain activities. Each one passes itself to the SysApplication singleton on every
 * resume, so the application holds the activity most recently brought to the front.
 */
package com.peltera.CaringStar.Activity;

import android.app.Activity;

import com.peltera.CaringStar.Util.SysApplication;

public class BaseActivity extends Activity{

	@Override
	protected void onResume()
	{
		SysApplication.getInstance().setContext(this);
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
}
