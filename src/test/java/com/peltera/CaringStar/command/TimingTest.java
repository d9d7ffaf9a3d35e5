/*
 * Tests timing screens that are reached through the command list or opened directly after
 * chosen(). They cover the location interval (1706), the timed switch (1205, with 1805 on the same
 * screen) and the heartbeat (2756). For each screen, one test sends values and reopens the screen
 * through a fresh list to see them restored. Another probes the input checks one message at a
 * time.
 */
package com.peltera.CaringStar.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.RadioButton;

import com.peltera.CaringStar.Activity.HeartBeatSettingActivity;
import com.peltera.CaringStar.Activity.PositionRegularlyActivity;
import com.peltera.CaringStar.Activity.TimerSwitchActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

public class TimingTest extends WatchSettingScreens
{
	@Test
	public void locationIntervalIsSentAndCheckedAgain()
	{
		loginToMain();
		// Going through screen() means the restored state comes from the refetched list value, not
		// from the screen that sent it.
		PositionRegularlyActivity interval = screen("1706", PositionRegularlyActivity.class);
		check(interval, R.id.RadioButton6);
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(interval, R.id.Save_Button)));

		PositionRegularlyActivity again = screen("1706", PositionRegularlyActivity.class);
		assertTrue(((RadioButton) again.findViewById(R.id.RadioButton6)).isChecked());
		assertEquals(false, ((RadioButton) again.findViewById(R.id.RadioButton0)).isChecked());
	}

	@Test
	public void locationIntervalMustBeChosen()
	{
		loginToMain();
		chosen("1706", "");
		PositionRegularlyActivity interval = open(PositionRegularlyActivity.class);
		// With an empty stored value no radio button is checked, so Save is refused.
		assertEquals(text(R.string.OrderSet_null), toastAfter(() -> tap(interval, R.id.Save_Button)));
	}

	@Test
	public void timedSwitchIsSentAndShownAgain()
	{
		loginToMain();
		TimerSwitchActivity timer = screen("1205", TimerSwitchActivity.class);
		check(timer, R.id.CheckSwitchButton);
		pickTime(timer, R.id.StarTime_RelativeLayout, 7, 0);
		pickTime(timer, R.id.EndTime_RelativeLayout, 22, 30);
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(timer, R.id.Submit_Button)));

		TimerSwitchActivity again = screen("1205", TimerSwitchActivity.class);
		assertTrue(((CheckBox) again.findViewById(R.id.CheckSwitchButton)).isChecked());
		assertEquals("07:00", shown(again, R.id.StarTime_TextView));
		assertEquals("22:30", shown(again, R.id.EndTime_TextView));
	}

	@Test
	public void timedSwitchNeedsStateAndTimesAndEndAfterStart()
	{
		loginToMain();
		chosen("1205", "");
		TimerSwitchActivity timer = open(TimerSwitchActivity.class);
		// The checks come in order: first the switch state, then, once the switch is checked, the
		// two times.
		assertEquals(text(R.string.OrderSet_1205_SwitchEmpty), toastAfter(() -> tap(timer, R.id.Submit_Button)));
		check(timer, R.id.CheckSwitchButton);
		assertEquals(text(R.string.OrderSet_1205_TimeEmpty), toastAfter(() -> tap(timer, R.id.Submit_Button)));

		// Code 1805 opens the same screen. An end of 08:00, before the 09:00 start, is refused as
		// soon as it is picked, and the end text stays empty.
		chosen("1805", "");
		TimerSwitchActivity period = open(TimerSwitchActivity.class);
		pickTime(period, R.id.StarTime_RelativeLayout, 9, 0);
		assertEquals(text(R.string.app_EndTimeCompareTips), toastAfter(() -> pickTime(period, R.id.EndTime_RelativeLayout, 8, 0)));
		assertEquals("", shown(period, R.id.EndTime_TextView));
	}

	@Test
	public void heartbeatIsSentAndShownAgain()
	{
		loginToMain();
		HeartBeatSettingActivity beat = screen("2756", HeartBeatSettingActivity.class);
		check(beat, R.id.Switch_CheckBox);
		type(beat, R.id.TimeInterval_EditText, "300");
		pickTime(beat, R.id.StarTime_RelativeLayout, 8, 0);
		pickTime(beat, R.id.EndTime_RelativeLayout, 20, 0);
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(beat, R.id.Submit_Button)));

		HeartBeatSettingActivity again = screen("2756", HeartBeatSettingActivity.class);
		assertTrue(((CheckBox) again.findViewById(R.id.Switch_CheckBox)).isChecked());
		assertEquals("300", shown(again, R.id.TimeInterval_EditText));
		assertEquals("08:00", shown(again, R.id.StarTime_TextView));
		assertEquals("20:00", shown(again, R.id.EndTime_TextView));
	}

	@Test
	public void heartbeatNeedsIntervalInRangeAndWorkingTimes()
	{
		loginToMain();
		chosen("2756", "");
		HeartBeatSettingActivity beat = open(HeartBeatSettingActivity.class);
		// An empty interval is refused, 3601 is refused with the count tip, and 60 gets past the
		// interval check.
		type(beat, R.id.TimeInterval_EditText, "");
		assertEquals(text(R.string.app_EnterEmpte), toastAfter(() -> tap(beat, R.id.Submit_Button)));
		type(beat, R.id.TimeInterval_EditText, "3601");
		assertEquals(text(R.string.OrderSet_1006_CountTips), toastAfter(() -> tap(beat, R.id.Submit_Button)));
		type(beat, R.id.TimeInterval_EditText, "60");
		check(beat, R.id.Switch_CheckBox);
		// With the switch on but no start or end picked, the send is refused again with the
		// empty-input message.
		assertEquals(text(R.string.app_EnterEmpte), toastAfter(() -> tap(beat, R.id.Submit_Button)));
	}
}
