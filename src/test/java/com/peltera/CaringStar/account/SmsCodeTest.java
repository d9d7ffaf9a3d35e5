/*
 * Drives NewRegisterActivity and NewFindPasswordActivity with codes texted by the test backend.
 * requestCode types the phone, taps the code link and polls backend.lastSmsCode until a code for
 * that phone appears, so the tests type the code that was actually sent. The refusal tests fill
 * fields one at a time and tap after each, so each toast names the first check still failing. A
 * wrong code is made by choosing 111111 when the real code is 000000 and 000000 otherwise, so it
 * never matches.
 */
package com.peltera.CaringStar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peltera.CaringStar.Activity.AddDeviceActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.NewFindPasswordActivity;
import com.peltera.CaringStar.Activity.NewRegisterActivity;
import com.peltera.CaringStar.Activity.WaitActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

/** Registering and resetting a password with a code texted to the phone. */
public class SmsCodeTest extends AccountJob
{
	@Test
	public void registerWithTheTextedCodeThenAddAWatch()
	{
		NewRegisterActivity register = open(NewRegisterActivity.class);
		String code = requestCode(register, "13911112222");
		type(register, R.id.VerificateCode_EditText, code);
		type(register, R.id.Password_EditText, "pw1234");
		type(register, R.id.PasswordAgain_EditText, "pw1234");
		tap(register, R.id.Next_Button);
		// Registering leads to adding a watch, with RoleFormMark set to "Register"; logging in
		// before any watch is added lands on WaitActivity.
		assertEquals(AddDeviceActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("Register", prefs().getString("RoleFormMark", ""));
		assertEquals(WaitActivity.class.getName(), login("13911112222", "pw1234").getComponent().getClassName());
	}

	@Test
	public void registerRefusesBadFieldsAWrongCodeAndATakenName()
	{
		NewRegisterActivity register = open(NewRegisterActivity.class);
		// Tapping the code link with no phone typed is refused before any code is sent.
		assertEquals(text(R.string.Register_PhoneNumberHint), toastAfter(() -> tap(register, R.id.VerificateCode_TextView)));
		// With every field empty, Next stops at the user name.
		assertEquals(text(R.string.Register_UserName_Empty), toastAfter(() -> tap(register, R.id.Next_Button)));
		type(register, R.id.UserName_EditText, "13911113333");
		type(register, R.id.Password_EditText, "pw1234");
		type(register, R.id.PasswordAgain_EditText, "pw9999");
		assertEquals(text(R.string.Register_PasswordError_Tips), toastAfter(() -> tap(register, R.id.Next_Button)));
		type(register, R.id.PasswordAgain_EditText, "pw1234");
		// Once the name and both passwords are filled and match, the missing code is the only
		// fault left.
		assertEquals(text(R.string.Register_VerificateCodeHint), toastAfter(() -> tap(register, R.id.Next_Button)));
		String code = requestCode(register, "13911113333");
		type(register, R.id.VerificateCode_EditText, code.equals("000000") ? "111111" : "000000");
		// app_State_3700 is the message for a code that doesn't match the one sent.
		assertEquals(text(R.string.app_State_3700), toastAfter(() -> tap(register, R.id.Next_Button)));
		type(register, R.id.UserName_EditText, "parent");
		// With the name changed to the existing "parent", the toast is the name-taken message even
		// though the wrong code is still typed.
		assertEquals(text(R.string.Register_UserNameExist), toastAfter(() -> tap(register, R.id.Next_Button)));
	}

	@Test
	public void resetAForgottenPasswordWithTheTextedCode()
	{
		NewFindPasswordActivity reset = open(NewFindPasswordActivity.class);
		// For the reset, requestCode gets the account name "parent" instead of a phone number, and
		// the code is looked up under that same string.
		type(reset, R.id.VerificateCode_EditText, requestCode(reset, "parent"));
		type(reset, R.id.Password_EditText, "fresh99");
		type(reset, R.id.PasswordAgain_EditText, "fresh99");
		assertEquals(text(R.string.ChangePassword_Tips_ChangePasswordSuccess), toastAfter(() -> tap(reset, R.id.FindPassword_Button)));
		// On success the reset screen finishes itself.
		assertTrue(reset.isFinishing());
		assertEquals(MainDrawerLayoutActivity.class.getName(), login("parent", "fresh99").getComponent().getClassName());
	}

	@Test
	public void resetRefusesEmptyFieldsMismatchAWrongCodeAndAnUnknownAccount()
	{
		NewFindPasswordActivity reset = open(NewFindPasswordActivity.class);
		// With all fields empty, the reset screen shows the generic empty-entry message.
		assertEquals(text(R.string.app_EnterEmpte), toastAfter(() -> tap(reset, R.id.FindPassword_Button)));
		type(reset, R.id.Password_EditText, "fresh99");
		type(reset, R.id.PasswordAgain_EditText, "fresh00");
		// The real code is typed before this tap, so the password mismatch is the only fault.
		String code = requestCode(reset, "parent");
		type(reset, R.id.VerificateCode_EditText, code);
		assertEquals(text(R.string.Register_PasswordError_Tips), toastAfter(() -> tap(reset, R.id.FindPassword_Button)));
		type(reset, R.id.PasswordAgain_EditText, "fresh99");
		type(reset, R.id.VerificateCode_EditText, code.equals("000000") ? "111111" : "000000");
		assertEquals(text(R.string.app_State_3700), toastAfter(() -> tap(reset, R.id.FindPassword_Button)));
		type(reset, R.id.UserName_EditText, "nobody");
		// With a valid code and matching passwords, an unknown account gives app_State_1000.
		assertEquals(text(R.string.app_State_1000), toastAfter(() -> tap(reset, R.id.FindPassword_Button)));
	}

	/** Types the phone, taps "get code" and reads the text the phone received. */
	private String requestCode(Activity screen, String phone)
	{
		// The code is read only once it has arrived; waitUntil polls lastSmsCode until it is
		// non-null, and the same lookup is then returned.
		type(screen, R.id.UserName_EditText, phone);
		tap(screen, R.id.VerificateCode_TextView);
		waitUntil(() -> backend.lastSmsCode(phone) != null);
		return backend.lastSmsCode(phone);
	}
}
