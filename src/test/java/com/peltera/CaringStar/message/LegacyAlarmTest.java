/*
 * Checks two alarm screens that the test opens directly by explicit intent. Before opening the
 * type list, it asserts through the package manager that the intent resolves. It then checks the
 * type list's per-type switches and the per-type alarm list a row starts. openTypes reopens the
 * type screen on every call, stores its inner ListView in list and waits for the loading dialog,
 * so later lookups read the newest screen. The tests cover a switch that persists, a switch that
 * flips back when its save fails, and paging in the per-type alarm list.
 */
package com.peltera.CaringStar.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Activity.ExceptionMessageListActivity;
import com.peltera.CaringStar.Activity.ExceptionTypeListActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;

/** The older alarm-type switches and alarm history, which nothing starts: registered, and they work when opened. */
public class LegacyAlarmTest extends MessageJobTest
{
	private ListView list;

	private ListView openTypes()
	{
		Intent intent = new Intent(app(), ExceptionTypeListActivity.class);
		// resolveActivity returns null when no manifest entry matches the intent, so a non-null
		// result shows the activity is registered.
		assertNotNull(app().getPackageManager().resolveActivity(intent, 0));
		ExceptionTypeListActivity types = open(intent, ExceptionTypeListActivity.class);
		list = ((PullToRefreshListView) types.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// loaded looks at the latest dialog, so it has to run after open to see this screen's
		// loading dialog.
		loaded();
		return list;
	}

	private CheckBox switchOf(View row)
	{
		return (CheckBox) row.findViewById(R.id.Switch_CheckBox);
	}

	@Test
	public void aTypeSwitchedOffStaysOffAndATypeOpensItsAlarms()
	{
		loginToCoveredMain();
		openTypes();
		assertEquals(Arrays.asList("SOS alarm", "Low battery", "Entered a geofence", "Left a geofence", "Watch taken off"), rows(list));
		// A null convertView makes the adapter build a fresh row from its current data. Index 2 is
		// "Entered a geofence".
		View row = rowsOf(list).getView(2, null, list);
		assertTrue(switchOf(row).isChecked());
		assertEquals("Entered a geofence setting saved", toastAfter(() -> switchOf(row).performClick()));
		// Reopening reloads from the server: row 2 off shows the save held, and row 1 still on
		// shows only the tapped type changed.
		openTypes();
		assertTrue(!switchOf(rowsOf(list).getView(2, null, list)).isChecked() && switchOf(rowsOf(list).getView(1, null, list)).isChecked());

		// The pull-to-refresh list adds one header, so row index 2 is list position 3.
		list.performItemClick(rowsOf(list).getView(2, null, list), 3, 3);
		Intent next = nextStarted();
		assertNotNull(app().getPackageManager().resolveActivity(next, 0));
		ExceptionMessageListActivity alarms = open(next, ExceptionMessageListActivity.class);
		loaded();
		assertEquals("Entered a geofence", ((TextView) alarms.findViewById(R.id.main_title_textview_left)).getText().toString());
		ListView messages = ((PullToRefreshListView) alarms.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		assertEquals(Arrays.asList("Lily | Entered geofence Home | " + LocalDate.now(ZoneOffset.UTC).minusDays(1) + " 07:56:00 | Dongcheng District, Beijing (Tiananmen)"),
				rows(messages));
	}

	@Test
	public void pullingUpAgainAfterAPartPageShowsItsAlarmsOnce()
	{
		// Eleven more alarms of the geofence type plus the one already listed make 12. The first
		// page holds 10, a pull-up adds 2, and a second pull-up after that part page adds none, so
		// no row appears twice.
		for (int i = 0; i < 11; i++)
		{
			backend.alarm("358000000000011", 3);
		}
		loginToCoveredMain();
		openTypes();
		list.performItemClick(rowsOf(list).getView(2, null, list), 3, 3);
		ExceptionMessageListActivity alarms = open(nextStarted(), ExceptionMessageListActivity.class);
		loaded();
		PullToRefreshListView pulled = (PullToRefreshListView) alarms.findViewById(R.id.pull_refresh_list);
		assertEquals(10, rowsOf(pulled.getRefreshableView()).getCount());
		pull(alarms, pulled, false);
		waitUntil(() -> rowsOf(pulled.getRefreshableView()).getCount() == 12);
		pull(alarms, pulled, false);
		waitUntil(() -> !pulled.isRefreshing());
		assertEquals(12, rowsOf(pulled.getRefreshableView()).getCount());
	}

	@Test
	public void aSwitchThatCannotBeSavedTurnsBack()
	{
		loginToCoveredMain();
		openTypes();
		// Stopped after the types loaded, so only the switch's save fails.
		backend.stop();
		View row = rowsOf(list).getView(0, null, list);
		assertEquals(text(R.string.app_NetworkError), toastAfter(() -> switchOf(row).performClick()));
		// A fresh row built from the adapter's data shows the switch back on after the failed
		// save.
		assertTrue(switchOf(rowsOf(list).getView(0, null, list)).isChecked());
	}
}
