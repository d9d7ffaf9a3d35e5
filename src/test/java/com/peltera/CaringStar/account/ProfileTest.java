/*
 * Edits the name, email and phone through the personal centre's popup dialogs and replaces the
 * avatar through the camera and crop flow, then reopens the screen to see the saved values. No
 * camera runs: the test writes a small JPEG to clip_temp.jpg on external storage and hands the
 * camera intent back as a successful result. The profile then starts the crop screen, whose result
 * is passed back to the profile, and the upload's toast is read. MediaFiles is registered under
 * the media store authority so that calls made to that provider get an answer. The second test
 * checks only each dialog's own refusal.
 */
package com.peltera.CaringStar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.ClipImageActivity;
import com.peltera.CaringStar.Activity.PersonalCenterActivity;
import com.peltera.dibaole.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

public class ProfileTest extends AccountJob
{
	@Test
	public void editTheProfileAndTheAvatarThenSeeThemOnReopening() throws Exception
	{
		PersonalCenterActivity profile = openProfile();
		assertEquals("Anna", shown(profile, R.id.UserName_TextView));
		assertEquals("13800000001", shown(profile, R.id.PhoneNumber_TextView));
		edit(profile, R.id.UserName_RelativeLayout, R.id.Dialog_UserName_EditText, "Annie");
		edit(profile, R.id.Email_RelativeLayout, R.id.Dialog_Email_EditText, "annie@example.com");
		edit(profile, R.id.PhoneNumber_RelativeLayout, R.id.Dialog_PhoneNumber_EditText, "13800000009");

		// avatar: take a photo, crop it, upload it
		Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
		// The avatar row opens a popup, and its photograph button starts the camera for a result.
		tap(profile, R.id.HeadImage_RelativeLayout);
		tapIn(popup(), R.id.Photograph_Button);
		IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The photo the camera result points to is written here by the test: a blank 64 by 48 ARGB
		// bitmap, compressed to JPEG at quality 90.
		try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "clip_temp.jpg")))
		{
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The camera result carries no data intent, so the profile has to find the photo by its
		// file; it answers by starting the crop screen for a result.
		shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		// The crop screen is opened from the exact intent the profile started, so it gets the
		// request the profile made.
		ClipImageActivity clip = open(crop.intent, ClipImageActivity.class);
		tap(clip, R.id.Ok_Btn);
		// The clip screen's own result intent is delivered back on the crop request; the
		// save-success toast shows the avatar was accepted.
		assertEquals(text(R.string.PersonalCenter_SaveSucces),
				toastAfter(() -> shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent())));

		// A new screen loads the profile again. waitUntil polls until the phone shows the new
		// number, and the name and email are checked only after that load has landed.
		PersonalCenterActivity again = open(PersonalCenterActivity.class);
		waitUntil(() -> shown(again, R.id.PhoneNumber_TextView).equals("13800000009"));
		assertEquals("Annie", shown(again, R.id.UserName_TextView));
		assertEquals("annie@example.com", shown(again, R.id.Email_TextView));
		// The stored avatar address must start with the test backend's URL, so it came back from
		// the upload rather than from the local file.
		assertTrue(prefs().getString("UserHeadImage", "").startsWith(backend.url()));
	}

	@Test
	public void profileEditsRefuseABadEmailAnEmptyPhoneAndALongName()
	{
		// Each field is refused by its dialog before anything is saved; each row tap opens a new
		// popup for the next field.
		PersonalCenterActivity profile = openProfile();
		tap(profile, R.id.Email_RelativeLayout);
		View dialog = popup();
		typeIn(dialog, R.id.Dialog_Email_EditText, "anna@");
		assertEquals(text(R.string.app_EmailError_Tips), toastAfter(() -> tapIn(dialog, R.id.Confirm_TextView)));
		tap(profile, R.id.PhoneNumber_RelativeLayout);
		View phone = popup();
		typeIn(phone, R.id.Dialog_PhoneNumber_EditText, "");
		assertEquals(text(R.string.PersonalCenter_PhoneNumber_EnterTips), toastAfter(() -> tapIn(phone, R.id.Confirm_TextView)));
		tap(profile, R.id.UserName_RelativeLayout);
		View name = popup();
		// This name is 26 characters long, which draws the count tip.
		typeIn(name, R.id.Dialog_UserName_EditText, "A name of more than twenty");
		assertEquals(text(R.string.OrderSet_1006_CountTips), toastAfter(() -> tapIn(name, R.id.Confirm_TextView)));
	}

	/**
	 * Opens the row's dialog, types the value and requires the save-success toast, so each edit in
	 * the first test is known to be accepted before the next one starts.
	 */
	private static void edit(PersonalCenterActivity profile, int row, int field, String value)
	{
		tap(profile, row);
		View dialog = popup();
		typeIn(dialog, field, value);
		assertEquals(text(R.string.PersonalCenter_SaveSucces), toastAfter(() -> tapIn(dialog, R.id.Confirm_TextView)));
	}

	/**
	 * Casts the view to TextView and returns its current text as a String.
	 */
	private static String shown(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The phone's media store, which the host lacks: the platform files the camera's file:// target there (apps targeting below 30). */
	public static class MediaFiles extends ContentProvider
	{
		/**
		 * Answers every call by wrapping the argument as a file URI under EXTRA_STREAM; the method
		 * name and extras are not read.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras)
		{
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * The other operations do nothing: onCreate reports success, query, getType and insert
		 * return null, and delete and update report zero rows.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
