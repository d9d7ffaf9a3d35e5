/*
 * Counterpart of BaseActivity for FragmentActivity subclasses that host support fragments. On
 * every resume it hands itself to SysApplication as the current context.
 */
package com.peltera.CaringStar.Activity;

import android.support.v4.app.FragmentActivity;

import com.peltera.CaringStar.Util.SysApplication;

public class BaseFragmentActivity extends FragmentActivity{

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
