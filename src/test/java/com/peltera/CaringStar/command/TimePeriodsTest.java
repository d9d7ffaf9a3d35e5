/*
 * Tests the period list and period setting screens that several codes share: do-not-disturb 1006,
 * class time 1203, sedentary reminder 1209 and drinking reminder 2606. A period is added through
 * the add icon, edited by a tap, and deleted by a long press followed by confirm. The resulting
 * comma value is then checked in preferences or in the refetched command list. For 1006 the value
 * is a leading field followed by four slots of start, end, days and flag, so "1,2200,0630,12345,1"
 * plus twelve empty fields holds exactly one period.
 */
package com.peltera.CaringStar.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.CommandListActivity;
import com.peltera.CaringStar.Activity.StealthPeriodListActivity;
import com.peltera.CaringStar.Activity.StealthPeriodSettingActivity;
import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.dibaole.R;

import org.junit.Test;

/** Lists of time periods (do-not-disturb 1006, sedentary reminder 1209). */
public class TimePeriodsTest extends CommandListSteps
{
	@Test
	public void addEditAndDeleteAPeriod()
	{
		CommandListActivity list = commandList();
		StealthPeriodListActivity periods = openRow(list, "1006", StealthPeriodListActivity.class);
		StealthPeriodSettingActivity add = addPeriod(periods);
		assertEquals(text(R.string.app_EnterEmpte), toastAfter(() -> tap(add, R.id.Submit_Button))); // no times yet
		pickTime(add.findViewById(R.id.StarTime_RelativeLayout), 22, 0);
		// The end, 06:30, lies before the start, 22:00. Do-not-disturb accepts this, unlike the
		// sedentary reminder further down.
		pickTime(add.findViewById(R.id.EndTime_RelativeLayout), 6, 30);
		tap(add, R.id.RepeatLaw_RelativeLayout);
		View week = popup();
		tap(week, R.id.Weekdays_TextView);
		tap(week, R.id.Complete_Button);
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(add, R.id.Submit_Button)));

		pullDown(list);
		// Weekdays become "12345", the times lose their colon, and the three unused slots stay as
		// empty fields.
		waitUntil(() -> item(list, "1006").CmdValue.equals("1,2200,0630,12345,1,,,,,,,,,,,,"));
		StealthPeriodListActivity again = openRow(list, "1006", StealthPeriodListActivity.class);
		// Data rows are counted without header and footer views.
		assertEquals(1, rows(again).getAdapter().getCount() - rows(again).getHeaderViewsCount() - rows(again).getFooterViewsCount());
		rows(again).performItemClick(null, rows(again).getHeaderViewsCount(), 0);
		StealthPeriodSettingActivity edit = open(nextStarted(), StealthPeriodSettingActivity.class);
		// The stored 2200 and 0630 are shown back with a colon.
		assertEquals("22:00", ((TextView) edit.findViewById(R.id.StarTime_TextView)).getText().toString());
		assertEquals("06:30", ((TextView) edit.findViewById(R.id.EndTime_TextView)).getText().toString());

		rows(again).getOnItemLongClickListener().onItemLongClick(rows(again), null, rows(again).getHeaderViewsCount(), 0);
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(popup(), R.id.Confirm_TextView)));
		assertEquals(0, rows(again).getAdapter().getCount() - rows(again).getHeaderViewsCount() - rows(again).getFooterViewsCount());
		// Deleting the only period empties every slot but keeps the leading 1.
		assertEquals("1,,,,,,,,,,,,,,,,", prefs().getString("1006CmdValue", ""));
	}

	@Test
	public void atMostFourDoNotDisturbPeriods()
	{
		CommandListActivity list = commandList();
		// the watch already has four periods (set from another phone)
		setOnTheWatch(list, "1,0800,0900,12345,1,1000,1100,12345,1,1300,1400,12345,1,1500,1600,12345,1");

		StealthPeriodListActivity periods = openRow(list, "1006", StealthPeriodListActivity.class);
		// Four periods fill all four slots, so the add icon answers with the count tip prefixed by
		// "Do-not-disturb periods".
		assertEquals("Do-not-disturb periods" + text(R.string.OrderSet_1006_CountTips), toastAfter(() -> tap(periods, R.id.main_title_button_right)));
	}

	@Test
	public void switchedOffPeriodsStayOffWhenOneIsEditedOrDeleted()
	{
		CommandListActivity list = commandList();
		// do-not-disturb is switched off on the watch (first value), one period kept
		String off = "0,2200,0630,12345,1,,,,,,,,,,,,";
		// The leading 0 must survive both an unchanged edit and a delete, so neither action turns
		// the switch back on.
		setOnTheWatch(list, off);

		StealthPeriodListActivity periods = openRow(list, "1006", StealthPeriodListActivity.class);
		rows(periods).performItemClick(null, rows(periods).getHeaderViewsCount(), 0);
		StealthPeriodSettingActivity edit = open(nextStarted(), StealthPeriodSettingActivity.class);
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(edit, R.id.Submit_Button)));
		// Submitting the period unchanged writes back exactly the value that was read.
		assertEquals(off, prefs().getString("1006CmdValue", ""));

		rows(periods).getOnItemLongClickListener().onItemLongClick(rows(periods), null, rows(periods).getHeaderViewsCount(), 0);
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(popup(), R.id.Confirm_TextView)));
		assertEquals("0,,,,,,,,,,,,,,,,", prefs().getString("1006CmdValue", ""));
	}

	@Test
	public void classTimePeriodIsEditedWithoutRepeatDays()
	{
		commandList();
		// 1203 is switched off in the command list; its periods have no repeat days
		prefs().edit().putString("CmdCode", "1203").putString("1203CmdValue", "0,0800,1200,,1").commit();
		StealthPeriodListActivity periods = open(StealthPeriodListActivity.class);
		rows(periods).performItemClick(null, rows(periods).getHeaderViewsCount(), 0);
		StealthPeriodSettingActivity edit = open(nextStarted(), StealthPeriodSettingActivity.class);
		pickTime(edit.findViewById(R.id.EndTime_RelativeLayout), 11, 30);
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(edit, R.id.Submit_Button)));
		// Only the end changes, to 1130; the empty days field and the leading 0 come back as they
		// were.
		assertEquals("0,0800,1130,,1", prefs().getString("1203CmdValue", ""));
	}

	@Test
	public void sedentaryReminderChecksTimeOrderAndInterval()
	{
		CommandListActivity list = commandList();
		StealthPeriodSettingActivity add = addPeriod(openRow(list, "1209", StealthPeriodListActivity.class));
		View start = add.findViewById(R.id.StarTime_RelativeLayout), end = add.findViewById(R.id.EndTime_RelativeLayout);
		TextView endText = (TextView) add.findViewById(R.id.EndTime_TextView);
		pickTime(start, 10, 0);
		// An end before the start is refused and the end stays empty. Later, a 12:00 start after
		// the 11:00 end is refused too, so the start stays 10:00.
		assertEquals(text(R.string.app_EndTimeCompareTips), toastAfter(() -> pickTime(end, 9, 0)));
		assertEquals("", endText.getText().toString());
		pickTime(end, 11, 0);
		assertEquals(text(R.string.app_StarTimeCompareTips), toastAfter(() -> pickTime(start, 12, 0)));

		EditText interval = (EditText) add.findViewById(R.id.TimeInterval_EditText);
		assertEquals(text(R.string.OrderSet_1209_TimeIntervalNull), toastAfter(() -> tap(add, R.id.Submit_Button)));
		interval.setText("61");
		assertEquals(text(R.string.OrderSet_1209_TimeIntervalTips), toastAfter(() -> tap(add, R.id.Submit_Button)));
		interval.setText("0");
		assertEquals(text(R.string.OrderSet_1209_TimeIntervalTips), toastAfter(() -> tap(add, R.id.Submit_Button)));
		interval.setText("30");
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(add, R.id.Submit_Button)));
		// The days field stays empty, and the interval 30 is appended as a sixth field after start
		// 1000 and end 1100.
		assertEquals("1,1000,1100,,1,30", prefs().getString("1209CmdValue", ""));
	}

	@Test
	public void drinkingReminderSwitchedOffInItsList()
	{
		CommandListActivity list = commandList();
		StealthPeriodSettingActivity add = addPeriod(openRow(list, "2606", StealthPeriodListActivity.class));
		pickTime(add.findViewById(R.id.StarTime_RelativeLayout), 9, 0);
		((CheckBox) add.findViewById(R.id.Switch_CheckBox)).setChecked(true);
		((CheckBox) add.findViewById(R.id.RepeatSwitch_CheckBox)).setChecked(true);
		assertEquals(text(R.string.OrderSet_2606_EmptyStartTimeTips), toastAfter(() -> tap(add, R.id.Submit_Button))); // repeating, but no days
		tap(add, R.id.RepeatLaw_RelativeLayout);
		View week = popup();
		tap(week, R.id.Weekdays_TextView);
		tap(week, R.id.Complete_Button);
		((EditText) add.findViewById(R.id.RemarkContent_EditText)).setText("Water");
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(add, R.id.Submit_Button)));

		StealthPeriodListActivity reminders = openRow(list, "2606", StealthPeriodListActivity.class);
		View row = rows(reminders).getAdapter().getView(rows(reminders).getHeaderViewsCount(), null, rows(reminders));
		assertEquals("Water", ((TextView) row.findViewById(R.id.RmindMark_TextView)).getText().toString());
		CheckBox on = (CheckBox) row.findViewById(R.id.Switch_CheckBox);
		assertTrue(on.isChecked());
		// Clicking the row's switch sends the reminder again switched off. The refetched value
		// then carries 0 in its fourth field, and the reopened row is unchecked.
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(on::performClick));

		pullDown(list);
		// Here the days are a seven-character mask, 1111100 for the weekdays. The start keeps its
		// colon, and the remark Water comes last.
		waitUntil(() -> item(list, "2606").CmdValue.equals(",09:00,1111100,0,1,Water"));
		StealthPeriodListActivity again = openRow(list, "2606", StealthPeriodListActivity.class);
		View shown = rows(again).getAdapter().getView(rows(again).getHeaderViewsCount(), null, rows(again));
		assertFalse(((CheckBox) shown.findViewById(R.id.Switch_CheckBox)).isChecked());
	}

	/** Taps the add icon of the period list and opens the setting screen it started. */
	/** Sets the watch's do-not-disturb periods as another phone would, then pulls the command list again. */
	private void setOnTheWatch(CommandListActivity list, String params)
	{
		// Builds the command the way another phone would and sends it directly through
		// SendCommandDAL, bypassing the screens. It uses device 101 and the token stored under
		// Access_Token.
		SendCommandModel set = new SendCommandModel();
		set.DeviceId = 101;
		set.DeviceModel = "1305";
		set.CmdCode = "1006";
		set.Token = prefs().getString("Access_Token", "");
		set.Params = params;
		new SendCommandDAL().SendCommand(set);
		// The refetch and wait make sure the list already holds the new value before the test
		// opens the period list.
		pullDown(list);
		waitUntil(() -> item(list, "1006").CmdValue.equals(params));
	}

	private static StealthPeriodSettingActivity addPeriod(StealthPeriodListActivity periods)
	{
		// The add icon starts the setting screen; nextStarted() takes that intent so that open()
		// can build the activity from it.
		tap(periods, R.id.main_title_button_right);
		return open(nextStarted(), StealthPeriodSettingActivity.class);
	}
}
