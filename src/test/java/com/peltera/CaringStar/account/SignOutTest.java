/*
 * Covers leaving an account. After linkChatPlatformTo links the platform, the profile shows the
 * unlink row. Confirming it returns to LoginActivity with ThirdType -1, push stopped and the main
 * screen finishing, and a later platform sign-in lands on BindingAccountActivity again. The
 * switch-account button logs out too: the login screen keeps the account name but clears the
 * password, and a second account logs in as user 2. The last test checks that logging out of a
 * linked session also drops the UMShareAPI QQ authorisation.
 */
package com.peltera.CaringStar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.BindingAccountActivity;
import com.peltera.CaringStar.Activity.LoginActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.PersonalCenterActivity;
import com.peltera.dibaole.R;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

/** Unlinking the third-party account, and logging out to switch accounts. */
public class SignOutTest extends AccountJob
{
	@Test
	public void unlinkTheChatPlatformThenItNoLongerSignsIn()
	{
		// linkChatPlatformTo returns the intent the link started; opening it gives the main screen
		// for the linked account.
		MainDrawerLayoutActivity main = open(linkChatPlatformTo("parent", "123456"), MainDrawerLayoutActivity.class);
		tap(main, R.id.Head_RelativeLayout);
		PersonalCenterActivity profile = open(nextStarted(), PersonalCenterActivity.class);
		View row = profile.findViewById(R.id.Binding_RelativeLayout);
		assertEquals(View.VISIBLE, row.getVisibility());
		// The row's label is the unbind-QQ text, matching the QQ authorisation checked in the last
		// test.
		assertEquals(text(R.string.PersonalCenter_Unbind_QQ), ((TextView) profile.findViewById(R.id.Binding_TextView)).getText().toString());
		assertTrue(row.performClick());
		tapIn(popup(), R.id.Confirm_TextView);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The default is 0, so the assertion sees -1 only if it was stored.
		assertEquals(-1, prefs().getInt("ThirdType", 0));
		assertTrue(JPushInterface.isPushStopped(app()) && main.isFinishing());
		// With the link gone, the platform sign-in reaches the binding screen instead of the main
		// screen.
		assertEquals(BindingAccountActivity.class.getName(), signInWithChatPlatform().getComponent().getClassName());
	}

	@Test
	public void logOutThenSwitchToAnotherAccount()
	{
		MainDrawerLayoutActivity main = loginToMain();
		tap(main, R.id.SwitchingAccounts_Button);
		tapIn(popup(), R.id.Confirm_TextView);
		Intent next = nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing() && JPushInterface.isPushStopped(app()));
		assertFalse(prefs().getBoolean("LoginSuccess", true));
		LoginActivity login = open(next, LoginActivity.class);
		// The login screen keeps the last account name but not the password.
		assertEquals("parent", ((TextView) login.findViewById(R.id.Account_EditText)).getText().toString());
		assertEquals("", ((TextView) login.findViewById(R.id.Password_EditText)).getText().toString());
		type(login, R.id.Account_EditText, "grandpa");
		type(login, R.id.Password_EditText, "654321");
		tap(login, R.id.Login_Button);
		assertEquals(MainDrawerLayoutActivity.class.getName(), nextStarted().getComponent().getClassName());
		// "grandpa" is a second account with id 2, unlike parent's id 1, so the switch really
		// changed users.
		assertEquals(2, prefs().getInt("UserID", -1));
	}

	@Test
	public void loggingOutOfAPlatformSessionRevokesThePlatformSignIn()
	{
		MainDrawerLayoutActivity main = open(linkChatPlatformTo("parent", "123456"), MainDrawerLayoutActivity.class);
		// The authorisation must hold first, so the false result below is caused by the logout.
		assertTrue(UMShareAPI.get(app()).isAuthorize(main, SHARE_MEDIA.QQ));
		tap(main, R.id.SwitchingAccounts_Button);
		tapIn(popup(), R.id.Confirm_TextView);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(UMShareAPI.get(app()).isAuthorize(main, SHARE_MEDIA.QQ));
	}
}
