/*
 * Drives the add-device screen from the main screen and checks where each IMEI leads and what is
 * left in the shared preferences. An IMEI comes either from a faked scan result or from the input
 * tab. The backend's check-device answer picks the branch: a refusal toast, the role screen or the
 * security-code screen.
 */
package com.peltera.CaringStar.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.peltera.CaringStar.Activity.AddDeviceActivity;
import com.peltera.CaringStar.Activity.RoleActivity;
import com.peltera.CaringStar.Activity.ScanActivity;
import com.peltera.CaringStar.Activity.SecurityCodeActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

/** Add a watch by IMEI. */
public class AddDeviceTest extends DeviceSteps
{
	@Test
	public void scannedImeiOfAFreeWatchLeadsToTheRoleScreen()
	{
		AddDeviceActivity add = addDevice(loginToMain());
		tap(add, R.id.Scan_Button);
		Intent scan = nextStarted();
		assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
		// The scanner never runs: its result is delivered straight to the add screen with the IMEI
		// extra, as if a scan had succeeded.
		shadowOf(add).receiveResult(scan, 101, new Intent().putExtra("IMEI", "358000000000014"));

		assertEquals(RoleActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The device id, check state and IMEI from the check answer stay in preferences for the
		// screens that follow.
		assertEquals(104, prefs().getInt("AddDeviceID", -1));
		assertEquals(0, prefs().getInt("CheckIMEIState", -1));
		assertEquals("358000000000014", prefs().getString("CheckIMEI", ""));
	}

	@Test
	public void checkDeviceStatesTheScreenBranchesOn()
	{
		AddDeviceActivity add = addDevice(loginToMain());
		// Each refused input only shows a toast and starts no screen, so the nextStarted calls
		// below still see the screens started by the later inputs.
		assertEquals(text(R.string.AddDevice_Tips_Empty), toastAfter(() -> inputImei(add, "")));
		assertEquals(text(R.string.AddDevice_DeviceDoesNotExist), toastAfter(() -> inputImei(add, "358000000000099")));
		assertEquals(text(R.string.AddDevice_DeviceRegistered), toastAfter(() -> inputImei(add, "358000000000011")));

		inputImei(add, "358000000000013"); // George's watch: ask him
		assertEquals(RoleActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(1107, prefs().getInt("CheckIMEIState", -1));
		assertEquals(103, prefs().getInt("AddDeviceID", -1));

		inputImei(add, "358000000000015"); // needs the code the watch shows
		assertEquals(SecurityCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(3900, prefs().getInt("CheckIMEIState", -1));
		assertEquals("1314", prefs().getString("CheckDeviceModel", ""));
	}
}
