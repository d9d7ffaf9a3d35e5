/*
 * Signs in through chat platforms, QQ through signInWithChatPlatform and WeChat and Sina through
 * their icons, and checks the BindingAccountActivity flow that links a platform identity to an
 * account. Linking to the existing "parent" account stores user 1 and THIRDTYPE_QQ and opens the
 * main screen. After the preferences are cleared, a new platform sign-in logs straight into the
 * same account. Creating a new account from the binding screen leads to AddDeviceActivity, and the
 * platform then signs in as that account. The refusal tests fill the old-account or new-account
 * tab one field at a time.
 */
package com.peltera.CaringStar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.peltera.CaringStar.Activity.AddDeviceActivity;
import com.peltera.CaringStar.Activity.BindingAccountActivity;
import com.peltera.CaringStar.Activity.LoginActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.WaitActivity;
import com.peltera.CaringStar.Fragment.BindingNewAccountFragment;
import com.peltera.CaringStar.Fragment.BindingOldAccountFragment;
import com.peltera.dibaole.R;

import org.junit.Test;

public class ThirdPartyLoginTest extends AccountJob
{
	@Test
	public void unlinkedSignInLinksToAnExistingAccountThenLogsStraightIn()
	{
		assertEquals(MainDrawerLayoutActivity.class.getName(), linkChatPlatformTo("parent", "123456").getComponent().getClassName());
		assertEquals(1, prefs().getInt("UserID", -1));
		assertEquals(LoginActivity.THIRDTYPE_QQ, prefs().getInt("ThirdType", -1));
		// the platform now signs the same account in
		prefs().edit().clear().putString("ServerUrl", backend.url()).commit();
		assertEquals(MainDrawerLayoutActivity.class.getName(), signInWithChatPlatform().getComponent().getClassName());
		assertEquals(1, prefs().getInt("UserID", -1));
	}

	@Test
	public void unlinkedSignInCreatesANewAccountAndGoesToAddAWatch()
	{
		BindingAccountActivity linking = open(signInWithChatPlatform(), BindingAccountActivity.class);
		// The new-account fields are reached through the BindingNewAccountFragment view, which is
		// used after this row is tapped.
		tap(linking, R.id.Input_RelativeLayout);
		View fresh = tab(linking, BindingNewAccountFragment.class);
		typeIn(fresh, R.id.UserName_EditText, "kid2");
		typeIn(fresh, R.id.Password_EditText, "pw1234");
		typeIn(fresh, R.id.PasswordAgain_EditText, "pw1234");
		typeIn(fresh, R.id.Email_EditText, "kid2@example.com");
		tapIn(fresh, R.id.Binding_Button);
		assertEquals(AddDeviceActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("Register", prefs().getString("RoleFormMark", ""));
		assertEquals(LoginActivity.THIRDTYPE_QQ, prefs().getInt("ThirdType", -1));
		// the new account is the one the platform signs in
		assertEquals(WaitActivity.class.getName(), signInWithChatPlatform().getComponent().getClassName());
		assertEquals("kid2", prefs().getString("LoginName", ""));
	}

	@Test
	public void eachPlatformIconSignsInAsItsOwnPlatform()
	{
		// Each row pairs an icon id with the ThirdType its sign-in must store.
		int[][] icons = { { R.id.login_wechat_img, LoginActivity.THIRDTYPE_WEIXIN }, { R.id.login_sina_img, LoginActivity.THIRDTYPE_SINA } };
		for (int[] icon : icons)
		{
			// A new LoginActivity is opened for each icon; ThirdType is overwritten by each
			// sign-in, so the second check sees only the Sina value.
			tap(open(LoginActivity.class), icon[0]);
			assertEquals(BindingAccountActivity.class.getName(), nextStarted().getComponent().getClassName());
			assertEquals(icon[1], prefs().getInt("ThirdType", -1));
			// Besides the type, the platform's own id must be stored as ThirdID.
			assertFalse(prefs().getString("ThirdID", "").isEmpty());
		}
	}

	@Test
	public void linkingToAnExistingAccountRefusesEmptyFieldsAndAWrongPassword()
	{
		View old = tab(open(signInWithChatPlatform(), BindingAccountActivity.class), BindingOldAccountFragment.class);
		assertEquals(text(R.string.Login_Account_Empty), toastAfter(() -> tapIn(old, R.id.Binding_Button)));
		typeIn(old, R.id.UserName_EditText, "parent");
		assertEquals(text(R.string.Login_Password_Empty), toastAfter(() -> tapIn(old, R.id.Binding_Button)));
		typeIn(old, R.id.Password_EditText, "wrong");
		// On the binding screen, a wrong password gives app_State_1004 and an unknown name gives
		// app_State_1000, not the login screen's own messages.
		assertEquals(text(R.string.app_State_1004), toastAfter(() -> tapIn(old, R.id.Binding_Button)));
		typeIn(old, R.id.UserName_EditText, "nobody");
		assertEquals(text(R.string.app_State_1000), toastAfter(() -> tapIn(old, R.id.Binding_Button)));
	}

	@Test
	public void aNewAccountForTheLinkRefusesBadFieldsAndATakenName()
	{
		BindingAccountActivity linking = open(signInWithChatPlatform(), BindingAccountActivity.class);
		tap(linking, R.id.Input_RelativeLayout);
		View fresh = tab(linking, BindingNewAccountFragment.class);
		// "parent" is already taken, but that only shows once every other fault is fixed in turn.
		// The mismatch is reported while the bad email is still typed, so the password check comes
		// before the email format check.
		typeIn(fresh, R.id.UserName_EditText, "parent");
		typeIn(fresh, R.id.Password_EditText, "pw1234");
		typeIn(fresh, R.id.PasswordAgain_EditText, "pw1234");
		assertEquals(text(R.string.Register_Email_Empty), toastAfter(() -> tapIn(fresh, R.id.Binding_Button)));
		typeIn(fresh, R.id.Email_EditText, "not-an-email");
		assertEquals(text(R.string.app_EmailError_Tips), toastAfter(() -> tapIn(fresh, R.id.Binding_Button)));
		typeIn(fresh, R.id.PasswordAgain_EditText, "pw9999");
		assertEquals(text(R.string.Register_PasswordError_Tips), toastAfter(() -> tapIn(fresh, R.id.Binding_Button)));
		typeIn(fresh, R.id.PasswordAgain_EditText, "pw1234");
		typeIn(fresh, R.id.Email_EditText, "p@example.com");
		assertEquals(text(R.string.Register_UserNameExist), toastAfter(() -> tapIn(fresh, R.id.Binding_Button)));
	}
}
