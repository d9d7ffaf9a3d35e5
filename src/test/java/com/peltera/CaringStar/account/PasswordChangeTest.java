/*
 * Changes the password from the personal centre and checks that the change logs the user out. The
 * first test opens the profile, fills the three ChangePasswordActivity fields and follows the
 * started intent back to LoginActivity. There the old password now fails and the new one logs in.
 * The second test fills the fields one at a time and taps after each, so each tap is refused by
 * the first fault still left: empty old, empty new, empty confirm, mismatch, then a wrong old
 * password.
 */
package com.peltera.CaringStar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.ChangePasswordActivity;
import com.peltera.CaringStar.Activity.LoginActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.PersonalCenterActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

public class PasswordChangeTest extends AccountJob
{
	@Test
	public void changeThePasswordThenLogInAgainWithTheNewOne()
	{
		PersonalCenterActivity profile = openProfile();
		tap(profile, R.id.ChangePassword_RelativeLayout);
		// The change screen is opened from the intent the profile's tap started, so any extras on
		// it reach the activity.
		ChangePasswordActivity change = open(nextStarted(), ChangePasswordActivity.class);
		type(change, R.id.OldPassword_EditText, "123456");
		type(change, R.id.NewPassword_EditText, "newpass1");
		type(change, R.id.ConfirmPassword_EditText, "newpass1");
		tap(change, R.id.ChangePassword_Button);
		Intent next = nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Both the profile and the main screen's static instance must be finishing, so no
		// logged-in screen is left behind the login screen.
		assertTrue(profile.isFinishing() && MainDrawerLayoutActivity.instance.isFinishing());
		// The default is true, so this passes only when LoginSuccess has actually been stored as
		// false.
		assertFalse(prefs().getBoolean("LoginSuccess", true));
		assertTrue(JPushInterface.isPushStopped(app()));
		LoginActivity login = open(next, LoginActivity.class);
		// Only the password is typed below; the account field keeps the name the login screen
		// filled in itself.
		assertEquals("", ((TextView) login.findViewById(R.id.Password_EditText)).getText().toString());
		type(login, R.id.Password_EditText, "123456");
		assertEquals(text(R.string.Login_Failure), toastAfter(() -> tap(login, R.id.Login_Button)));
		assertEquals(MainDrawerLayoutActivity.class.getName(), login("parent", "newpass1").getComponent().getClassName());
	}

	@Test
	public void changeRefusesEmptyFieldsAMismatchAndAWrongOldPassword()
	{
		login("parent", "123456");
		ChangePasswordActivity change = open(ChangePasswordActivity.class);
		assertEquals(text(R.string.ChangePassword_Tips_OldPasswordEmpty), refusal(change));
		// The wrong old password is only caught by the last step; every earlier tap is refused
		// first by a field that is still empty or mismatched.
		type(change, R.id.OldPassword_EditText, "wrong");
		assertEquals(text(R.string.ChangePassword_Tips_NewPasswordEmpty), refusal(change));
		type(change, R.id.NewPassword_EditText, "newpass1");
		assertEquals(text(R.string.ChangePassword_Tips_ConfirmPasswordEmpty), refusal(change));
		type(change, R.id.ConfirmPassword_EditText, "newpass2");
		assertEquals(text(R.string.ChangePassword_Tips_ConfirmPasswordError), refusal(change));
		type(change, R.id.ConfirmPassword_EditText, "newpass1");
		// With all three fields filled and the new passwords matching, the wrong old password is
		// the only fault left.
		assertEquals(text(R.string.ChangePassword_OldPasswordError), refusal(change));
	}

	private static String refusal(ChangePasswordActivity change)
	{
		return toastAfter(() -> tap(change, R.id.ChangePassword_Button));
	}
}
