/*
 * Robolectric tests for the call and listen buttons of the main map screen, run as three accounts:
 * the default login, uncle and grandpa. Each test chooses a watch in the gallery, taps a button
 * and checks the result, which is a send-success toast, a direct ACTION_CALL intent, or a dialog
 * whose confirm button starts another screen. forgetStarted is called before each such tap so that
 * nextStarted returns the screen the tap itself opened.
 */
package com.peltera.CaringStar.map;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.peltera.CaringStar.Activity.CommandListActivity;
import com.peltera.CaringStar.Activity.DeviceInformationActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.PersonalCenterActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

public class CallTest extends MapJobTest
{
	@Test
	public void callTheWatchByClickToDial()
	{
		MainDrawerLayoutActivity main = loginToMain();
		choose(main, 1, "Tom");
		// For Tom the call goes through the platform, so the app only reports that the command was
		// sent.
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(main, R.id.Call_Image)));
	}

	@Test
	public void directCallAndTheCallsThatCannotBeMade()
	{
		MainDrawerLayoutActivity main = mainAs("uncle", "111111");
		waitUntil(() -> "Ben".equals(window(main, R.id.NickName_TextView)));
		// Drops the screens opened by login so the next intent read belongs to the tap.
		forgetStarted();
		tap(main, R.id.Call_Image);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Ben's watch is dialled directly at its SIM number.
		assertEquals("tel:13900000016", call.getDataString());

		choose(main, 1, "Kate"); // the user has no phone number of his own for the platform to ring
		tap(main, R.id.Call_Image);
		// The dialog appears asynchronously, so its title is awaited rather than read at once.
		waitUntil(() -> text(R.string.HomeMainFragment_UserPhone_Null).equals(popupText(R.id.DialogTitle_TextView)));
		forgetStarted();
		tapInPopup(R.id.Confirm_TextView);
		// Confirming the dialog opens the personal centre, where the user can enter a number.
		assertEquals(PersonalCenterActivity.class.getName(), nextStarted().getComponent().getClassName());

		choose(main, 2, "Sam"); // the watch's SIM number is not set
		tap(main, R.id.Call_Image);
		assertEquals(text(R.string.HomeMainFragment_SIM_Null), popupText(R.id.DialogTitle_TextView));
		forgetStarted();
		tapInPopup(R.id.Confirm_TextView);
		// Confirming this dialog opens the watch's device information instead.
		assertEquals(DeviceInformationActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void remoteListenAndTheMainNumberItNeeds()
	{
		MainDrawerLayoutActivity main = loginToMain();
		waitUntil(() -> "Lily".equals(window(main, R.id.NickName_TextView)));
		// Lily's watch has a main number, so remote listen is sent.
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(main, R.id.CallOrder_Image)));

		choose(main, 1, "Tom");
		tap(main, R.id.CallOrder_Image);
		waitUntil(() -> text(R.string.HomeMainFragment_MainPhone_Null).equals(popupText(R.id.DialogTitle_TextView)));
		forgetStarted();
		tapInPopup(R.id.Confirm_TextView);
		// Without a main number, confirming opens the command list.
		assertEquals(CommandListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void ownerOnlyFunctionsAreRefusedOnASharedWatch()
	{
		MainDrawerLayoutActivity main = mainAs("grandpa", "654321");
		choose(main, 1, "Lily"); // Lily's owner is the parent: grandpa only follows her
		// On a shared watch, remote listen, locate and geofence all give the same owner-only
		// toast.
		assertEquals(text(R.string.HomeMainFragment_MasterFunction), toastAfter(() -> tap(main, R.id.CallOrder_Image)));
		main.showFunctionMenu();
		assertEquals(text(R.string.HomeMainFragment_MasterFunction), toastAfter(() -> tapInPopup(R.id.Location_RelativeLayout)));
		assertEquals(text(R.string.HomeMainFragment_MasterFunction), toastAfter(() -> tapInPopup(R.id.Geofence_RelativeLayout)));
	}
}
