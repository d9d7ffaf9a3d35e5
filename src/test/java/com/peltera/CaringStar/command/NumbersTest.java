/*
 * Covers number lists and number forms. FamilyMemberListActivity shows the white list and member
 * numbers (commands 1010, 1813, 1030); SOS_Family_NumberActivity holds the SOS and family numbers
 * (1501) and the named SOS form (1312). Tests edit or add through popups and confirm success, then
 * reopen the screen to see the values listed again. They also check empty input and the count
 * limit, and stop the backend to show that a failed delete leaves every row in place.
 */
package com.peltera.CaringStar.command;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.peltera.CaringStar.Activity.FamilyMemberListActivity;
import com.peltera.CaringStar.Activity.SOS_Family_NumberActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

public class NumbersTest extends WatchSettingScreens
{
	@Test
	public void whiteListNumbersAreSentAndListedAgain()
	{
		loginToMain();
		FamilyMemberListActivity members = screen("1010", FamilyMemberListActivity.class);
		ListView rows = rows(members, R.id.pull_refresh_list);
		// The 1010 list starts with three rows; row 0, the administrator row, is edited in place.
		assertEquals(3, count(rows));
		tapRow(rows, 0, false);
		View edit = popup();
		typeIn(edit, R.id.Dialog_OrdinaryNumbers_EditText, "13800000001");
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tapIn(edit, R.id.Confirm_TextView)));
		// The title button adds an ordinary number, which appears fourth once the screen is
		// reopened.
		tap(members, R.id.main_title_button_right);
		View add = popup();
		typeIn(add, R.id.Dialog_OrdinaryNumbers_EditText, "13700000005");
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tapIn(add, R.id.Confirm_TextView)));

		ListView again = rows(screen("1010", FamilyMemberListActivity.class), R.id.pull_refresh_list);
		assertEquals(4, count(again));
		assertEquals(text(R.string.OrderSet_1010_Administrator), inRow(again, 0, R.id.FamilyMemberName));
		assertEquals("13800000001", inRow(again, 0, R.id.Number_TextView));
		// The added row is labelled as an ordinary number.
		assertEquals(text(R.string.OrderSet_1010_OrdinaryNumbers), inRow(again, 3, R.id.FamilyMemberName));
		assertEquals("13700000005", inRow(again, 3, R.id.Number_TextView));
	}

	@Test
	public void whiteListNeedsANumberAndKeepsItsLimit()
	{
		loginToMain();
		chosen("1813", "13700000001,13700000002,13700000003");
		FamilyMemberListActivity members = open(FamilyMemberListActivity.class);
		tap(members, R.id.main_title_button_right);
		View add = popup();
		// The tip ends with the popup's title: the white-list string followed by the next slot, 4
		// after three seeded numbers.
		String title = text(R.string.OrderSet_1010_White_list) + 4;
		assertEquals(text(R.string.OrderSet_1010_InputTips) + title, toastAfter(() -> tapIn(add, R.id.Confirm_TextView)));
		typeIn(add, R.id.Dialog_OrdinaryNumbers_EditText, "13700000004");
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tapIn(add, R.id.Confirm_TextView)));
		// After the fourth number, the add button only shows the count tip.
		assertEquals(text(R.string.OrderSet_1010_CountTips), toastAfter(() -> tap(members, R.id.main_title_button_right)));
	}

	@Test
	public void numbersStayInPlaceWhenTheDeleteCannotBeSent()
	{
		loginToMain();
		// The backend is stopped before seeding, so the rows come from the seeded value and the
		// delete cannot reach the server.
		backend.stop();
		chosen("1030", "13800000001,13800000002,13700000003,13700000004");
		ListView rows = rows(open(FamilyMemberListActivity.class), R.id.pull_refresh_list);
		tapRow(rows, 2, true);
		View delete = popup();
		// The failed delete of row 2 leaves all four rows, with rows 2 and 3 keeping their
		// numbers.
		assertEquals(text(R.string.app_NetworkError), toastAfter(() -> tapIn(delete, R.id.Confirm_TextView)));
		assertEquals(4, count(rows));
		assertEquals("13700000003", inRow(rows, 2, R.id.Number_TextView));
		assertEquals("13700000004", inRow(rows, 3, R.id.Number_TextView));

		chosen("1813", "13700000001,13700000002,13700000003");
		ListView white = rows(open(FamilyMemberListActivity.class), R.id.pull_refresh_list);
		tapRow(white, 0, true);
		View deleteWhite = popup();
		assertEquals(text(R.string.app_NetworkError), toastAfter(() -> tapIn(deleteWhite, R.id.Confirm_TextView)));
		assertEquals("13700000001", inRow(white, 0, R.id.Number_TextView));
		// Row 2 is labelled white list 3, so labels count from 1.
		assertEquals(text(R.string.OrderSet_1010_White_list) + 3, inRow(white, 2, R.id.FamilyMemberName));
	}

	@Test
	public void sosAndFamilyNumbersAreSentAndShownAgain()
	{
		loginToMain();
		SOS_Family_NumberActivity numbers = screen("1501", SOS_Family_NumberActivity.class);
		type(numbers, R.id.SOS_EditText, "13800000001");
		type(numbers, R.id.Family1_EditText, "13800000002");
		type(numbers, R.id.Family2_EditText, "13800000003");
		type(numbers, R.id.Family3_EditText, "13800000004");
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(numbers, R.id.Save_Button)));

		// Reopening the screen shows all four numbers as they were sent.
		SOS_Family_NumberActivity again = screen("1501", SOS_Family_NumberActivity.class);
		assertEquals("13800000001", shown(again, R.id.SOS_EditText));
		assertEquals("13800000002", shown(again, R.id.Family1_EditText));
		assertEquals("13800000003", shown(again, R.id.Family2_EditText));
		assertEquals("13800000004", shown(again, R.id.Family3_EditText));
		tap(again, R.id.sos_family_number_LinearLayout); // hides the keyboard, with or without a focused field
	}

	@Test
	public void namedSosNumbersNeedNameAndNumberTogether()
	{
		loginToMain();
		chosen("1312", "");
		SOS_Family_NumberActivity numbers = open(SOS_Family_NumberActivity.class);
		// With neither field filled, or with only the name, save gives the empty-input tip; name
		// and number together succeed.
		assertEquals(text(R.string.app_EnterEmpte), toastAfter(() -> tap(numbers, R.id.Save_Button)));
		type(numbers, R.id.SOS_Name_EditText, "Mom");
		assertEquals(text(R.string.app_EnterEmpte), toastAfter(() -> tap(numbers, R.id.Save_Button)));
		type(numbers, R.id.SOS_EditText, "13800000001");
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(numbers, R.id.Save_Button)));
	}
}
