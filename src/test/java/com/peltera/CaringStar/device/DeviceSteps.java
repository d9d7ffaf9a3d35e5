package com.peltera.CaringStar.device;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltera.CaringStar.Activity.AddDeviceActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.RoleActivity;
import com.peltera.CaringStar.JobTest;
import com.peltera.CaringStar.Model.SubGroupModel;
import com.peltera.dibaole.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps the device jobs share: the add-device path, role tiles, popups, and what another phone does on the backend. */
abstract class DeviceSteps extends JobTest
{
	/** [Drawer] → Add device; the main screen goes to the back (paused, its refresh stops). */
	protected static AddDeviceActivity addDevice(MainDrawerLayoutActivity main)
	{
		tap(main, R.id.AddDevice_RelativeLayout);
		new Instrumentation().callActivityOnPause(main);
		return open(nextStarted(), AddDeviceActivity.class);
	}

	/** Input tab: types the IMEI and taps Next. */
	protected static void inputImei(AddDeviceActivity add, String imei)
	{
		tap(add, R.id.Input_RelativeLayout);
		type(add, R.id.IMEI_EditText, imei);
		tap(add, R.id.Next_Button);
	}

	/** Taps the relation tile with this name once the groups are loaded. */
	protected static void tapRole(RoleActivity role, String name)
	{
		waitUntil(() -> role.findViewById(R.id.ChildGridView) != null);
		GridView grid = (GridView) role.findViewById(R.id.ChildGridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
		{
			if (((SubGroupModel) grid.getAdapter().getItem(i)).GroupName.equals(name))
			{
				grid.performItemClick(grid.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no tile " + name);
	}

	protected static void typeIn(View window, int id, String text)
	{
		((TextView) window.findViewById(id)).setText(text);
	}

	protected static void tapIn(View window, int id)
	{
		assertTrue(window.findViewById(id).performClick());
	}

	protected static String shown(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** What another phone (or the server) does: a request straight to the backend stand-in. */
	protected JsonObject post(String path, String json)
	{
		try
		{
			HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream())
			{
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
			return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
		catch (java.io.IOException e)
		{
			throw new RuntimeException(e);
		}
	}
}
