/*
 * Drives the watch parameter screen (code 2752) and the web command screen as a user would, using
 * helpers inherited from WatchSettingScreens. One test sends a parameter set and then reopens the
 * screen through a freshly fetched command list to see the values restored. Another checks the
 * bounds of the upload interval, and the last checks the address the web screen loads.
 */
package com.peltera.CaringStar.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.peltera.CaringStar.Activity.CommandSendHtmlActivity;
import com.peltera.CaringStar.Activity.ParameterSettingActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

public class ParametersTest extends WatchSettingScreens
{
	@Test
	public void parameterSetIsSentAndShownAgain()
	{
		loginToMain();
		// screen() reaches the screen by tapping the 2752 row of a freshly loaded command list, so
		// the values checked later come back through that list and not from the screen that sent
		// them.
		ParameterSettingActivity parameters = screen("2752", ParameterSettingActivity.class);
		type(parameters, R.id.Upload_EditText, "30");
		check(parameters, R.id.GPS_CheckBox);
		check(parameters, R.id.CrashCall_CheckBox);
		((Spinner) parameters.findViewById(R.id.WorkingMode_Spinner)).setSelection(2);
		waitUntil(() -> true);
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(parameters, R.id.main_title_button_right)));

		ParameterSettingActivity again = screen("2752", ParameterSettingActivity.class);
		assertEquals("30", shown(again, R.id.Upload_EditText));
		assertTrue(((CheckBox) again.findViewById(R.id.GPS_CheckBox)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.CrashCall_CheckBox)).isChecked());
		assertEquals(false, ((CheckBox) again.findViewById(R.id.LowPower_CheckBox)).isChecked());
		assertEquals(2, ((Spinner) again.findViewById(R.id.WorkingMode_Spinner)).getSelectedItemPosition());
		// The list value for 2752 is led by the upload interval 30 and carries the spinner
		// position 2.
		assertEquals("30,0,0,2,0,0,0,1,0,1,0", listValue("2752"));
	}

	@Test
	public void uploadIntervalMustBeGivenWithinAnHour()
	{
		loginToMain();
		// chosen() writes the code and an empty value straight into preferences, so the screen
		// opens with nothing filled in. An empty field, 61, and a number too large for an int all
		// get the same interval tip.
		chosen("2752", "");
		ParameterSettingActivity parameters = open(ParameterSettingActivity.class);
		assertEquals(text(R.string.OrderSet_1209_TimeIntervalTips), toastAfter(() -> tap(parameters, R.id.main_title_button_right)));
		type(parameters, R.id.Upload_EditText, "61");
		assertEquals(text(R.string.OrderSet_1209_TimeIntervalTips), toastAfter(() -> tap(parameters, R.id.main_title_button_right)));
		type(parameters, R.id.Upload_EditText, "99999999999");
		assertEquals(text(R.string.OrderSet_1209_TimeIntervalTips), toastAfter(() -> tap(parameters, R.id.main_title_button_right)));
	}

	@Test
	public void webCommandPageIsAddressedForTheUserWatchAndCode()
	{
		loginToMain();
		chosen("0145", "");
		CommandSendHtmlActivity page = open(CommandSendHtmlActivity.class);
		// The title comes from the CommandName that chosen() stored, which is "Command " followed
		// by the code.
		assertEquals("Command 0145", shown(page, R.id.main_title_textview_left));
		assertEquals("http://manage.example/SendCommand/AppSendCmd.aspx?userid=1&deviceid=101&cmdcode=0145&language=en-US",
				shadowOf((WebView) page.findViewById(R.id.WebView)).getLastLoadedUrl());
	}
}
