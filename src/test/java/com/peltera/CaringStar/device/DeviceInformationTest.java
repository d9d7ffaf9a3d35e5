/*
 * Exercises the wearer-profile screen opened from the function screen. It loads the stored
 * profile, edits the text fields, the sex spinner, the birthday and the avatar, saves, and reopens
 * to see the saved values. The birthday goes through a date dialog; the avatar goes through a
 * gallery pick, then a crop screen whose result is passed back by hand. It also checks the
 * refusals of a future birthday and a too-long nickname, and that an account that only follows the
 * watch gets a read-only form.
 */
package com.peltera.CaringStar.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.DatePicker;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Spinner;

import com.peltera.CaringStar.Activity.ClipImageActivity;
import com.peltera.CaringStar.Activity.DeviceInformationActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.ProductFunctionActivity;
import com.peltera.dibaole.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Edit the wearer's profile. */
public class DeviceInformationTest extends DeviceSteps
{
	/** [Prod] → device header: the profile of the chosen watch, loaded. */
	private DeviceInformationActivity openProfile()
	{
		ProductFunctionActivity product = open(ProductFunctionActivity.class);
		tap(product, R.id.UserInfo_RelativeLayout);
		DeviceInformationActivity info = open(nextStarted(), DeviceInformationActivity.class);
		// The form fills in only after the profile request answers; waiting for a non-empty
		// nickname keeps the asserts from reading blank fields.
		waitUntil(() -> !shown(info, R.id.Nickname_EditText).isEmpty());
		return info;
	}

	private static void pickBirthday(DeviceInformationActivity info, int year, int month, int day)
	{
		tap(info, R.id.Birthday_TextView);
		// The birthday tap opens an AlertDialog holding a DatePicker, and the newest such dialog
		// is taken from Robolectric's shadow.
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(year, month - 1, day);
		// DatePicker months are zero-based, hence the month - 1 above: pickBirthday(info, 2016, 4,
		// 20) calls updateDate(2016, 3, 20), which the screen shows as 2016-04-20.
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the positive button, so the birthday text
		// or the refusal toast is in place before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void changedProfileAndAvatarAreShownWhenReopened() throws IOException
	{
		loginToMain();
		DeviceInformationActivity info = openProfile();
		assertEquals("Lily", shown(info, R.id.Nickname_EditText));
		assertEquals("125", shown(info, R.id.Height_EditText));
		assertEquals("2016-03-12", shown(info, R.id.Birthday_TextView));
		assertEquals(1, ((Spinner) info.findViewById(R.id.Sex_Spinner)).getSelectedItemPosition());

		type(info, R.id.Nickname_EditText, "Lily Rose");
		type(info, R.id.Height_EditText, "128");
		type(info, R.id.Grade_EditText, "Grade 3");
		// The SIM field is filled through an InputConnection with select-all and then commit, so
		// the old number is replaced along the keyboard's path rather than by setText.
		InputConnection keyboard = info.findViewById(R.id.SIM_EditText).onCreateInputConnection(new EditorInfo()); // typed on the keyboard
		keyboard.performContextMenuAction(android.R.id.selectAll);
		keyboard.commitText("13911112222", 1);
		((Spinner) info.findViewById(R.id.Sex_Spinner)).setSelection(0);
		pickBirthday(info, 2016, 4, 20);
		assertEquals("2016-04-20", shown(info, R.id.Birthday_TextView));

		tap(info, R.id.HeadImage_ImageView); // avatar: from the gallery, then cropped
		tapIn(topWindow(), R.id.SelectImage_Button);
		// The avatar popup starts the gallery pick for a result; the picked file is a 40 by 30 PNG
		// written to the cache directory.
		Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File picture = new File(app().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture))
		{
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivering RESULT_OK with the file URI makes the profile screen start the crop screen
		// for a result.
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		ClipImageActivity clip = open(crop, ClipImageActivity.class);
		tap(clip, R.id.Ok_Btn);
		// Nothing links the two activities, so the crop screen's result code and intent are handed
		// to the profile screen by hand.
		shadowOf(info).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

		assertEquals(text(R.string.BabyInformation_SaveSuccess), toastAfter(() -> tap(info, R.id.Complete_Button)));
		assertEquals("Lily Rose", prefs().getString("NickName", ""));

		DeviceInformationActivity again = openProfile();
		assertEquals("Lily Rose", shown(again, R.id.Nickname_EditText));
		assertEquals("128", shown(again, R.id.Height_EditText));
		assertEquals("Grade 3", shown(again, R.id.Grade_EditText));
		assertEquals("13911112222", shown(again, R.id.SIM_EditText));
		assertEquals("2016-04-20", shown(again, R.id.Birthday_TextView));
		assertEquals(0, ((Spinner) again.findViewById(R.id.Sex_Spinner)).getSelectedItemPosition());
		ImageView avatar = (ImageView) again.findViewById(R.id.HeadImage_ImageView);
		// The avatar loads asynchronously. A width of 30 rather than the picked 40 shows that the
		// stored image is the cropped one and not the original.
		waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 30);
	}

	@Test
	public void longNicknameAndFutureBirthdayAreRefused()
	{
		loginToMain();
		DeviceInformationActivity info = openProfile();
		// A future date is refused with a toast, and the birthday text keeps its loaded value.
		assertEquals(text(R.string.app_ExceedDay), toastAfter(() -> pickBirthday(info, 2099, 1, 1)));
		assertEquals("2016-03-12", shown(info, R.id.Birthday_TextView));
		type(info, R.id.Nickname_EditText, "Lily-Rose Anna Maria B");
		// The 22-character nickname is accepted while typing and refused only on save, by the
		// count tip toast.
		assertEquals(text(R.string.OrderSet_1006_CountTips), toastAfter(() -> tap(info, R.id.Complete_Button)));
	}

	@Test
	public void followerSeesTheProfileReadOnly()
	{
		MainDrawerLayoutActivity main = open(login("grandpa", "654321"), MainDrawerLayoutActivity.class);
		runTimer(0);
		// The follower account first gets its own watch, 103; moving the gallery to position 1 and
		// waiting for 101 proves that the switch took effect.
		waitUntil(() -> prefs().getInt("DeviceID", -1) == 103);
		((Gallery) main.findViewById(R.id.Device_Gallery)).setSelection(1); // Lily, whom George only follows
		waitUntil(() -> prefs().getInt("DeviceID", -1) == 101);
		ProductFunctionActivity product = open(ProductFunctionActivity.class);
		tap(product, R.id.UserInfo_RelativeLayout);
		Intent profile = nextStarted();
		DeviceInformationActivity[] info = new DeviceInformationActivity[1];
		// The toast appears while the activity is created, so open runs inside toastAfter. The
		// one-element array carries the activity out of the lambda, because a local variable
		// assigned inside a lambda is not allowed.
		assertEquals(text(R.string.HomeMainFragment_MasterFunctionDeviceInfo), toastAfter(() -> info[0] = open(profile, DeviceInformationActivity.class)));
		waitUntil(() -> shown(info[0], R.id.Nickname_EditText).equals("Lily"));
		// Read-only means the fields are disabled and the birthday and avatar views are not
		// clickable.
		assertEquals(false, info[0].findViewById(R.id.Height_EditText).isEnabled());
		assertEquals(false, info[0].findViewById(R.id.Sex_Spinner).isEnabled());
		assertEquals(false, info[0].findViewById(R.id.Birthday_TextView).isClickable());
		assertEquals(false, info[0].findViewById(R.id.HeadImage_ImageView).isClickable());
	}
}
