/*
 * Follows an account with no watches. It is registered through the backend, logs in to the wait
 * screen, requests a watch owned by another account and waits. The admin's side is played by
 * direct backend posts that list and process the request. A push broadcast then turns the wait
 * screen into an entry to monitoring, and the main screen selects the shared watch.
 */
package com.peltera.CaringStar.device;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.peltera.CaringStar.Activity.AddDeviceActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.RoleActivity;
import com.peltera.CaringStar.Activity.WaitActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

/** A user without watches asks for one and waits for its admin's approval, which arrives as a push. */
public class WaitTest extends DeviceSteps
{
	@Test
	public void approvalPushTurnsTheWaitScreenToEnter()
	{
		post("User/Register", "{\"LoginName\":\"nina\",\"Username\":\"Nina\",\"Password\":\"111111\"}");
		WaitActivity first = open(login("nina", "111111"), WaitActivity.class); // no watches yet
		assertEquals(text(R.string.Wait_AddDeviceTips), shown(first, R.id.WaitTips_TextView));
		tap(first, R.id.Jump_Button);
		AddDeviceActivity add = open(nextStarted(), AddDeviceActivity.class);
		inputImei(add, "358000000000011"); // Lily, whose admin is Anna
		RoleActivity role = open(nextStarted(), RoleActivity.class);
		tapRole(role, "Grandma");
		View request = topWindow();
		typeIn(request, R.id.Dialog_Request_EditText, "Nina here, may I follow Lily?");
		tapIn(request, R.id.Confirm_TextView);

		WaitActivity wait = open(nextStarted(), WaitActivity.class);
		assertEquals(text(R.string.Wait_Application1) + "358000000000011" + text(R.string.Wait_Application2), shown(wait, R.id.WaitTips_TextView));

		// Entry 1 of the admin's request list, for user id 1, is taken as this new request, and
		// its Info must carry the typed message.
		JsonObject asked = post("AuthShare/RequestList", "{\"UserId\":1}").getAsJsonArray("Items").get(1).getAsJsonObject(); // Anna agrees on her phone
		assertEquals("Nina here, may I follow Lily?", asked.get("Info").getAsString());
		// The request object is sent back with TypeId and Status set to 1, and the backend's reply
		// must have State 0.
		asked.addProperty("TypeId", 1);
		asked.addProperty("Status", 1);
		assertEquals(0, post("AuthShare/Process", asked.toString()).get("State").getAsInt());
		// The broadcast mimics a delivered push message: the action, the app's package as both
		// package and category, the message text, and JSON extras naming the type and device id.
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app().getPackageName()).addCategory(app().getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, "Anna agreed: you can follow Lily")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"Type\":\"AuthShare\",\"DeviceID\":101}");
		app().sendBroadcast(push);
		// The screen handles the push asynchronously: the button text changes and the push message
		// replaces the wait tip.
		waitUntil(() -> shown(wait, R.id.Jump_Button).equals(text(R.string.Wait_EnterMonitor)));
		assertEquals("Anna agreed: you can follow Lily", shown(wait, R.id.WaitTips_TextView));

		tap(wait, R.id.Jump_Button);
		MainDrawerLayoutActivity main = open(nextStarted(), MainDrawerLayoutActivity.class);
		runTimer(0);
		waitUntil(() -> prefs().getInt("DeviceID", -1) == 101);
		// Once the main screen has loaded the list, the followed watch 101 is selected and the
		// stored IsShared flag is true.
		assertEquals(true, prefs().getBoolean("IsShared", false));
	}
}
