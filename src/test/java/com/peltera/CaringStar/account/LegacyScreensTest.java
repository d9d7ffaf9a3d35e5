/*
 * Drives the RegisterActivity and FindPasswordActivity screens through the shared JobTest helpers
 * against the test backend. Each test types into fields, taps the action button, and compares the
 * resulting toast or next started activity with the app's string resources, so the expected texts
 * follow the current locale.
 */
package com.peltera.CaringStar.account;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;

import com.peltera.CaringStar.Activity.AddDeviceActivity;
import com.peltera.CaringStar.Activity.FindPasswordActivity;
import com.peltera.CaringStar.Activity.RegisterActivity;
import com.peltera.CaringStar.Activity.WaitActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

/** The older register and e-mail password-recovery screens, which nothing starts: registered, and working when opened. */
public class LegacyScreensTest extends AccountJob
{
	@Test
	public void theOldRegisterScreenCreatesAnAccountThenAddsAWatch() throws Exception
	{
		// getActivityInfo throws NameNotFoundException when the activity is not declared in the
		// manifest, failing the test; its return value is not used.
		app().getPackageManager().getActivityInfo(new ComponentName(app(), RegisterActivity.class), 0);
		RegisterActivity register = open(RegisterActivity.class);
		type(register, R.id.UserName_EditText, "oldstyle");
		type(register, R.id.Password_EditText, "pw1234");
		type(register, R.id.PasswordAgain_EditText, "pw1234");
		type(register, R.id.Email_EditText, "old@example.com");
		tap(register, R.id.main_title_button_right);
		// A successful registration opens AddDeviceActivity; logging in with the new account
		// afterwards proves the backend stored it, and that login lands on WaitActivity.
		assertEquals(AddDeviceActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(WaitActivity.class.getName(), login("oldstyle", "pw1234").getComponent().getClassName());
	}

	@Test
	public void theOldRegisterScreenRefusesAMismatchABadEmailAndATakenName()
	{
		RegisterActivity register = open(RegisterActivity.class);
		type(register, R.id.UserName_EditText, "parent");
		type(register, R.id.Password_EditText, "pw1234");
		type(register, R.id.PasswordAgain_EditText, "pw9999");
		// The e-mail field is still empty here, so the password mismatch must be reported before
		// any e-mail check.
		assertEquals(text(R.string.Register_PasswordError_Tips), toastAfter(() -> tap(register, R.id.main_title_button_right)));
		type(register, R.id.PasswordAgain_EditText, "pw1234");
		type(register, R.id.Email_EditText, "parent@");
		assertEquals(text(R.string.app_EmailError_Tips), toastAfter(() -> tap(register, R.id.main_title_button_right)));
		type(register, R.id.Email_EditText, "parent@example.com");
		// The name parent already exists on the backend, so a well-formed e-mail reaches the
		// server, which refuses the name.
		assertEquals(text(R.string.Register_UserNameExist), toastAfter(() -> tap(register, R.id.main_title_button_right)));
		type(register, R.id.Email_EditText, "parent@example.museum");
		// A long top-level domain must also pass the e-mail check and reach the server.
		assertEquals(text(R.string.Register_UserNameExist), toastAfter(() -> tap(register, R.id.main_title_button_right)));
	}

	@Test
	public void theOldRecoveryScreenChecksTheAccountsEmail() throws Exception
	{
		app().getPackageManager().getActivityInfo(new ComponentName(app(), FindPasswordActivity.class), 0);
		FindPasswordActivity recover = open(FindPasswordActivity.class);
		// With both fields empty, the empty-input tip comes before any other check.
		assertEquals(text(R.string.app_EnterEmpte), toastAfter(() -> tap(recover, R.id.FindPassword_Button)));
		type(recover, R.id.UserName_EditText, "parent");
		type(recover, R.id.Email_EditText, "anna@");
		assertEquals(text(R.string.app_EmailError_Tips), toastAfter(() -> tap(recover, R.id.FindPassword_Button)));
		type(recover, R.id.Email_EditText, "other@example.com");
		// An existing account with a different e-mail and an unknown account each give their own
		// app_State text; only the matching name and e-mail pair succeeds.
		assertEquals(text(R.string.app_State_1005), toastAfter(() -> tap(recover, R.id.FindPassword_Button)));
		type(recover, R.id.UserName_EditText, "nobody");
		assertEquals(text(R.string.app_State_1000), toastAfter(() -> tap(recover, R.id.FindPassword_Button)));
		type(recover, R.id.UserName_EditText, "parent");
		type(recover, R.id.Email_EditText, "anna@example.com");
		assertEquals(text(R.string.FindPassword_Success), toastAfter(() -> tap(recover, R.id.FindPassword_Button)));
	}
}
