/*
 * Walks from the main drawer into SystemSettingActivity and its notification centre, saves a sound
 * change and a quiet-hours start time, and reopens the centre from the same intent to see them
 * restored. The centre fills its fields in after opening, so loaded() waits for the start-time
 * text before any assertion. The update check compares the toast with the installed package's
 * versionName. The refresh-interval test clicks the hidden row directly and checks that the dialog
 * refuses empty and 5. It then checks that 30 is saved, passed to the timer service in
 * milliseconds, and followed by a restart of the main screen.
 */
package com.peltera.CaringStar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.NotificationCenterActivity;
import com.peltera.CaringStar.Activity.SystemSettingActivity;
import com.peltera.CaringStar.Util.TimeIntervalService;
import com.peltera.dibaole.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** The drawer's system settings: notification centre, update check, the hidden refresh interval. */
public class SettingsTest extends AccountJob
{
	@Test
	public void changeTheNotificationSettingsAndSeeThemOnReopening()
	{
		tap(loginToMain(), R.id.SystemSetting_RelativeLayout);
		SystemSettingActivity settings = open(nextStarted(), SystemSettingActivity.class);
		tap(settings, R.id.Notification_Center_LinearLayout);
		Intent notifications = nextStarted();
		// The centre's intent is kept so that the same screen can be opened twice more below.
		NotificationCenterActivity centre = loaded(open(notifications, NotificationCenterActivity.class));
		assertTrue(checked(centre, R.id.SoundCheckSwitchButton));
		centre.findViewById(R.id.SoundCheckSwitchButton).performClick(); // a switch toggles; it has no click listener
		// After turning sound off, only vibrate and lights are left in the push builder's
		// defaults, so the switch takes effect before Confirm is tapped.
		assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, JPushInterface.getDefaultPushNotificationBuilder().notificationDefaults);
		tap(centre, R.id.StarTime_RelativeLayout);
		// The time picker appears after the tap, so the test polls for it instead of reading the
		// latest dialog at once.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 7 and 30 come back as "07:30" on the reopened screen, with the hour zero-padded.
		picker.updateTime(7, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(text(R.string.Notificationcenter_Success), toastAfter(() -> tap(centre, R.id.Notificationcenter_Confirm)));

		NotificationCenterActivity again = loaded(open(notifications, NotificationCenterActivity.class));
		assertFalse(checked(again, R.id.SoundCheckSwitchButton));
		// The news switch was never touched, so it stays on while sound stays off.
		assertTrue(checked(again, R.id.NewsCheckSwitchButton));
		assertEquals("07:30", ((TextView) again.findViewById(R.id.StarTime_TextView)).getText().toString());
		// without the time window the rows hide
		again.findViewById(R.id.NoDisturbCheckSwitchButton).performClick();
		assertEquals(text(R.string.Notificationcenter_Success), toastAfter(() -> tap(again, R.id.Notificationcenter_Confirm)));
		NotificationCenterActivity third = loaded(open(notifications, NotificationCenterActivity.class));
		assertFalse(checked(third, R.id.NoDisturbCheckSwitchButton));
		// With quiet hours off, the start-time row is GONE, not just blank.
		assertEquals(View.GONE, third.findViewById(R.id.StarTime_RelativeLayout).getVisibility());
	}

	@Test
	public void checkForAnUpdateShowsTheCurrentVersion() throws Exception
	{
		tap(loginToMain(), R.id.SystemSetting_RelativeLayout);
		SystemSettingActivity settings = open(nextStarted(), SystemSettingActivity.class);
		// The toast is the CheckForUpdates_Version text with the installed versionName appended
		// directly, with no separator.
		String version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
		assertEquals(text(R.string.CheckForUpdates_Version) + version, toastAfter(() -> tap(settings, R.id.Version_Checking_LinearLayout)));
	}

	@Test
	public void theHiddenRefreshIntervalStaysHiddenAndItsCodeRuns()
	{
		login("parent", "123456");
		SystemSettingActivity settings = open(SystemSettingActivity.class);
		View row = settings.findViewById(R.id.RefreshSetting_LinearLayout);
		assertEquals(View.GONE, row.getVisibility());
		// The interval is shown in seconds with an "S" suffix, so 10 shows as "10S".
		assertEquals("10S", ((TextView) settings.findViewById(R.id.RefreshValue_TextView)).getText().toString());
		while (shadowOf(app()).getNextStartedService() != null);
		// The loop above drains every service started so far, so the next started service read
		// below is the one this save starts. performClick returns true only when the row has a
		// click listener, so the hidden row still handles a tap.
		assertTrue(row.performClick());
		View dialog = popup();
		// Both an empty field and 5 give the map-frequency tip; 30 is accepted.
		assertEquals(text(R.string.UserInfoVC_alert_mapFrequencyTips), toastAfter(() -> tapIn(dialog, R.id.Confirm_TextView)));
		typeIn(dialog, R.id.Refresh_EditText, "5");
		assertEquals(text(R.string.UserInfoVC_alert_mapFrequencyTips), toastAfter(() -> tapIn(dialog, R.id.Confirm_TextView)));
		typeIn(dialog, R.id.Refresh_EditText, "30");
		tapIn(dialog, R.id.Confirm_TextView);
		// The value is stored as the string "30", and the service receives 30 × 1000 = 30000
		// milliseconds.
		assertEquals("30", prefs().getString("RefreshValue", ""));
		Intent timer = shadowOf(app()).getNextStartedService();
		assertEquals(TimeIntervalService.class.getName(), timer.getComponent().getClassName());
		assertEquals(30000, timer.getIntExtra("TimeInterval", 0));
		// Saving the interval also starts the main screen again.
		assertEquals(MainDrawerLayoutActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(View.GONE, row.getVisibility());
		// The row stays hidden after the save, but its value text now reads "30S".
		assertEquals("30S", ((TextView) settings.findViewById(R.id.RefreshValue_TextView)).getText().toString());
	}

	/**
	 * Waits until the start-time text is filled, which the tests take as the sign that the saved
	 * settings have loaded. It returns the same activity so it can wrap open().
	 */
	private static NotificationCenterActivity loaded(NotificationCenterActivity centre)
	{
		waitUntil(() -> !((TextView) centre.findViewById(R.id.StarTime_TextView)).getText().toString().isEmpty());
		return centre;
	}

	/**
	 * The switch buttons are read through CheckBox.isChecked.
	 */
	private static boolean checked(NotificationCenterActivity centre, int id)
	{
		return ((CheckBox) centre.findViewById(id)).isChecked();
	}
}
