/*
 * Runs the command list against the backend object: each test gets the list through commandList()
 * or seeds its cached copy in preferences, taps a row to raise its popup or switch, confirms, and
 * checks three things: the toast, the CmdValue the list item then holds, and, for some commands,
 * the SMS recorded by Robolectric's SmsManager shadow. pullDown reloads the list from the backend,
 * so a value seen after a pull is the one the backend kept, not the local edit. sendInterval wraps
 * the tap, type and confirm steps of the interval popup, and sendStatesGiveTheirMessages uses it
 * for each backend state.
 */
package com.peltera.CaringStar.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.CommandListActivity;
import com.peltera.CaringStar.Activity.StealthPeriodListActivity;
import com.peltera.CaringStar.Activity.StealthPeriodSettingActivity;
import com.peltera.dibaole.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

/** The command list, its inline popups, its switches and the commands texted to the watch. */
public class CommandListTest extends CommandListSteps
{
	@Test
	public void browseSendAndPullToRefresh()
	{
		CommandListActivity list = commandList();
		assertEquals("Upload interval", item(list, "0003").Name);

		// The 0003 popup opens filled from the item's current value, 60 here, which is replaced by
		// 120 before confirming.
		tapRow(list, "0003");
		View panel = popup();
		assertEquals("Upload interval", ((TextView) panel.findViewById(R.id.DialogTitle_TextView)).getText().toString());
		EditText interval = (EditText) panel.findViewById(R.id.OrderSet_Upload_interval_Time);
		assertEquals("60", interval.getText().toString());
		interval.setText("120");
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(panel, R.id.Confirm_TextView)));

		// the list comes again from the backend, which kept the value
		pullDown(list);
		// The wait needs both the cached list string under device 101's key to be non-empty and
		// the 0003 item to hold 120, so the check does not rest on the item alone.
		waitUntil(() -> !prefs().getString("101CommandListString", "").isEmpty() && item(list, "0003").CmdValue.equals("120"));
		tapRow(list, "0003");
		// Reopening the popup shows it fills its field from the reloaded value.
		assertEquals("120", ((EditText) popup().findViewById(R.id.OrderSet_Upload_interval_Time)).getText().toString());
	}

	@Test
	public void switchInTheList()
	{
		CommandListActivity list = commandList();
		// Row views are built through getView with no convert view, so the checkbox shows the
		// item's current state rather than a recycled view's.
		CheckBox step = (CheckBox) rows(list).getAdapter().getView(row(list, "0052"), null, rows(list)).findViewById(R.id.Switch_CheckBox);
		assertEquals(View.VISIBLE, step.getVisibility());
		assertFalse(step.isChecked());
		// A successful click stores 1 as the item's CmdValue before any reload.
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(step::performClick));
		assertEquals("1", item(list, "0052").CmdValue);

		pullDown(list);
		waitUntil(() -> item(list, "0052").CmdValue.equals("1"));
		// A fresh view after the reload shows the switch reading the value the backend returned.
		CheckBox again = (CheckBox) rows(list).getAdapter().getView(row(list, "0052"), null, rows(list)).findViewById(R.id.Switch_CheckBox);
		assertTrue(again.isChecked());

		// the drinking reminders' switch, on and off, keeps the reminders behind it
		tap(openRow(list, "2606", StealthPeriodListActivity.class), R.id.main_title_button_right);
		// The title's right button on the reminder list starts the setting screen, whose intent is
		// taken from the started activities.
		StealthPeriodSettingActivity add = open(nextStarted(), StealthPeriodSettingActivity.class);
		pickTime(add.findViewById(R.id.StarTime_RelativeLayout), 9, 0);
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(add, R.id.Submit_Button)));
		pullDown(list);
		// Waiting for 09:00 in the reloaded 2606 value ensures the reminder exists on the backend
		// before its switch is toggled.
		waitUntil(() -> item(list, "2606").CmdValue.contains("09:00"));
		prefs().edit().putString("TypeValue", "1284").putString("SIM", "13900000011").commit(); // a model that is also texted the switch
		// Two passes turn the switch one way and back; the expected text is picked from the state
		// before each click (the first text when it starts checked, the second otherwise), so the
		// loop holds whichever state the reload left.
		for (int n = 0; n < 2; n++)
		{
			CheckBox drinking = (CheckBox) rows(list).getAdapter().getView(row(list, "2606"), null, rows(list)).findViewById(R.id.Switch_CheckBox);
			String texted = drinking.isChecked() ? "ZCMDR,QUERY,840#" : "ZCMDR,QUERY,841#";
			assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(drinking::performClick));
			assertEquals(texted, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		}
		// After both toggles the reminder list still holds the 09:00 reminder as its first row
		// after the headers.
		StealthPeriodListActivity reminders = openRow(list, "2606", StealthPeriodListActivity.class);
		View row = rows(reminders).getAdapter().getView(rows(reminders).getHeaderViewsCount(), null, rows(reminders));
		assertEquals("09:00", ((TextView) row.findViewById(R.id.RemindTime_TextView)).getText().toString());
	}

	@Test
	public void smsOnlyCommandsAreTextedToTheWatchSim()
	{
		CommandListActivity list = commandList();
		// The shadow keeps the last text sent, which is read after each confirm below.
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

		// The 8012 popup takes two numbers; its send is checked through the text it produces,
		// addressed to the watch's SIM, with both numbers joined after SOS.
		tapRow(list, "8012");
		View panel = popup();
		((EditText) panel.findViewById(R.id.QinQingOne)).setText("13800000001");
		((EditText) panel.findViewById(R.id.QinQingTwo)).setText("13800000002");
		tap(panel, R.id.Confirm_TextView);
		assertEquals("13900000011", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("SOS,13800000001,13800000002#", sms.getLastSentTextMessageParams().getText());

		// 8016 has nothing to fill in, and confirming texts RESET#.
		tapRow(list, "8016");
		tap(popup(), R.id.Confirm_TextView);
		assertEquals("RESET#", sms.getLastSentTextMessageParams().getText());

		tapRow(list, "8014"); // two periods, none chosen
		View periods = popup();
		// With no period chosen, confirm only shows the period tip; the last text is still RESET#,
		// so nothing new was texted.
		assertEquals(text(R.string.OrderSet_8014_PeriodTips), toastAfter(() -> tap(periods, R.id.Confirm_TextView)));
		assertEquals("RESET#", sms.getLastSentTextMessageParams().getText());
	}

	@Test
	public void sendStatesGiveTheirMessages()
	{
		CommandListActivity list = commandList();

		backend.setDevice(LILY, "Status", 0); // the watch stops reporting
		// 0039 is sent with no interval typed; while the watch is silent it gives 1800 and 0003
		// gives 1803.
		assertEquals(text(R.string.app_State_1800), sendInterval(list, "0039", null));
		assertEquals(text(R.string.app_State_1803), sendInterval(list, "0003", "300"));
		// Though the send gave a state message instead of success, the item still takes the typed
		// 300.
		assertEquals("300", item(list, "0003").CmdValue);

		backend.setDevice(LILY, "_Expired", true);
		// Expiry, set while Status is still 0, gives its own message, 1801, instead of the silent
		// watch's.
		assertEquals(text(R.string.app_State_1801), sendInterval(list, "0003", "600"));

		backend.setDevice(LILY, "_Expired", false);
		// With expiry cleared, removing the link between parent and the watch gives 1802.
		backend.removeLink("parent", LILY);
		assertEquals(text(R.string.app_State_1802), sendInterval(list, "0003", "600"));
	}

	@Test
	public void popupCommandsSendWhatWasSet()
	{
		loginToMain();
		// The cached list for the chosen DeviceID is written as JSON with four items, all with
		// empty CmdValue and SMSType 0, so the opened list holds just these rows without waiting
		// on the backend.
		prefs().edit().putString(prefs().getInt("DeviceID", -1) + "CommandListString", "{\"State\":0,\"Items\":["
				+ "{\"Code\":\"1406\",\"Name\":\"Car\",\"CmdValue\":\"\",\"SMSType\":\"0\"},"
				+ "{\"Code\":\"2605\",\"Name\":\"GPS\",\"CmdValue\":\"\",\"SMSType\":\"0\"},"
				+ "{\"Code\":\"0053\",\"Name\":\"Ringtone\",\"CmdValue\":\"\",\"SMSType\":\"0\"},"
				+ "{\"Code\":\"0040\",\"Name\":\"Upload\",\"CmdValue\":\"\",\"SMSType\":\"0\"}]}").commit();
		CommandListActivity list = open(CommandListActivity.class);

		tapRow(list, "1406");
		View car = popup();
		((EditText) car.findViewById(R.id.baseSet)).setText("10");
		((EditText) car.findViewById(R.id.AccOffSet)).setText("20");
		((EditText) car.findViewById(R.id.CarStopSet)).setText("30");
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(car, R.id.Confirm_TextView)));
		// The three car fields are joined by commas in field order: 10, 20, 30 become 10,20,30.
		assertEquals("10,20,30", item(list, "1406").CmdValue);

		tapRow(list, "2605"); // GPS left off
		View gps = popup();
		((EditText) gps.findViewById(R.id.OrderSet_2605_TimeEdit_EditText)).setText("30");
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(gps, R.id.Confirm_TextView)));
		// With the GPS toggle untouched, the value is 0 followed by the typed time, giving 0,30.
		assertEquals("0,30", item(list, "2605").CmdValue);

		tapRow(list, "0053"); // the second ringtone, confirmed again after the service ran out
		View ring = popup();
		tap(ring, R.id.OrderSet_0053_RadioButton2);
		backend.setDevice(LILY, "_Expired", true);
		// The same popup is confirmed twice: expired, it shows 1801 and stays open for a second
		// confirm, which succeeds once expiry is cleared.
		assertEquals(text(R.string.app_State_1801), toastAfter(() -> tap(ring, R.id.Confirm_TextView)));
		backend.setDevice(LILY, "_Expired", false);
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(ring, R.id.Confirm_TextView)));
		// The second radio button is stored as 2.
		assertEquals("2", item(list, "0053").CmdValue);

		tapRow(list, "0040");
		View upload = popup();
		upload.findViewById(R.id.OrderSet_Upload_Interval_RadioButton2).performClick();
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(upload, R.id.Confirm_TextView)));
		// Reopening 0040 shows the popup checks the radio button matching the value just sent.
		tapRow(list, "0040");
		assertTrue(((RadioButton) popup().findViewById(R.id.OrderSet_Upload_Interval_RadioButton2)).isChecked());
	}

	/** Opens the row's popup, types the interval (if any) and confirms; returns the toast. */
	private static String sendInterval(CommandListActivity list, String code, String interval)
	{
		tapRow(list, code);
		View panel = popup();
		// A null interval leaves the field as the popup filled it.
		if (interval != null)
		{
			((EditText) panel.findViewById(R.id.OrderSet_Upload_interval_Time)).setText(interval);
		}
		return toastAfter(() -> tap(panel, R.id.Confirm_TextView));
	}
}
