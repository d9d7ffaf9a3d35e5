/*
 * Checks the watch gallery on the main screen. Selecting an entry fills the preferences with that
 * watch's IMEI, type and SIM. The ten-second refresh picks up changes made through direct backend
 * posts. When every share is removed, the user is sent back to login.
 */
package com.peltera.CaringStar.device;

import static org.junit.Assert.assertEquals;

import android.widget.Gallery;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.LoginActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.dibaole.R;

import org.junit.Test;


/** See and switch between watches; the list refreshes every 10 s. */
public class DeviceListTest extends DeviceSteps
{
	private static String name(Gallery gallery, int position)
	{
		// The item view is built from the adapter to read its name label, so the check works even
		// for positions the gallery has not laid out.
		return ((TextView) gallery.getAdapter().getView(position, null, gallery).findViewById(R.id.Device_NameTextView)).getText().toString();
	}

	@Test
	public void switchingToTheSecondWatchKeepsItThroughTheRefresh()
	{
		MainDrawerLayoutActivity main = loginToMain();
		Gallery gallery = (Gallery) main.findViewById(R.id.Device_Gallery);
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals("Lily", name(gallery, 0));
		assertEquals("358000000000011", prefs().getString("IMEI", ""));

		gallery.setSelection(1);
		// The selection's effect on preferences is asynchronous, so the test waits for DeviceID
		// 102 before reading the other keys.
		waitUntil(() -> prefs().getInt("DeviceID", -1) == 102);
		assertEquals("358000000000012", prefs().getString("IMEI", ""));
		assertEquals("1314", prefs().getString("TypeValue", ""));
		assertEquals("13900000012", prefs().getString("SIM", ""));

		// The rename bypasses the app, so only the refresh at 10000 ms can bring it in; the final
		// DeviceID check shows that the refresh keeps position 1 selected.
		post("Person/SavePersonProfile", "{\"Item\":{\"DeviceID\":102,\"Nickname\":\"Tommy\",\"Birthday\":\"2014-09-30\",\"Gender\":1}}"); // renamed on another phone
		runTimer(10000);
		waitUntil(() -> "Tommy".equals(prefs().getString("NickName", "")));
		assertEquals("Tommy", name((Gallery) main.findViewById(R.id.Device_Gallery), 1));
		assertEquals(102, prefs().getInt("DeviceID", -1));
	}

	@Test
	public void emptyListGoesBackToLogin()
	{
		MainDrawerLayoutActivity main = loginToMain();
		post("AuthShare/RemoveShare", "{\"DeviceId\":101,\"UserId\":1}"); // both watches unbound elsewhere
		post("AuthShare/RemoveShare", "{\"DeviceId\":102,\"UserId\":1}");
		// After both removals the next refresh gets an empty list, which starts the login screen
		// and finishes the main one.
		runTimer(10000);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(true, main.isFinishing());
	}
}
