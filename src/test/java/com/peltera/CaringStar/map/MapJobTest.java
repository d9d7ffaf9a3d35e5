package com.peltera.CaringStar.map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.JobTest;
import com.peltera.dibaole.R;

/** The main map screen as a user sees it: the map, the watch gallery and the watch's information window. */
abstract class MapJobTest extends JobTest
{
	/** Logs in on the launcher with another seeded account and opens the main screen it leads to. */
	static MainDrawerLayoutActivity mainAs(String account, String password)
	{
		Intent main = login(account, password);
		MainDrawerLayoutActivity activity = open(main, MainDrawerLayoutActivity.class);
		tick();
		waitUntil(() -> prefs().getInt("DeviceID", -1) > 0);
		return activity;
	}

	static BaiduMap map(MainDrawerLayoutActivity main)
	{
		return ((MapView) main.findViewById(R.id.bmapView)).getMap();
	}

	/** The user swipes the gallery to the watch at this position; returns once its information window shows its name. */
	static void choose(MainDrawerLayoutActivity main, int position, String nickName)
	{
		((Gallery) main.findViewById(R.id.Device_Gallery)).setSelection(position);
		waitUntil(() -> nickName.equals(window(main, R.id.NickName_TextView)));
	}

	/** A text of the information window shown over the map, or null while none shows. */
	static String window(MainDrawerLayoutActivity main, int id)
	{
		BaiduMap map = map(main);
		if (map.getInfoWindow() == null)
		{
			return null;
		}
		TextView view = (TextView) map.getInfoWindow().getView().findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	/** The drawable resource an icon shows, or 0 while it is hidden. */
	static int icon(MainDrawerLayoutActivity main, int id)
	{
		ImageView view = (ImageView) main.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? shadowOf(view.getDrawable()).getCreatedFromResId() : 0;
	}

	/** The popup the app showed last (function menu, dialogs); taps the view with this id in it. */
	static void tapInPopup(int id)
	{
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertTrue("not clickable", popup.getContentView().findViewById(id).performClick());
	}

	static View popupView(int id)
	{
		return shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	static String popupText(int id)
	{
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		return popup == null ? null : ((TextView) popup.getContentView().findViewById(id)).getText().toString();
	}

	/** Forgets the screens started so far, so that nextStarted() gives the one the next tap starts. */
	static void forgetStarted()
	{
		while (shadowOf(app()).getNextStartedActivity() != null)
		{
		}
	}
}
