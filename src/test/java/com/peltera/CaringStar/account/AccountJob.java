package com.peltera.CaringStar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.BindingAccountActivity;
import com.peltera.CaringStar.Activity.LoginActivity;
import com.peltera.CaringStar.Activity.PersonalCenterActivity;
import com.peltera.CaringStar.Fragment.BindingOldAccountFragment;
import com.peltera.CaringStar.JobTest;
import com.peltera.dibaole.R;

/** Steps the account tests share: popups, the third-party sign-in, the profile screen. */
abstract class AccountJob extends JobTest
{
	/** The popup the screen showed last (the app's confirm and edit dialogs are PopupWindows). */
	protected static View popup()
	{
		return shadowOf(app()).getLatestPopupWindow().getContentView();
	}

	protected static void typeIn(View root, int id, String text)
	{
		((TextView) root.findViewById(id)).setText(text);
	}

	protected static void tapIn(View root, int id)
	{
		assertTrue(root.findViewById(id).performClick());
	}

	/** Taps the chat-platform icon on the login screen; returns the screen the app opened next. */
	protected static Intent signInWithChatPlatform()
	{
		tap(open(LoginActivity.class), R.id.login_qq_img);
		return nextStarted();
	}

	/** Signs in with the chat platform, which no account has yet, and links it to this account on the first tab; returns the next screen. */
	protected static Intent linkChatPlatformTo(String account, String password)
	{
		Intent linking = signInWithChatPlatform();
		assertEquals(BindingAccountActivity.class.getName(), linking.getComponent().getClassName());
		View old = tab(open(linking, BindingAccountActivity.class), BindingOldAccountFragment.class);
		typeIn(old, R.id.UserName_EditText, account);
		typeIn(old, R.id.Password_EditText, password);
		tapIn(old, R.id.Binding_Button);
		return nextStarted();
	}

	/** The view of the tab fragment of this class on the account-linking screen. */
	protected static View tab(BindingAccountActivity activity, Class<? extends Fragment> cls)
	{
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
		{
			if (cls.isInstance(f))
			{
				return f.getView();
			}
		}
		throw new AssertionError("no tab " + cls);
	}

	/** Main screen → drawer header → profile screen (loaded). */
	protected static PersonalCenterActivity openProfile()
	{
		tap(loginToMain(), R.id.Head_RelativeLayout);
		Intent next = nextStarted();
		assertEquals(PersonalCenterActivity.class.getName(), next.getComponent().getClassName());
		PersonalCenterActivity profile = open(next, PersonalCenterActivity.class);
		waitUntil(() -> !((TextView) profile.findViewById(R.id.PhoneNumber_TextView)).getText().toString().isEmpty());
		return profile;
	}
}
