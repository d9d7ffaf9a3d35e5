package com.peltera.CaringStar.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.GetICCIDActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.ProductFunctionActivity;
import com.peltera.CaringStar.Activity.RealNameActivity;
import com.peltera.CaringStar.JobTest;
import com.peltera.dibaole.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 66: real-name verification of a watch whose IsValiName is 1 (grandpa's Max in the seed). */
public class RealNameTest extends JobTest
{
	@Test
	public void realNamePageIsBuiltPastTheActivationCheck()
	{
		grandpaOnMax();
		// Max is not activated: the main screen asks for a top-up and does not open the real-name page
		assertEquals(text(R.string.app_Recharge), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(shadowOf(app()).getNextStartedActivity());

		RealNameActivity realName = open(RealNameActivity.class);
		assertEquals("https://smz.10646.cn:2220/", shadowOf((WebView) realName.findViewById(R.id.webView)).getLastLoadedUrl());
		tap(realName, R.id.main_title_textview_right);
		assertEquals(GetICCIDActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void functionRowOpensTheRealNameSiteOnlyWhenRequired()
	{
		MainDrawerLayoutActivity main = grandpaOnMax();
		ProductFunctionActivity product = open(ProductFunctionActivity.class);
		assertEquals(text(R.string.HomeMainFragment_FunctionMenu_verified_No), ((TextView) product.findViewById(R.id.real_name_tv)).getText().toString());
		tap(product, R.id.real_name_RelativeLayout);
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://smz.10646.cn:2220/", browser.getDataString());

		((Gallery) main.findViewById(R.id.Device_Gallery)).setSelection(1); // Lily, IsValiName 0
		waitUntil(() -> prefs().getInt("DeviceID", -1) == 101);
		tap(open(ProductFunctionActivity.class), R.id.real_name_RelativeLayout);
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	private static MainDrawerLayoutActivity grandpaOnMax()
	{
		MainDrawerLayoutActivity main = open(login("grandpa", "654321"), MainDrawerLayoutActivity.class);
		runTimer(10000);
		waitUntil(() -> prefs().getInt("DeviceID", -1) == 103);
		assertEquals(1, prefs().getInt("IsValiName", -1));
		return main;
	}
}
