/*
 * Drives LoginActivity through the shared login helper and checks two things: which screen a login
 * opens, and what it leaves in the preferences. A good login as the backend's "parent" account
 * opens MainDrawerLayoutActivity and stores the user's id, name, login name, email, watch count,
 * login type, token, success flag and password. An account registered straight through RegisterDAL
 * with no watches lands on WaitActivity instead. The refusal test reuses one LoginActivity and
 * types both fields before each tap, so no value from an earlier case carries over, then reads the
 * toast that tap raises.
 */
package com.peltera.CaringStar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peltera.CaringStar.Activity.LoginActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.WaitActivity;
import com.peltera.CaringStar.JobTest;
import com.peltera.CaringStar.Logic.RegisterDAL;
import com.peltera.CaringStar.Model.RegisterModel;
import com.peltera.dibaole.R;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

public class LoginTest extends JobTest
{
	@Test
	public void goodLoginOpensTheMainScreenWithTheWatches()
	{
		// Push is stopped first, so the last assertion proves that the login itself restarts it.
		JPushInterface.stopPush(app());
		assertEquals(MainDrawerLayoutActivity.class.getName(), login("parent", "123456").getComponent().getClassName());
		// Each default (-1, "" or false) differs from the expected value, so a key the login
		// failed to write fails the assertion.
		assertEquals(1, prefs().getInt("UserID", -1));
		assertEquals("Anna", prefs().getString("UserName", ""));
		assertEquals("parent", prefs().getString("LoginName", ""));
		assertEquals("anna@example.com", prefs().getString("UserEmail", ""));
		assertEquals(2, prefs().getInt("DeviceCount", -1));
		assertEquals(0, prefs().getInt("LoginType", -1));
		assertFalse(prefs().getString("Access_Token", "").isEmpty());
		assertTrue(prefs().getBoolean("LoginSuccess", false));
		assertEquals("123456", prefs().getString("LoginPassword", ""));
		assertFalse(JPushInterface.isPushStopped(app()));
	}

	@Test
	public void loginWithoutWatchesOpensTheWaitScreen()
	{
		// Registering through RegisterDAL gives an account with no watches, which DeviceCount 0
		// confirms below, without going through the register screen.
		RegisterModel account = new RegisterModel();
		account.LoginName = account.Username = "newbie";
		account.Password = "abc123";
		account.Email = "newbie@example.com";
		new RegisterDAL().Register(account);
		assertEquals(WaitActivity.class.getName(), login("newbie", "abc123").getComponent().getClassName());
		assertEquals(0, prefs().getInt("DeviceCount", -1));
		assertEquals("Login", prefs().getString("WaitFormMark", ""));
	}

	@Test
	public void loginIsRefusedWithTheMessageOfEachFault()
	{
		LoginActivity login = open(LoginActivity.class);
		// The cases run in this order: empty account, empty password, wrong password for a known
		// account, then an unknown account. The last two get different messages.
		assertEquals(text(R.string.Login_Account_Empty), refusal(login, "", "123456"));
		assertEquals(text(R.string.Login_Password_Empty), refusal(login, "parent", ""));
		assertEquals(text(R.string.Login_Failure), refusal(login, "parent", "wrong"));
		assertEquals(text(R.string.Login_AccountDoesNotExist), refusal(login, "nobody", "123456"));
		// None of the refused attempts may have started an activity, so the queue of started
		// activities is still empty.
		assertEquals(null, org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity());
	}

	/**
	 * Types both fields, taps login and returns the toast text, so each call overwrites whatever
	 * the previous case typed.
	 */
	private static String refusal(LoginActivity login, String account, String password)
	{
		type(login, R.id.Account_EditText, account);
		type(login, R.id.Password_EditText, password);
		return toastAfter(() -> tap(login, R.id.Login_Button));
	}
}
