/*
 * Exercises the phone-book list screen for several codes (1013, 1212, 0142, 2403, 2202) and the
 * two pickers it launches, one for the relationship and one for the avatar. Entries are added
 * through a popup dialog, and the input checks are probed one message at a time. Rows are read
 * back through the adapter, with header rows skipped. Stored books are comma lists seeded with
 * chosen(); for 0142 each entry has four fields: name, relationship, a 0/1 flag and number. Picker
 * results are handed back with receiveResult, because Robolectric does not route them by itself.
 */
package com.peltera.CaringStar.command;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.HeadListActivity;
import com.peltera.CaringStar.Activity.PhoneBookListActivity;
import com.peltera.CaringStar.Activity.RoleListActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

public class PhoneBookTest extends WatchSettingScreens
{
	@Test
	public void phoneBookEntryIsSentAndListedAgain()
	{
		loginToMain();
		PhoneBookListActivity book = screen("1013", PhoneBookListActivity.class);
		tap(book, R.id.main_title_button_right);
		View dialog = popup();
		typeIn(dialog, R.id.Dialog_Name_EditText, "Grandma");
		typeIn(dialog, R.id.Dialog_Number_EditText, "13700000003");
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tapIn(dialog, R.id.Confirm_TextView)));

		// Reopening through the command list fetches the entries again, so the single row proves
		// that the sent entry was kept and not only drawn from the dialog.
		ListView rows = rows(screen("1013", PhoneBookListActivity.class), R.id.pull_refresh_list);
		assertEquals(1, count(rows));
		assertEquals("Grandma", inRow(rows, 0, R.id.Name_TextView));
		assertEquals("13700000003", inRow(rows, 0, R.id.Number_TextView));
	}

	@Test
	public void phoneBookNeedsNumberAndShortNameAndKeepsItsLimit()
	{
		loginToMain();
		chosen("1013", "");
		tap(open(PhoneBookListActivity.class), R.id.main_title_button_right);
		View dialog = popup();
		// The checks fire in a fixed order. The number comes first: missing, then 21 digits, which
		// is too long. The name comes next: missing, then the 11-letter "Grandmother", which is
		// too long. Each step fixes one fault so that the next message can show.
		assertEquals(text(R.string.OrderSet_1013_InputNumberTips), toastAfter(() -> tapIn(dialog, R.id.Confirm_TextView)));
		typeIn(dialog, R.id.Dialog_Number_EditText, "137000000031370000000");
		assertEquals(text(R.string.OrderSet_1013_InputNumberCountTips), toastAfter(() -> tapIn(dialog, R.id.Confirm_TextView)));
		typeIn(dialog, R.id.Dialog_Number_EditText, "13700000003");
		assertEquals(text(R.string.OrderSet_1013_InputNameTips), toastAfter(() -> tapIn(dialog, R.id.Confirm_TextView)));
		typeIn(dialog, R.id.Dialog_Name_EditText, "Grandmother");
		assertEquals(text(R.string.OrderSet_1013_InputNameCountTips), toastAfter(() -> tapIn(dialog, R.id.Confirm_TextView)));

		// Three name and number pairs fill the 1212 book, so the add icon answers with the count
		// tip.
		chosen("1212", "Ann,1,Bob,2,Cid,3");
		PhoneBookListActivity full = open(PhoneBookListActivity.class);
		assertEquals(text(R.string.OrderSet_1013_CountTips), toastAfter(() -> tap(full, R.id.main_title_button_right)));
	}

	@Test
	public void entryStaysListedWhenTheDeleteCannotBeSent()
	{
		loginToMain();
		chosen("1013", "Ann,13700000001,Bob,13700000002");
		ListView rows = rows(open(PhoneBookListActivity.class), R.id.pull_refresh_list);
		// With the backend stopped the delete cannot be sent, so the list must keep both rows in
		// their order instead of dropping the entry locally.
		backend.stop();
		tapRow(rows, 0, true);
		View delete = popup();
		assertEquals(text(R.string.app_NetworkError), toastAfter(() -> tapIn(delete, R.id.Confirm_TextView)));
		assertEquals(2, count(rows));
		assertEquals("Ann", inRow(rows, 0, R.id.Name_TextView));
	}

	@Test
	public void relationshipIsPickedFromItsListAndSosFlagsStopAtThree()
	{
		loginToMain();
		chosen("0142", "");
		PhoneBookListActivity book = open(PhoneBookListActivity.class);
		tap(book, R.id.main_title_button_right);
		View dialog = popup();
		tapIn(dialog, R.id.Relationship_RelativeLayout);
		Intent pick = nextStarted();
		RoleListActivity roles = open(pick, RoleListActivity.class);
		ListView roleRows = rows(roles, R.id.xmf_role_refresh_list);
		// The wait covers both the adapter being set and at least one role row arriving before the
		// first row is read.
		waitUntil(() -> roleRows.getAdapter() != null && count(roleRows) > 0);
		assertEquals("Dad", inRow(roleRows, 0, R.id.RoleName_TextView));
		tapRow(roleRows, 0, false);
		// Hands the picker's result code and intent to the phone book as its activity result,
		// which fills the dialog's relationship text.
		shadowOf(book).receiveResult(pick, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
		assertEquals("Dad", ((TextView) dialog.findViewById(R.id.Relationship_TextView)).getText().toString());
		typeIn(dialog, R.id.Dialog_Name_EditText, "Tom");
		typeIn(dialog, R.id.Dialog_Number_EditText, "13900000002");
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tapIn(dialog, R.id.Confirm_TextView)));
		ListView rows = rows(book, R.id.pull_refresh_list);
		assertEquals("Tom", inRow(rows, 0, R.id.Name_TextView));

		chosen("2403", "");
		PhoneBookListActivity relatives = open(PhoneBookListActivity.class);
		tap(relatives, R.id.main_title_button_right);
		View relative = popup();
		tapIn(relative, R.id.Relationship_RelativeLayout);
		Intent fixed = nextStarted();
		RoleListActivity fixedRoles = open(fixed, RoleListActivity.class);
		tapRow(rows(fixedRoles, R.id.xmf_role_refresh_list), 1, false);
		shadowOf(relatives).receiveResult(fixed, shadowOf(fixedRoles).getResultCode(), shadowOf(fixedRoles).getResultIntent());
		// For 2403 the role list offers fixed relationships, and row 1 gives the father entry. No
		// name is typed, and the row then shows the relationship in its name field.
		assertEquals(text(R.string.OrderSet_2403_father), ((TextView) relative.findViewById(R.id.Relationship_TextView)).getText().toString());
		typeIn(relative, R.id.Dialog_Number_EditText, "13900000003");
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tapIn(relative, R.id.Confirm_TextView)));
		assertEquals(text(R.string.OrderSet_2403_father), inRow(rows(relatives, R.id.pull_refresh_list), 0, R.id.Name_TextView));

		chosen("0142", "Ann,Mom,1,1,Bob,Dad,1,2,Cid,Grandpa,1,3,Dan,Grandma,0,4");
		ListView flagged = rows(open(PhoneBookListActivity.class), R.id.pull_refresh_list);
		// Four entries are seeded, and the first three carry the flag 1. Turning on the fourth
		// (Dan, flag 0) would make a fourth, so the switch is refused with the SOS limit message.
		View row = flagged.getAdapter().getView(flagged.getHeaderViewsCount() + 3, null, flagged);
		assertEquals(text(R.string.OrderSet_0142_SOSlimit), toastAfter(() -> row.findViewById(R.id.Switch_CheckBox).performClick()));
	}

	@Test
	public void editedEntryNeedsARelationshipInsteadOfThePrompt()
	{
		loginToMain();
		chosen("0142", "Ann,,0,13700000001");
		ListView rows = rows(open(PhoneBookListActivity.class), R.id.pull_refresh_list);
		tapRow(rows, 0, false);
		View dialog = popup();
		// The seeded entry has an empty relationship, so confirming the edit is refused and the
		// stored 0142 value stays exactly as seeded.
		assertEquals(text(R.string.app_EnterEmpte), toastAfter(() -> tapIn(dialog, R.id.Confirm_TextView)));
		assertEquals("Ann,,0,13700000001", prefs().getString("0142CmdValue", ""));
	}

	@Test
	public void newRelationshipIsSavedToTheUsersGroups()
	{
		loginToMain();
		chosen("0142", "");
		RoleListActivity roles = open(RoleListActivity.class);
		ListView roleRows = rows(roles, R.id.xmf_role_refresh_list);
		// Four roles exist before one is added. The empty name is refused with the hint, and
		// "Uncle" then arrives as the fifth row, at index 4.
		waitUntil(() -> roleRows.getAdapter() != null && count(roleRows) == 4);
		tap(roles, R.id.main_title_button_right);
		View dialog = popup();
		assertEquals(text(R.string.GuardianList_EditRelationNameHint), toastAfter(() -> tapIn(dialog, R.id.Confirm_TextView)));
		typeIn(dialog, R.id.Dialog_RelationName_EditText, "Uncle");
		tapIn(dialog, R.id.Confirm_TextView);
		waitUntil(() -> count(roleRows) == 5);
		assertEquals("Uncle", inRow(roleRows, 4, R.id.RoleName_TextView));
	}

	@Test
	public void avatarIsPickedFromTheHeadList()
	{
		loginToMain();
		chosen("2202", "");
		PhoneBookListActivity book = open(PhoneBookListActivity.class);
		tap(book, R.id.main_title_button_right);
		View dialog = popup();
		typeIn(dialog, R.id.Dialog_Name_EditText, "Tom");
		typeIn(dialog, R.id.Dialog_Number_EditText, "13900000002");
		// Code 2202 requires an avatar: even with name and number filled in, the send is refused
		// until a head image is picked.
		assertEquals(text(R.string.OrderSet_2004_HeadImageTips), toastAfter(() -> tapIn(dialog, R.id.Confirm_TextView)));
		tapIn(dialog, R.id.Dialog_HeadImage);
		Intent pick = nextStarted();
		HeadListActivity heads = open(pick, HeadListActivity.class);
		ListView headRows = rows(heads, R.id.xmf_role_refresh_list);
		assertEquals(text(R.string.Role_Grandmother), inRow(headRows, 3, R.id.Name_TextView));
		tapRow(headRows, 3, false);
		shadowOf(book).receiveResult(pick, shadowOf(heads).getResultCode(), shadowOf(heads).getResultIntent());
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tapIn(dialog, R.id.Confirm_TextView)));
		ListView rows = rows(book, R.id.pull_refresh_list);
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		// The drawable's source resource shows that the listed row draws the grandmother image
		// picked at index 3 of the head list.
		assertEquals(R.drawable.grandmother_headimage, shadowOf(((ImageView) row.findViewById(R.id.Head_ImageView)).getDrawable()).getCreatedFromResId());
	}
}
