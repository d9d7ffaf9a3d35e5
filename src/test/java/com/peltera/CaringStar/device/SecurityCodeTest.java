/*
 * Tests the security-code screen reached when the added watch requires a code: the sixty-second
 * resend countdown, resending a new code, and submitting right, empty and wrong codes. The test
 * reads the valid code from the backend once it has been issued.
 */
package com.peltera.CaringStar.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltera.CaringStar.Activity.RoleActivity;
import com.peltera.CaringStar.Activity.SecurityCodeActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

import java.time.Duration;

/** Confirm the watch with the security code it shows. */
public class SecurityCodeTest extends DeviceSteps
{
	private static final String IMEI = "358000000000015";

	private SecurityCodeActivity openSecurityCode()
	{
		inputImei(addDevice(loginToMain()), IMEI);
		SecurityCodeActivity code = open(nextStarted(), SecurityCodeActivity.class);
		waitUntil(() -> backend.securityCode(IMEI) != null); // the 0110 command made the watch show a code
		return code;
	}

	/** The countdown shown, "(n)" followed by the resend tip. */
	private static int secondsLeft(SecurityCodeActivity code)
	{
		String shown = shown(code, R.id.Countdown_TextView);
		assertTrue(shown, shown.endsWith(")" + text(R.string.SecurityCode_AfterResend)));
		// Takes the number between the leading "(" and the first ")": "(58)" followed by the tip
		// gives 58. The assert above fails with the shown text if the format differs.
		return Integer.parseInt(shown.substring(1, shown.indexOf(')')));
	}

	@Test
	public void codeFromTheWatchConfirmsItAndResendWaitsSixtySeconds()
	{
		SecurityCodeActivity code = openSecurityCode();
		runTimer(1000);
		assertTrue(secondsLeft(code) > 50);
		// Advancing the main looper by 61 seconds runs the whole countdown, after which the label
		// shows the resend text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(text(R.string.SecurityCode_Resend), shown(code, R.id.Countdown_TextView));

		String first = backend.securityCode(IMEI);
		tap(code, R.id.Countdown_TextView); // resend: a new code and a new countdown
		// The resend is asynchronous; a new code on the backend proves that the tap issued it.
		waitUntil(() -> !first.equals(backend.securityCode(IMEI)));
		runTimer(1000);
		assertTrue(secondsLeft(code) > 50);

		type(code, R.id.SecurityCode_EditText, backend.securityCode(IMEI));
		tap(code, R.id.Submit_Button);
		assertEquals(RoleActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(true, code.isFinishing());
	}

	@Test
	public void emptyOrWrongCodeIsRefused()
	{
		SecurityCodeActivity code = openSecurityCode();
		assertEquals(text(R.string.SecurityCode_Tips), toastAfter(() -> tap(code, R.id.Submit_Button)));
		// The wrong code is chosen to differ from the real one, whatever the real one is.
		String wrong = backend.securityCode(IMEI).equals("0000") ? "1111" : "0000";
		type(code, R.id.SecurityCode_EditText, wrong);
		assertEquals(text(R.string.app_State_4000), toastAfter(() -> tap(code, R.id.Submit_Button)));
		assertEquals(false, code.isFinishing());
	}
}
