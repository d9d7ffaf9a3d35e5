/*
 * Sets watch alarms through the list screens from WatchSettingScreens for the codes 0116, 1011,
 * 0126 and 2201, and checks both the rows shown and the value saved under the code's CmdValue
 * preference. A saved value is a comma-separated list of dash-separated entries that begin with
 * HH:mm. The second field is the on/off flag the row switch flips, so 07:00-1-2 becomes 07:00-0-2.
 * The list tests add, cap, edit, toggle and delete rows. The last test drives the three-slot
 * AlarmWatchesActivity with its time dialog and hands the setting screen's result back by hand.
 */
package com.peltera.CaringStar.command;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TimePicker;

import com.peltera.CaringStar.Activity.AlarmWatchSettingActivity;
import com.peltera.CaringStar.Activity.AlarmWatchesActivity;
import com.peltera.CaringStar.Activity.AlarmWatchesListActivity;
import com.peltera.CaringStar.Activity.AlarmWatchesListSettingActivity;
import com.peltera.dibaole.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AlarmClocksTest extends WatchSettingScreens
{
	@Test
	public void alarmClockAddedOnTheWatchIsListedAgain()
	{
		loginToMain();
		AlarmWatchesListActivity alarms = screen("0116", AlarmWatchesListActivity.class);
		tap(alarms, R.id.main_title_button_right);
		AlarmWatchesListSettingActivity setting = open(nextStarted(), AlarmWatchesListSettingActivity.class);
		pickTime(setting, R.id.StarTime_RelativeLayout, 7, 30);
		tap(setting, R.id.RepeatLaw_RelativeLayout);
		View week = popup();
		tapIn(week, R.id.Week1_TextView);
		tapIn(week, R.id.Week3_TextView);
		tapIn(week, R.id.Complete_Button);
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(setting, R.id.Submit_Button)));

		// A newly opened list for the same code must show the one alarm sent, with the chosen days
		// joined by a comma, Monday before Wednesday.
		ListView rows = rows(screen("0116", AlarmWatchesListActivity.class), R.id.newpull_refresh_list);
		assertEquals(1, count(rows));
		assertEquals("07:30", inRow(rows, 0, R.id.AlarmWatchTime));
		assertEquals(text(R.string.OrderSet_1006_Monday) + "," + text(R.string.OrderSet_1006_Wednesday), inRow(rows, 0, R.id.AlarmWatchWeek));
	}

	@Test
	public void alarmCountIsCappedPerCodeAndCustomRepeatNeedsADay()
	{
		loginToMain();
		// Three entries already fill the list for 1011, so the add button is refused with the
		// count tip; 0126 with the same three entries still allows adding, so the cap depends on
		// the code.
		chosen("1011", "07:00-1-2,08:00-1-2,09:00-1-2");
		AlarmWatchesListActivity full = open(AlarmWatchesListActivity.class);
		assertEquals(text(R.string.OrderSet_1013_CountTips), toastAfter(() -> tap(full, R.id.main_title_button_right)));

		chosen("0126", "07:00-1-2,08:00-1-2,09:00-1-2");
		tap(open(AlarmWatchesListActivity.class), R.id.main_title_button_right);
		AlarmWatchesListSettingActivity setting = open(nextStarted(), AlarmWatchesListSettingActivity.class);
		pickTime(setting, R.id.StarTime_RelativeLayout, 6, 0);
		// No repeat day was chosen, so the submit is refused with the empty-entry message.
		assertEquals(text(R.string.app_EnterEmpte), toastAfter(() -> tap(setting, R.id.Submit_Button)));
	}

	@Test
	public void alarmIsEditedToggledAndDeleted()
	{
		loginToMain();
		// The value ends in a comma, and the list still counts 2 rows, so the empty trailing entry
		// is not shown.
		chosen("1011", "07:00-1-2,08:00-1-3-0100000,");
		ListView rows = rows(open(AlarmWatchesListActivity.class), R.id.newpull_refresh_list);
		assertEquals(2, count(rows));
		// With false the row tap opens the edit screen; with true, used below, it brings up the
		// delete popup.
		tapRow(rows, 1, false);
		AlarmWatchesListSettingActivity setting = open(nextStarted(), AlarmWatchesListSettingActivity.class);
		assertEquals("08:00", shown(setting, R.id.StarTime_TextView));
		pickTime(setting, R.id.StarTime_RelativeLayout, 9, 15);
		tap(setting, R.id.RepeatLaw_RelativeLayout);
		tapIn(popup(), R.id.Complete_Button); // the repeat days are looked at, not changed
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(setting, R.id.Submit_Button)));
		// Only the second entry's time changes, from 08:00 to 09:15; its other fields and the
		// trailing comma are kept.
		assertEquals("07:00-1-2,09:15-1-3-0100000,", prefs().getString("1011CmdValue", ""));

		ListView edited = rows(open(AlarmWatchesListActivity.class), R.id.newpull_refresh_list);
		assertEquals("09:15", inRow(edited, 1, R.id.AlarmWatchTime));
		// The first row is taken from the adapter after any header views, since ListView positions
		// count headers first.
		View first = edited.getAdapter().getView(edited.getHeaderViewsCount(), null, edited);
		// The switch turns the first entry's flag from 1 to 0, which the stored value below shows.
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> first.findViewById(R.id.Switch_CheckBox).performClick()));
		tapRow(edited, 1, true);
		View delete = popup();
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tapIn(delete, R.id.Confirm_TextView)));
		assertEquals(1, count(edited));
		// Deleting the second of three slots empties it but keeps the commas:
		// "07:00-1-2,09:15-1-3-0100000," after the toggle and delete becomes "07:00-0-2,,".
		assertEquals("07:00-0-2,,", listValue("1011"));

		chosen("2201", "07:00-1-3-0100000-Wake-5,08:00-1-3-0010000-Nap-3");
		ListView named = rows(open(AlarmWatchesListActivity.class), R.id.newpull_refresh_list);
		tapRow(named, 1, true);
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tapIn(popup(), R.id.Confirm_TextView)));
		// For 2201 the deleted entry is removed outright: the saved value is just the remaining
		// entry, with no comma left.
		assertEquals("07:00-1-3-0100000-Wake-5", prefs().getString("2201CmdValue", ""));
	}

	@Test
	public void legacyThreeSlotAlarmIsSentStoredAndShown()
	{
		loginToMain();
		fromList("1011");
		AlarmWatchesActivity slots = open(AlarmWatchesActivity.class);
		tap(slots, R.id.AlarmWatch_RelativeLayout1);
		Intent forSlot = nextStarted();
		AlarmWatchSettingActivity setting = open(forSlot, AlarmWatchSettingActivity.class);
		// Resetting the dialog record makes sure the latest dialog below is the one this tap
		// opens.
		ShadowDialog.reset();
		tap(setting, R.id.AlarmWatchSetting_time);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.time_picker);
		// setHour and setMinute set the picker to 06:45 before the positive button confirms it.
		picker.setHour(6);
		picker.setMinute(45);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> !dialog.isShowing());
		check(setting, R.id.AlarmWatchSetting_Custom_Checked);
		check(setting, R.id.AlarmWatchSetting_Custom_Checked); // no repeat chosen
		assertEquals(text(R.string.app_EnterEmpte), toastAfter(() -> tap(setting, R.id.AlarmWatchSetting_But)));
		// Custom is chosen again and Monday picked, so this send has a repeat day.
		check(setting, R.id.AlarmWatchSetting_Custom_Checked);
		tap(setting, R.id.AlarmWatchSetting_monday_Checked);
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(setting, R.id.AlarmWatchSetting_But)));
		// The setting screen's result code and intent are delivered to the slot screen by hand,
		// which is what updates slot 1's shown time.
		shadowOf(slots).receiveResult(forSlot, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
		assertEquals("06:45", shown(slots, R.id.AlarmWatch_time1));

		fromList("1011");
		AlarmWatchesActivity again = open(AlarmWatchesActivity.class);
		// Reopening after fromList shows the stored time, with Monday as slot 1's repeat.
		assertEquals("06:45", shown(again, R.id.AlarmWatch_time1));
		assertEquals(text(R.string.OrderSet_Alarm_watch_setting_Monday), shown(again, R.id.AlarmWatch_num1));
		assertEquals("06:45", shown(open(AlarmWatchesActivity.class), R.id.AlarmWatch_time1)); // still stored after showing it
	}
}
