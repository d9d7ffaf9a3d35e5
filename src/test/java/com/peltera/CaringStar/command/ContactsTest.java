/*
 * Checks the contact list for command 2603: adding a contact through the title button's popup,
 * seeing it listed again, and deleting one through a row's popup, both on success and with the
 * backend stopped. Tests reach the screen through screen(code, class), or seed the command's value
 * with chosen and open the activity directly.
 */
package com.peltera.CaringStar.command;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.peltera.CaringStar.Activity.ContactsListActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

public class ContactsTest extends WatchSettingScreens
{
	@Test
	public void typedContactIsSentAndListedAgain()
	{
		loginToMain();
		ContactsListActivity contacts = screen("2603", ContactsListActivity.class);
		tap(contacts, R.id.main_title_button_right);
		View dialog = popup();
		typeIn(dialog, R.id.Contacts_NickName, "Grandpa");
		typeIn(dialog, R.id.ContactsList_PhoneNumber, "13700000004");
		tapIn(dialog, R.id.ContactsType_2);
		// Type 2 is chosen before confirming; the list later shows that type's string in
		// parentheses.
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tapIn(dialog, R.id.Confirm_TextView)));

		// The rows are read from the screen a second screen call returns, not from the first
		// instance.
		ListView rows = rows(screen("2603", ContactsListActivity.class), R.id.pull_refresh_list);
		assertEquals(1, count(rows));
		assertEquals("Grandpa", inRow(rows, 0, R.id.Contacts_Name));
		assertEquals("13700000004", inRow(rows, 0, R.id.Contacts_PhoneNumber));
		assertEquals("(" + text(R.string.OrderSet_2603_contactsType2) + ")", inRow(rows, 0, R.id.Contacts_Type));
	}

	@Test
	public void contactWithoutTypeStaysListedAndAFailedDeleteKeepsIt()
	{
		loginToMain();
		// The seeded value holds one contact as name, number and type, comma-separated; two
		// contacts take six fields.
		chosen("2603", "Ann,13700000001,1");
		ContactsListActivity contacts = open(ContactsListActivity.class);
		tap(contacts, R.id.main_title_button_right);
		View add = popup();
		typeIn(add, R.id.Contacts_NickName, "Bob");
		typeIn(add, R.id.ContactsList_PhoneNumber, "13700000002");
		// The new contact is confirmed with no type chosen and still appears, second after the
		// seeded one.
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tapIn(add, R.id.Confirm_TextView)));
		ListView rows = rows(contacts, R.id.pull_refresh_list);
		assertEquals(2, count(rows));
		assertEquals("Bob", inRow(rows, 1, R.id.Contacts_Name));

		// With the backend stopped, the delete fails with the network error and both rows stay,
		// the seeded contact still first.
		backend.stop();
		tapRow(rows, 0, true);
		View delete = popup();
		assertEquals(text(R.string.app_NetworkError), toastAfter(() -> tapIn(delete, R.id.Confirm_TextView)));
		assertEquals(2, count(rows));
		assertEquals("Ann", inRow(rows, 0, R.id.Contacts_Name));
	}

	@Test
	public void contactNeedsNicknameAndDeletingOneKeepsTheOthers()
	{
		loginToMain();
		chosen("2603", "Ann,13700000001,1,Bob,13700000002,2");
		ContactsListActivity contacts = open(ContactsListActivity.class);
		tap(contacts, R.id.main_title_button_right);
		View add = popup();
		typeIn(add, R.id.ContactsList_PhoneNumber, "13700000003");
		// With only a number typed, confirm is refused with the input tip.
		assertEquals(text(R.string.OrderSet_1013_InputNumberTips), toastAfter(() -> tapIn(add, R.id.Confirm_TextView)));

		ListView rows = rows(contacts, R.id.pull_refresh_list);
		tapRow(rows, 0, true);
		View delete = popup();
		// Deleting the first of two seeded contacts moves the second into row 0 with its number.
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tapIn(delete, R.id.Confirm_TextView)));
		assertEquals(1, count(rows));
		assertEquals("Bob", inRow(rows, 0, R.id.Contacts_Name));
		assertEquals("13700000002", inRow(rows, 0, R.id.Contacts_PhoneNumber));
	}
}
