/*
 * Tests real-name verification for the follower account's watch, whose IsValiName preference reads
 * 1 once the main screen selects it. One test fills the verification form, picks three photos from
 * files it writes to external storage, and checks that submitting is refused until all three are
 * set. After that, the refreshed device list stores IsValiName 2. The other test checks that the
 * product function row opens an external site in a browser only for a watch that needs
 * verification.
 */
package com.peltera.CaringStar.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.GetICCIDActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.ProductFunctionActivity;
import com.peltera.CaringStar.Activity.VerifiedActivity;
import com.peltera.CaringStar.JobTest;
import com.peltera.dibaole.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Real-name verification of a watch whose IsValiName is 1 (grandpa's Max in the seed). */
public class RealNameTest extends JobTest
{
	@Test
	public void verifiedWithTheFieldsAndThreePictures() throws Exception
	{
		grandpaOnMax();
		// Max is not activated: the main screen asks for a top-up and does not open the verification
		assertEquals(text(R.string.app_Recharge), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The main screen started nothing, so the verification screen is opened directly.
		assertNull(shadowOf(app()).getNextStartedActivity());

		VerifiedActivity verified = open(VerifiedActivity.class);
		tap(verified, R.id.Code_Tv);
		// The code label starts the ICCID lookup; the test types the ICCID itself instead of going
		// through it.
		assertEquals(GetICCIDActivity.class.getName(), nextStarted().getComponent().getClassName());
		type(verified, R.id.ICCID_Edt, "89860000000000000013");
		type(verified, R.id.Name_Edt, "George Smith");
		type(verified, R.id.People_Edt, "110101195001011234");
		pick(verified, R.id.Positive_Img);
		pick(verified, R.id.Opposite_Img);
		// the picture of the holder is missing: nothing is sent (no loading dialog)
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals(text(R.string.Verified_Body_Null), toastAfter(() -> tap(verified, R.id.Submit_Button)));
		assertSame(shown, ShadowDialog.getLatestDialog());

		pick(verified, R.id.Handheld_Img);
		assertEquals(text(R.string.Verified_Success), toastAfter(() -> tap(verified, R.id.Submit_Button)));
		// A successful submit closes the verification screen.
		assertTrue(verified.isFinishing());
		tick(); // the device list brings Max verified, still not activated
		// Polls until the preferences hold IsValiName 2, which the function screen then shows as
		// verified.
		waitUntil(() -> prefs().getInt("IsValiName", -1) == 2);
		assertFalse(prefs().getBoolean("IsActivation", true));
		ProductFunctionActivity product = open(ProductFunctionActivity.class);
		assertEquals(text(R.string.HomeMainFragment_FunctionMenu_verified_Yes), ((TextView) product.findViewById(R.id.real_name_tv)).getText().toString());
	}

	@Test
	public void functionRowOpensTheRealNameSiteOnlyWhenRequired()
	{
		MainDrawerLayoutActivity main = grandpaOnMax();
		ProductFunctionActivity product = open(ProductFunctionActivity.class);
		assertEquals(text(R.string.HomeMainFragment_FunctionMenu_verified_No), ((TextView) product.findViewById(R.id.real_name_tv)).getText().toString());
		tap(product, R.id.real_name_RelativeLayout);
		// For a watch needing verification the row starts an ACTION_VIEW intent, which Robolectric
		// records instead of opening a browser.
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://smz.10646.cn:2220/", browser.getDataString());

		((Gallery) main.findViewById(R.id.Device_Gallery)).setSelection(1); // Lily, IsValiName 0
		waitUntil(() -> prefs().getInt("DeviceID", -1) == 101);
		tap(open(ProductFunctionActivity.class), R.id.real_name_RelativeLayout);
		// For a watch with IsValiName 0 the same row starts nothing.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	/**
	 * Logs in as the follower account and advances the timer so the main screen loads its devices;
	 * device 103 is selected first and must carry IsValiName 1 for both tests.
	 */
	private static MainDrawerLayoutActivity grandpaOnMax()
	{
		MainDrawerLayoutActivity main = open(login("grandpa", "654321"), MainDrawerLayoutActivity.class);
		runTimer(10000);
		waitUntil(() -> prefs().getInt("DeviceID", -1) == 103);
		assertEquals(1, prefs().getInt("IsValiName", -1));
		return main;
	}

	/** Taps the picture and picks a photo of the phone's pictures in the gallery the app opens. */
	private static void pick(VerifiedActivity verified, int picture) throws Exception
	{
		tap(verified, picture);
		IntentForResult gallery = shadowOf(verified).getNextStartedActivityForResult();
		// The picture tap must ask for a pick from the shared external image store.
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
		// Naming the file by the picture's view id keeps the three picks in separate files.
		File photo = new File(Environment.getExternalStorageDirectory(), "photo" + picture + ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo))
		{
			// A blank 64x48 bitmap written as JPEG at quality 90 gives the pick a real image file
			// to return.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Answers the pick as a gallery would: RESULT_OK with the file URI as data.
		shadowOf(verified).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}
}
