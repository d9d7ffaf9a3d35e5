/*
 * Checks the ICCID lookup screen reached from the real-name screen's right title button. An IMEI
 * typed, or read by the scan screen and passed back as an activity result, is sent on the lookup
 * button, and the ICCID appears in a copy panel that becomes visible only when an answer arrives.
 * For an unknown IMEI the panel stays hidden. The scan test builds a camera preview frame by hand
 * with ZXing, so the scan screen decodes a known IMEI.
 */
package com.peltera.CaringStar.sharing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.peltera.CaringStar.Activity.GetICCIDActivity;
import com.peltera.CaringStar.Activity.RealNameActivity;
import com.peltera.CaringStar.Activity.ScanActivity;
import com.peltera.CaringStar.JobTest;
import com.peltera.dibaole.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The SIM's ICCID looked up from an IMEI typed or scanned (real-name page → Get ICCID). */
public class IccidTest extends JobTest
{
	@Test
	public void typedImeiShowsItsIccid()
	{
		GetICCIDActivity iccid = openGetIccid();
		assertEquals("358000000000011", text(iccid, R.id.imei_edt)); // the watch chosen on the main screen
		type(iccid, R.id.imei_edt, "358000000000012");
		tap(iccid, R.id.ssi_btn);
		// The lookup answers asynchronously; the copy panel becoming visible marks its arrival.
		waitUntil(() -> iccid.findViewById(R.id.copy_relativelayout).getVisibility() == View.VISIBLE);
		assertEquals("89860000000000000012", text(iccid, R.id.ssi_tv));
		tap(iccid, R.id.copy_btn);
		// Copy puts the shown ICCID on the system clipboard.
		assertEquals("89860000000000000012", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void scannedImeiShowsItsIccid() throws Exception
	{
		GetICCIDActivity iccid = openGetIccid();
		tap(iccid, R.id.scan_img);
		ShadowActivity.IntentForResult started = shadowOf(iccid).getNextStartedActivityForResult();
		assertEquals(ScanActivity.class.getName(), started.intent.getComponent().getClassName());

		Camera.CameraInfo back = new Camera.CameraInfo();
		back.orientation = 90; // a portrait phone's back camera
		// Registering camera 0 with orientation 90 gives the scan screen a camera to open, turned
		// the way frameShowing assumes.
		ShadowCamera.addCameraInfo(0, back);
		ScanActivity scan = open(started.intent, ScanActivity.class);
		SurfaceView preview = scan.findViewById(R.id.preview_view);
		SurfaceHolder holder = preview.getHolder();
		// Robolectric creates no surface on its own, so each registered callback is told the
		// surface exists.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
		{
			callback.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(scan, "camera"); // the camera shows the screen a frame with the barcode
		shadowOf(camera).invokePreviewCallback(frameShowing("358000000000013", camera.getParameters().getPreviewSize()));
		// Decoding the frame sets result code 101 on the scan screen.
		assertEquals(101, shadowOf(scan).getResultCode());

		// Hands the scan screen's result back to the lookup screen, which fills the IMEI field
		// from it.
		shadowOf(iccid).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		assertEquals("358000000000013", text(iccid, R.id.imei_edt));
		tap(iccid, R.id.ssi_btn);
		waitUntil(() -> iccid.findViewById(R.id.copy_relativelayout).getVisibility() == View.VISIBLE);
		assertEquals("89860000000000000013", text(iccid, R.id.ssi_tv));
	}

	@Test
	public void unknownImeiShowsNoIccid()
	{
		GetICCIDActivity iccid = openGetIccid();
		type(iccid, R.id.imei_edt, "358000000000099");
		tap(iccid, R.id.ssi_btn);
		// The loading dialog closing marks the answer.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, iccid.findViewById(R.id.copy_relativelayout).getVisibility());
	}

	private GetICCIDActivity openGetIccid()
	{
		loginToMain();
		tap(open(RealNameActivity.class), R.id.main_title_textview_right);
		return open(nextStarted(), GetICCIDActivity.class);
	}

	private static String text(GetICCIDActivity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A back-camera luminance frame (sensor turned 90 degrees to the screen) with the IMEI as a Code 128 barcode across the screen. */
	private static byte[] frameShowing(String imei, Camera.Size size) throws Exception
	{
		// The sensor's width runs along the screen's height, so a 640x480 preview gives a 480x640
		// portrait screen; the barcode is as wide as that screen and a third of its height tall.
		int screenWidth = size.height, screenHeight = size.width;
		BitMatrix code = new MultiFormatWriter().encode(imei, BarcodeFormat.CODE_128, screenWidth, screenHeight / 3);
		// One luminance byte per pixel, rows in sensor order, the Y plane a preview frame starts
		// with.
		byte[] frame = new byte[size.width * size.height];
		for (int y = 0; y < size.height; y++)
		{
			for (int x = 0; x < size.width; x++)
			{
				// With a 640x480 preview, sensor pixel x=213, y=0 lands on screen row 0, column
				// 479, the barcode's top-right module; sensor columns below 213 fall in the blank
				// top third.
				int row = x - screenHeight / 3, col = screenWidth - 1 - y; // the screen pixel this sensor pixel shows
				// Pixels outside the barcode band stay white (255).
				boolean black = row >= 0 && row < code.getHeight() && code.get(col, row);
				frame[y * size.width + x] = (byte) (black ? 0 : 255);
			}
		}
		return frame;
	}
}
