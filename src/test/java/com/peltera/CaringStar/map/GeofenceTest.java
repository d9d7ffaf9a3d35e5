/*
 * Robolectric tests for the geofence list, the fence editor and the address search, checked
 * against the fences the test backend holds for each watch. The list controller is kept in a field
 * so that rows() and row() read the live list, and backToList pauses and resumes that same list to
 * make it reload. The editor is opened from the intent the last tap started, and its save dialog
 * is read and driven through the popup helpers. Tom's watch allows one fence with no period, while
 * the default watch has two fences and offers every alarm type.
 */
package com.peltera.CaringStar.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Activity.GeoFenceEditActivity;
import com.peltera.CaringStar.Activity.GeoFenceListActivity;
import com.peltera.CaringStar.Activity.SearchAddressActivity;
import com.peltera.dibaole.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.TimeZone;

public class GeofenceTest extends MapJobTest
{
	/**
	 * Replaced by each openList call; rows() and backToList always use the latest list.
	 */
	private ActivityController<GeoFenceListActivity> list;

	/** Opens the geofence list of the chosen watch and waits until it shows this many fences. */
	private GeoFenceListActivity openList(int count)
	{
		list = Robolectric.buildActivity(GeoFenceListActivity.class, new Intent(app(), GeoFenceListActivity.class)).setup();
		// The adapter count includes header and footer views. For example, with one header and no
		// footer, two fences would give a count of 3.
		waitUntil(() -> rows().getAdapter().getCount() == count + rows().getHeaderViewsCount() + rows().getFooterViewsCount());
		return list.get();
	}

	/** The user comes back to the list: it reloads and shows this many fences. */
	private void backToList(int count)
	{
		// Pausing and then resuming stands in for returning from the editor; the wait relies on
		// the list reloading when it resumes.
		list.pause().resume();
		waitUntil(() -> rows().getAdapter().getCount() == count + rows().getHeaderViewsCount() + rows().getFooterViewsCount());
	}

	private ListView rows()
	{
		// The pull-to-refresh wrapper holds an inner ListView, which owns the adapter and the
		// header count.
		return ((PullToRefreshListView) list.get().findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The row of the fence at this index, as the list draws it. */
	private View row(int index)
	{
		// Skips the headers and passes no view to reuse, so each call builds a fresh row from the
		// current data.
		return rows().getAdapter().getView(index + rows().getHeaderViewsCount(), null, rows());
	}

	private static String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The editor the list opened with the last tap. */
	private static GeoFenceEditActivity editor()
	{
		// The wait on a non-empty address means the editor has finished loading its location.
		GeoFenceEditActivity edit = open(nextStarted(), GeoFenceEditActivity.class);
		waitUntil(() -> !text(edit.getWindow().getDecorView(), R.id.Address_TextView).isEmpty());
		return edit;
	}

	/**
	 * Writes into the name field of the latest popup, which is the save dialog.
	 */
	private static void name(String name)
	{
		((EditText) popupView(R.id.GeofenceName_EditText)).setText(name);
	}

	@Test
	public void theGeofenceListAndItsSwitch()
	{
		loginToMain();
		openList(2);
		assertEquals("Home", text(row(0), R.id.GeoFenceName));
		assertEquals("School", text(row(1), R.id.GeoFenceName));
		// The second fence has a period and a radius of 300, and its switch starts off.
		assertEquals("08:00-16:30", text(row(1), R.id.GeoFenceTime));
		assertEquals(text(R.string.Geofence_Radius) + "300" + text(R.string.Geofence_Meter), text(row(1), R.id.GeoFenceRadius));
		CheckBox school = (CheckBox) row(1).findViewById(R.id.Switch_CheckBox);
		assertFalse(school.isChecked());
		// Switching a fence on gives a toast made of its name followed by the open text.
		assertEquals("School" + text(R.string.Geofence_Open), toastAfter(() -> school.performClick()));

		// A freshly built list shows the switch still on, so the change was stored and did not
		// only change the row.
		openList(2);
		assertTrue(((CheckBox) row(1).findViewById(R.id.Switch_CheckBox)).isChecked());
		assertTrue(((CheckBox) row(0).findViewById(R.id.Switch_CheckBox)).isChecked());
	}

	@Test
	public void addAGeofenceAtASearchedAddress()
	{
		choose(loginToMain(), 1, "Tom"); // at most one fence, alarm on entering or on leaving, no period
		GeoFenceListActivity fences = openList(0);
		forgetStarted();
		tap(fences, R.id.main_title_button_right);
		GeoFenceEditActivity edit = editor();
		((SeekBar) edit.findViewById(R.id.Radius_SeekBar)).setProgress(25);
		// Progress 25 shows 250 meters, and progress 30 later lists 300, so each step of the bar
		// is ten meters.
		assertEquals("250" + text(R.string.Geofence_Meter), text(edit.getWindow().getDecorView(), R.id.CurrentRadiusText));

		tap(edit, R.id.Address_Rl);
		// The same intent is used to open the search and, later, to hand its result back to the
		// editor.
		Intent asked = nextStarted();
		SearchAddressActivity search = open(asked, SearchAddressActivity.class);
		type(search, R.id.AearchAddress_Address_et, "Primary School");
		tap(search, R.id.AearchAddress_serach_tv);
		ListView found = (ListView) search.findViewById(R.id.AearchAddress_Address_list);
		waitUntil(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		// Robolectric does not pass results between activities built separately, so the search's
		// result code and intent are delivered to the editor by hand.
		shadowOf(edit).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Province 39 City 116 District 93 Street 39.9123,116.3668", text(edit.getWindow().getDecorView(), R.id.Address_TextView));

		tap(edit, R.id.main_title_button_right);
		// For Tom the in-and-out alarm and the period rows are hidden in the save dialog.
		assertEquals(View.GONE, popupView(R.id.AlarmTypeInOut_RadioButton).getVisibility());
		assertEquals(View.GONE, popupView(R.id.StarTime_RelativeLayout).getVisibility());
		name("Park");
		popupView(R.id.AlarmTypeOut_RadioButton).performClick();
		assertEquals(text(R.string.Geofence_AddGeofenceSuccess), toastAfter(() -> tapInPopup(R.id.Confirm_TextView)));
		// A successful save finishes the editor.
		assertTrue(edit.isFinishing());

		backToList(1);
		assertEquals("Park", text(row(0), R.id.GeoFenceName));
		assertEquals(text(R.string.Geofence_Radius) + "250" + text(R.string.Geofence_Meter), text(row(0), R.id.GeoFenceRadius));
		assertEquals("Province 39 City 116 District 93 Street 39.9123,116.3668", text(row(0), R.id.GeoFenceAddress));
		// A fence saved with the leave alarm lists type 2, and one saved with the enter alarm
		// lists type 1.
		assertEquals("2", text(row(0), R.id.GeoFenceType));
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.Switch_CheckBox).getVisibility()); // this watch's fences have no switch
		// With the one allowed fence in place, adding another is refused.
		assertEquals(text(R.string.Geofence_MaximumTips), toastAfter(() -> tap(fences, R.id.main_title_button_right)));
	}

	@Test
	public void whatTheSaveDialogAndTheSearchRefuse()
	{
		loginToMain();
		GeoFenceListActivity fences = openList(2);
		forgetStarted();
		tap(fences, R.id.main_title_button_right);
		GeoFenceEditActivity edit = editor();
		TimeZone zone = TimeZone.getDefault();
		// Sets a GMT offset of (29 minus the UTC hour) mod 24 so the local hour is 5. For example,
		// at UTC 10 the offset is 19, and 10 + 19 = 29, which is 5 the next day.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (29 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY)) % 24));
		try
		{
			tap(edit, R.id.main_title_button_right); // a new fence's period starts now, at five in the morning here
		}
		finally
		{
			// The zone is restored even if the tap throws, so later tests see the host zone.
			TimeZone.setDefault(zone);
		}
		// The start time captured during the tap shows hour 05 with any minutes.
		assertTrue(popupText(R.id.StarTime_TextView).matches("05:\\d\\d"));
		assertEquals(View.VISIBLE, popupView(R.id.AlarmTypeInOut_RadioButton).getVisibility());
		// Saving without a name is refused before anything else is checked.
		assertEquals(text(R.string.Geofence_Name_NULL), toastAfter(() -> tapInPopup(R.id.Confirm_TextView)));
		name("Park");
		assertEquals(text(R.string.app_EnterEmpte), toastAfter(() -> tapInPopup(R.id.Confirm_TextView))); // in and out, with a period

		SearchAddressActivity search = open(SearchAddressActivity.class);
		// Searching with an empty address field is refused.
		assertEquals(text(R.string.Geofence_AddressNull), toastAfter(() -> tap(search, R.id.AearchAddress_serach_tv)));
		type(search, R.id.AearchAddress_Address_et, "Nowhere");
		assertEquals(text(R.string.app_Data_Empty), toastAfter(() -> tap(search, R.id.AearchAddress_serach_tv)));
		// With the backend stopped, the search request fails and the network-error toast shows.
		backend.stop();
		type(search, R.id.AearchAddress_Address_et, "Primary School");
		assertEquals(text(R.string.app_NetworkError), toastAfter(() -> tap(search, R.id.AearchAddress_serach_tv)));
	}

	@Test
	public void editAndDeleteAGeofence()
	{
		loginToMain();
		openList(2);
		forgetStarted();
		// The position just after the headers is the first fence, Home.
		rows().performItemClick(null, rows().getHeaderViewsCount(), 0);
		GeoFenceEditActivity edit = editor();
		assertEquals("Home", text(edit.getWindow().getDecorView(), R.id.main_title_textview_left));
		((SeekBar) edit.findViewById(R.id.Radius_SeekBar)).setProgress(30);
		tap(edit, R.id.main_title_button_right);
		// The save dialog starts with the fence's current name.
		assertEquals("Home", popupText(R.id.GeofenceName_EditText));
		name("Grandma's home");
		popupView(R.id.AlarmTypeIn_RadioButton).performClick();
		assertEquals(text(R.string.Geofence_ModifyGeofenceSuccess), toastAfter(() -> tapInPopup(R.id.Confirm_TextView)));

		list.pause().resume();
		waitUntil(() -> "Grandma's home".equals(text(row(1), R.id.GeoFenceName)));
		View changed = row(1);
		// The enter alarm lists as type 1, and progress 30 lists as 300 meters.
		assertEquals("1", text(changed, R.id.GeoFenceType));
		assertEquals(text(R.string.Geofence_Radius) + "300" + text(R.string.Geofence_Meter), text(changed, R.id.GeoFenceRadius));

		forgetStarted();
		rows().performItemClick(null, rows().getHeaderViewsCount(), 0); // the changed fence now comes last
		GeoFenceEditActivity school = editor();
		assertEquals("School", text(school.getWindow().getDecorView(), R.id.main_title_textview_left));
		// The second right-hand title button deletes, after a confirmation dialog.
		tap(school, R.id.main_title_button_right1);
		assertEquals(text(R.string.Geofence_DeleteGeofence_Tips), popupText(R.id.DialogTitle_TextView));
		assertEquals(text(R.string.Geofence_DeleteGeofenceSuccess), toastAfter(() -> tapInPopup(R.id.Confirm_TextView)));
		backToList(1);
		assertEquals("Grandma's home", text(row(0), R.id.GeoFenceName));
	}
}
