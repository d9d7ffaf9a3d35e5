/*
 * Covers the message screen for commands 0038 and 1204 and the reward screen for 0125 (red
 * flowers) and 2007 (love counts). A valid send shows its success toast and, where checked, leaves
 * the typed value as the command's list value; bad input shows the matching tip instead.
 */
package com.peltera.CaringStar.command;

import static org.junit.Assert.assertEquals;

import com.peltera.CaringStar.Activity.RewardSafflowerActivity;
import com.peltera.CaringStar.Activity.SendSmsActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

public class MessagesTest extends WatchSettingScreens
{
	@Test
	public void textIsCountedAndSentToTheWatch()
	{
		loginToMain();
		SendSmsActivity sms = screen("0038", SendSmsActivity.class);
		type(sms, R.id.send_message, "Come home");
		// The counter tip places 26 between its two strings once the nine characters of the typed
		// text are in.
		assertEquals(text(R.string.OrderSet_0038_input_tips1) + 26 + text(R.string.OrderSet_0038_input_tips2), shown(sms, R.id.message_warming));
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(sms, R.id.send_button)));
		assertEquals("Come home", listValue("0038"));
	}

	@Test
	public void textNeedsContentAndFor1204ANumber()
	{
		loginToMain();
		chosen("0038", "");
		SendSmsActivity sms = open(SendSmsActivity.class);
		// Sending with no text gives the content tip.
		assertEquals(text(R.string.OrderSet_0038_input_tips), toastAfter(() -> tap(sms, R.id.send_button)));

		chosen("1204", "");
		SendSmsActivity withNumber = open(SendSmsActivity.class);
		type(withNumber, R.id.send_message, "Call me");
		// 1204 also needs a number: text alone gives the empty-input tip, and adding the number
		// lets it send.
		assertEquals(text(R.string.app_EnterEmpte), toastAfter(() -> tap(withNumber, R.id.send_button)));
		type(withNumber, R.id.Number_EditText, "13800000001");
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(withNumber, R.id.send_button)));
	}

	@Test
	public void redFlowersAreGivenToTheWatch()
	{
		loginToMain();
		RewardSafflowerActivity reward = screen("0125", RewardSafflowerActivity.class);
		// The reward screen shows the watch's name.
		assertEquals("Lily", shown(reward, R.id.DeviceName_TextView));
		type(reward, R.id.SafflowerCount_EditText, "5");
		assertEquals(text(R.string.Safflower_Success), toastAfter(() -> tap(reward, R.id.Reward_Button)));
		assertEquals("5", listValue("0125"));
	}

	@Test
	public void flowerAndLoveCountsKeepTheirRanges()
	{
		loginToMain();
		chosen("0125", "");
		RewardSafflowerActivity flowers = open(RewardSafflowerActivity.class);
		// An empty count gives the input tip; 0, 100 and a value beyond the int range all give the
		// range tip.
		assertEquals(text(R.string.Safflower_InputTips), toastAfter(() -> tap(flowers, R.id.Reward_Button)));
		type(flowers, R.id.SafflowerCount_EditText, "0");
		assertEquals(text(R.string.Safflower_NumberTips), toastAfter(() -> tap(flowers, R.id.Reward_Button)));
		type(flowers, R.id.SafflowerCount_EditText, "100");
		assertEquals(text(R.string.Safflower_NumberTips), toastAfter(() -> tap(flowers, R.id.Reward_Button)));
		type(flowers, R.id.SafflowerCount_EditText, "10000000000");
		assertEquals(text(R.string.Safflower_NumberTips), toastAfter(() -> tap(flowers, R.id.Reward_Button)));

		chosen("2007", "3");
		RewardSafflowerActivity love = open(RewardSafflowerActivity.class);
		// The seeded 2007 value of 3 fills the field.
		assertEquals("3", shown(love, R.id.SafflowerCount_EditText));
		type(love, R.id.SafflowerCount_EditText, "11");
		// 11 and the oversized value give the love tip while 10 succeeds, so 10 is the top
		// accepted count.
		assertEquals(text(R.string.Love_NumberTips1), toastAfter(() -> tap(love, R.id.Reward_Button)));
		type(love, R.id.SafflowerCount_EditText, "10000000000");
		assertEquals(text(R.string.Love_NumberTips1), toastAfter(() -> tap(love, R.id.Reward_Button)));
		type(love, R.id.SafflowerCount_EditText, "10");
		assertEquals(text(R.string.Love_Success), toastAfter(() -> tap(love, R.id.Reward_Button)));
	}
}
