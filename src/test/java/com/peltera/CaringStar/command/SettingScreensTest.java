/*
 * Tests three command screens reached from the command list: language and time zone (0124),
 * ringtone (1704) and the class timetable (1702). Each test sends from the screen and pulls the
 * list down to refetch it. It then waits until the code's value changes and reopens the screen to
 * see the choices restored.
 */
package com.peltera.CaringStar.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.CommandListActivity;
import com.peltera.CaringStar.Activity.LanguageAndTimeZoneActivity;
import com.peltera.CaringStar.Activity.RingtoneActivity;
import com.peltera.CaringStar.Activity.WatchSettingOrderActivity;
import com.peltera.dibaole.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Language and time zone, ringtone, class timetable. */
public class SettingScreensTest extends CommandListSteps
{
	@Test
	public void languageAndTimeZone()
	{
		CommandListActivity list = commandList();
		LanguageAndTimeZoneActivity screen = openRow(list, "0124", LanguageAndTimeZoneActivity.class);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // both lists loaded
		choose(screen, R.id.Languagean_LinearLayout, "English");
		choose(screen, R.id.TimeZone_LinearLayout, "(UTC+08:00) Beijing");
		assertEquals("English", ((TextView) screen.findViewById(R.id.Languagean_tv)).getText().toString());
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(screen, R.id.Submit_Button)));

		pullDown(list);
		// The second field of the value follows the zone, 8 for UTC+08:00, so waiting for "2,8"
		// means waiting for the refetched list to carry the send.
		waitUntil(() -> item(list, "0124").CmdValue.equals("2,8"));
		LanguageAndTimeZoneActivity again = openRow(list, "0124", LanguageAndTimeZoneActivity.class);
		waitUntil(() -> ((TextView) again.findViewById(R.id.TimeZone_tv)).getText().toString().equals("(UTC+08:00) Beijing"));
		assertEquals("English", ((TextView) again.findViewById(R.id.Languagean_tv)).getText().toString());
		choose(again, R.id.TimeZone_LinearLayout, "(UTC+09:00) Tokyo"); // the zone alone: the language stays
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(again, R.id.Submit_Button)));
		pullDown(list);
		waitUntil(() -> item(list, "0124").CmdValue.endsWith(",9"));
		// Changing only the zone to UTC+09:00 turns "2,8" into "2,9", while the first field is
		// kept as it was.
		assertEquals("2,9", item(list, "0124").CmdValue);
	}

	/** Opens the selection popup from the row and picks the entry with this text. */
	private static void choose(LanguageAndTimeZoneActivity screen, int row, String entry)
	{
		tap(screen, row);
		ListView choices = (ListView) popup().findViewById(R.id.Languagean_Pv);
		// Items are matched by equals against the entry text, and the match is clicked by position
		// with no view. A missing entry fails the test instead of silently picking nothing.
		for (int n = 0; n < choices.getAdapter().getCount(); n++)
		{
			if (choices.getAdapter().getItem(n).equals(entry))
			{
				choices.performItemClick(null, n, n);
				return;
			}
		}
		throw new AssertionError("no " + entry);
	}

	@Test
	public void ringtoneNeedsAChoiceAndComesBack()
	{
		CommandListActivity list = commandList();
		RingtoneActivity screen = openRow(list, "1704", RingtoneActivity.class);
		// Nothing is selected yet, so Save is refused. Checking RadioButton3 afterwards stores the
		// value "3".
		assertEquals(text(R.string.OrderSet_null), toastAfter(() -> tap(screen, R.id.Save_Button)));
		((RadioButton) screen.findViewById(R.id.RadioButton3)).setChecked(true);
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(screen, R.id.Save_Button)));

		pullDown(list);
		waitUntil(() -> item(list, "1704").CmdValue.equals("3"));
		RingtoneActivity again = openRow(list, "1704", RingtoneActivity.class);
		assertTrue(((RadioButton) again.findViewById(R.id.RadioButton3)).isChecked());
	}

	@Test
	public void classTimetableForWeekdaysAndSaturday()
	{
		CommandListActivity list = commandList();
		WatchSettingOrderActivity screen = openRow(list, "1702", WatchSettingOrderActivity.class);
		pickTime(screen.findViewById(R.id.Period1StarTime_TextView), 8, 0);
		pickTime(screen.findViewById(R.id.Period1EndTime_TextView), 8, 45);
		tap(screen, R.id.Saturday_TextView);
		// Saturday keeps its own periods: switching to it shows 00:00 for period 1, though the
		// weekday period 1 was just set to 08:00.
		assertEquals("00:00", ((TextView) screen.findViewById(R.id.Period1StarTime_TextView)).getText().toString());
		pickTime(screen.findViewById(R.id.Period2StarTime_TextView), 9, 30);
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(screen, R.id.StealthPeriod_Btn)));

		pullDown(list);
		waitUntil(() -> item(list, "1702").CmdValue.startsWith("0,08:00,08:45,00:00,"));
		// The weekday section comes first, "0,08:00,08:45,00:00,...". Splitting into at most 18
		// parts leaves the rest of the string in part 17. Its first 19 characters,
		// "1,00:00,00:00,09:30", are the start of Saturday's section, ending with the 09:30 start
		// of period 2.
		assertEquals("1,00:00,00:00,09:30", item(list, "1702").CmdValue.split(",", 18)[17].substring(0, 19));
		WatchSettingOrderActivity again = openRow(list, "1702", WatchSettingOrderActivity.class);
		assertEquals("08:45", ((TextView) again.findViewById(R.id.Period1EndTime_TextView)).getText().toString());
		tap(again, R.id.Saturday_TextView);
		assertEquals("09:30", ((TextView) again.findViewById(R.id.Period2StarTime_TextView)).getText().toString());
	}
}
