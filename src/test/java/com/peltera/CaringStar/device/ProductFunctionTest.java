/*
 * Covers the function screen of the selected watch: its status summary, unbinding, the QR code and
 * the service-provider row. Unbinding is tried normally and after the share was already removed by
 * a direct backend post. After the normal unbind, the main screen's gallery is checked once the
 * next timed refresh has run. The QR bitmap is decoded with ZXing to read back the text it
 * encodes.
 */
package com.peltera.CaringStar.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.ProductFunctionActivity;
import com.peltera.CaringStar.Activity.QRcodeActivity;
import com.peltera.CaringStar.Activity.ServiceProviderInformationActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

import java.util.Collections;

/** The function screen, opened past the activation check with the chosen watch's state. */
public class ProductFunctionTest extends DeviceSteps
{
	@Test
	public void unbindingTheWatchRemovesItFromTheList()
	{
		MainDrawerLayoutActivity main = loginToMain();
		ProductFunctionActivity product = open(ProductFunctionActivity.class);
		tap(product, R.id.Unbind_Button);
		View confirm = topWindow();
		// The unbind confirmation is a popup window whose title quotes the watch's nickname.
		assertTrue(((TextView) confirm.findViewById(R.id.DialogTitle_TextView)).getText().toString().contains("\"Lily\""));
		assertEquals(text(R.string.Product_Unbind_Success), toastAfter(() -> tapIn(confirm, R.id.Confirm_TextView)));
		// A successful unbind closes the function screen itself.
		assertTrue(product.isFinishing());

		runTimer(10000); // the next refresh of the map
		// Only the timed refresh updates the gallery; afterwards one watch is left and the
		// selection falls on it, 102.
		waitUntil(() -> ((Gallery) main.findViewById(R.id.Device_Gallery)).getAdapter().getCount() == 1);
		assertEquals(102, prefs().getInt("DeviceID", -1));
	}

	@Test
	public void unbindingAWatchRemovedElsewhereFails()
	{
		loginToMain();
		ProductFunctionActivity product = open(ProductFunctionActivity.class);
		post("AuthShare/RemoveShare", "{\"DeviceId\":101,\"UserId\":1}"); // meanwhile unbound on another phone
		tap(product, R.id.Unbind_Button);
		// The backend refuses to unbind a share that is already gone, so the screen shows the
		// generic failure toast and stays open.
		assertEquals(text(R.string.app_OperationFailed), toastAfter(() -> tapIn(topWindow(), R.id.Confirm_TextView)));
		assertEquals(false, product.isFinishing());
	}

	@Test
	public void qrCodeCarriesTheDownloadLinkAndImei() throws Exception
	{
		loginToMain();
		tap(open(ProductFunctionActivity.class), R.id.QRcode_RelativeLayout);
		QRcodeActivity qr = open(nextStarted(), QRcodeActivity.class);
		assertEquals("ID:358000000000011", shown(qr, R.id.ID_TextView));
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.QRcode_ImageView)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		// The pixels are copied into an int array because RGBLuminanceSource takes ARGB ints, one
		// per pixel, row by row.
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		for (int i = 0; i < pixels.length; i++)
		{
			// A pixel whose alpha, the top byte, is zero becomes opaque white; otherwise
			// transparent black would read as dark modules. For example 0x00000000 becomes
			// 0xffffffff, while 0xff000000 stays black.
			pixels[i] = pixels[i] >>> 24 == 0 ? 0xffffffff : pixels[i]; // as seen on the screen's white
		}
		// PURE_BARCODE tells the reader that the image holds only an unrotated code, so it skips
		// searching for finder patterns.
		String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		assertEquals("http://app.example/download?IMEI=358000000000011", read);
	}

	@Test
	public void serviceProviderRowOnlyForWatchesThatHaveOne()
	{
		MainDrawerLayoutActivity main = loginToMain();
		ProductFunctionActivity lily = open(ProductFunctionActivity.class);
		tap(lily, R.id.ServiceInformation_RelativeLayout);
		ServiceProviderInformationActivity info = open(nextStarted(), ServiceProviderInformationActivity.class);
		assertEquals("Peltera Service Centre", shown(info, R.id.ServiceName_TextView));
		assertEquals("4000000000", shown(info, R.id.ServicePhone_TextView));
		assertEquals("Mon-Fri 9:00-18:00", shown(info, R.id.ServiceInfo_TextView));

		((Gallery) main.findViewById(R.id.Device_Gallery)).setSelection(1); // Tom has no provider
		waitUntil(() -> prefs().getInt("DeviceID", -1) == 102);
		// For a watch without a provider, the function screen hides the row entirely with GONE.
		assertEquals(View.GONE, open(ProductFunctionActivity.class).findViewById(R.id.ServiceInformation_RelativeLayout).getVisibility());
	}

	@Test
	public void statusSummaryOfTheChosenWatch()
	{
		loginToMain();
		ProductFunctionActivity product = open(ProductFunctionActivity.class);
		assertEquals("Lily", shown(product, R.id.NickName_TextView));
		assertEquals("ID:358000000000011", shown(product, R.id.ID_TextView));
		assertEquals("85%", shown(product, R.id.Battery_TextView));
		assertEquals("75%", shown(product, R.id.Signal_TextView));
		assertEquals("6", shown(product, R.id.Satellite_TextView));
		// The command list is stored under a key prefixed with the device id, 101 here, and is
		// fetched after the screen opens, hence the wait.
		waitUntil(() -> prefs().getString("101CommandListString", "").contains("0124")); // the command list, fetched ahead
	}
}
