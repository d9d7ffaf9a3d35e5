/*
 * Walks the relation-choice screen reached after an IMEI check. A free watch is attached as soon
 * as a tile is chosen, and the wearer profile follows. A watch owned by another account opens a
 * request popup instead, whose message goes to its admin; a new account with no watches then lands
 * on the wait screen. The tests also cover adding a group and a custom relation tile, which
 * persist on the server, and a watch that needs a security code and then a phone number.
 */
package com.peltera.CaringStar.device;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.peltera.CaringStar.Activity.AddDeviceActivity;
import com.peltera.CaringStar.Activity.DeviceInformationActivity;
import com.peltera.CaringStar.Activity.LoginActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.NewRegisterActivity;
import com.peltera.CaringStar.Activity.RoleActivity;
import com.peltera.CaringStar.Activity.SecurityCodeActivity;
import com.peltera.CaringStar.Activity.WaitActivity;
import com.peltera.CaringStar.Model.SubGroupModel;
import com.peltera.dibaole.R;

import org.junit.Test;

/** Choose the caregiver role and attach the watch, or ask its admin for access. */
public class RoleTest extends DeviceSteps
{
	/**
	 * This overload starts from the main screen; the static one below reuses an add-device screen
	 * that is already open, as after registration.
	 */
	private RoleActivity roleFor(MainDrawerLayoutActivity main, String imei)
	{
		return roleFor(addDevice(main), imei);
	}

	private static RoleActivity roleFor(AddDeviceActivity add, String imei)
	{
		inputImei(add, imei);
		return open(nextStarted(), RoleActivity.class);
	}

	private static String tiles(RoleActivity role)
	{
		// The grid exists only once the groups have loaded, so tiles waits for it before reading
		// the adapter.
		waitUntil(() -> role.findViewById(R.id.ChildGridView) != null);
		GridView grid = (GridView) role.findViewById(R.id.ChildGridView);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
		{
			names.append(((SubGroupModel) grid.getAdapter().getItem(i)).GroupName).append(' ');
		}
		// Names are joined with single spaces and the trailing space is trimmed, giving for
		// example "Dad Mom Grandpa Grandma Add".
		return names.toString().trim();
	}

	@Test
	public void choosingDadAttachesTheFreeWatch()
	{
		MainDrawerLayoutActivity main = loginToMain();
		RoleActivity role = roleFor(main, "358000000000014");
		assertEquals("Dad Mom Grandpa Grandma Add", tiles(role));
		tapRole(role, "Dad");
		DeviceInformationActivity info = open(nextStarted(), DeviceInformationActivity.class); // then the wearer's profile
		// Choosing a tile for a free watch finishes the role screen as the profile opens.
		assertEquals(true, role.isFinishing());
		type(info, R.id.Nickname_EditText, "Sam");
		tap(info, R.id.Complete_Button);

		// Completing the profile starts a fresh main screen and finishes the old one. runTimer(0)
		// triggers the first list load, in which the new watch is the third entry.
		MainDrawerLayoutActivity again = open(nextStarted(), MainDrawerLayoutActivity.class); // the watch is now in the list
		assertEquals(true, main.isFinishing());
		runTimer(0);
		waitUntil(() -> again.deviceListModelList.size() == 3);
		assertEquals("Sam", again.deviceListModelList.get(2).NickName);
	}

	@Test
	public void addGroupAndRelationTiles()
	{
		RoleActivity role = roleFor(loginToMain(), "358000000000014");
		tiles(role);
		// The right title button opens a popup for a new group name; the list then holds two
		// groups.
		tap(role, R.id.main_title_button_right); // "+": a new group
		View popup = topWindow();
		typeIn(popup, R.id.Dialog_GroupName_EditText, "Friends");
		tapIn(popup, R.id.Confirm_TextView);
		ExpandableListView list = (ExpandableListView) role.findViewById(R.id.Group_ExpandableListView);
		waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);

		tapRole(role, "Add");
		View add = topWindow();
		// An empty relation name is refused with a toast, and the popup stays open, so the same
		// popup takes the name afterwards.
		assertEquals(text(R.string.Role_RelationshipNameHint), toastAfter(() -> tapIn(add, R.id.Confirm_TextView)));
		typeIn(add, R.id.Dialog_Relationship_EditText, "Uncle");
		tapIn(add, R.id.Confirm_TextView);
		// The custom tile is inserted before the trailing Add tile.
		waitUntil(() -> tiles(role).equals("Dad Mom Grandpa Grandma Uncle Add"));

		// A new role screen reloads the groups, so seeing the tile again shows it was saved on the
		// server.
		RoleActivity reopened = open(RoleActivity.class); // stored on the server
		assertEquals("Dad Mom Grandpa Grandma Uncle Add", tiles(reopened));
	}

	@Test
	public void askingTheAdminOfSomeoneElsesWatch()
	{
		MainDrawerLayoutActivity main = loginToMain();
		RoleActivity role = roleFor(main, "358000000000013");
		tapRole(role, "Dad");
		View request = topWindow();
		// A request with an empty message is refused and the popup stays open.
		assertEquals(text(R.string.Role_RequestInformationHint), toastAfter(() -> tapIn(request, R.id.Confirm_TextView)));
		typeIn(request, R.id.Dialog_Request_EditText, "Anna here, may I follow Max?");
		// A sent request shows a state toast, starts a new main screen and finishes the old one.
		assertEquals(text(R.string.app_State_1500), toastAfter(() -> tapIn(request, R.id.Confirm_TextView)));
		assertEquals(MainDrawerLayoutActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(true, main.isFinishing());

		RoleActivity twice = open(RoleActivity.class); // the same request again
		tapRole(twice, "Mom");
		View again = topWindow();
		typeIn(again, R.id.Dialog_Request_EditText, "Please");
		// Asking again for the same watch, even with another relation, is answered with a
		// different state toast.
		assertEquals(text(R.string.app_State_1101), toastAfter(() -> tapIn(again, R.id.Confirm_TextView)));
	}

	@Test
	public void newAccountAskingForSomeoneElsesWatchWaits()
	{
		LoginActivity login = open(LoginActivity.class);
		tap(login, R.id.Register_TextView);
		NewRegisterActivity register = open(nextStarted(), NewRegisterActivity.class);
		type(register, R.id.UserName_EditText, "13900000099");
		type(register, R.id.Password_EditText, "111111");
		type(register, R.id.PasswordAgain_EditText, "111111");
		tap(register, R.id.VerificateCode_TextView);
		waitUntil(() -> backend.lastSmsCode("13900000099") != null);
		type(register, R.id.VerificateCode_EditText, backend.lastSmsCode("13900000099"));
		tap(register, R.id.Next_Button);

		// After registration the new account is sent straight to the add-device screen.
		RoleActivity role = roleFor(open(nextStarted(), AddDeviceActivity.class), "358000000000013");
		tapRole(role, "Grandma");
		View request = topWindow();
		typeIn(request, R.id.Dialog_Request_EditText, "May I follow Max?");
		tapIn(request, R.id.Confirm_TextView);
		WaitActivity wait = open(nextStarted(), WaitActivity.class);
		// The wait text is the IMEI placed between two string resources.
		assertEquals(text(R.string.Wait_Application1) + "358000000000013" + text(R.string.Wait_Application2), shown(wait, R.id.WaitTips_TextView));
	}

	@Test
	public void watchThatNeedsAPhoneNumberAsksForIt()
	{
		inputImei(addDevice(loginToMain()), "358000000000015");
		SecurityCodeActivity code = open(nextStarted(), SecurityCodeActivity.class);
		// The security code is generated on the backend and is read from there once it exists.
		waitUntil(() -> backend.securityCode("358000000000015") != null);
		type(code, R.id.SecurityCode_EditText, backend.securityCode("358000000000015"));
		tap(code, R.id.Submit_Button);
		RoleActivity role = open(nextStarted(), RoleActivity.class);
		tapRole(role, "Mom");
		View phone = topWindow();
		// An empty phone number is refused before the number is sent.
		assertEquals(text(R.string.Role_PhoneNumberHint), toastAfter(() -> tapIn(phone, R.id.Confirm_TextView)));
		typeIn(phone, R.id.Dialog_Request_EditText, "13800000001");
		tapIn(phone, R.id.Confirm_TextView);
		assertEquals(DeviceInformationActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
