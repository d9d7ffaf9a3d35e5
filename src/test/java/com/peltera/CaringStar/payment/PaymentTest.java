package com.peltera.CaringStar.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.AgreementWebActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.RechargeActivity;
import com.peltera.CaringStar.Activity.RechargeActivity2;
import com.peltera.CaringStar.Activity.RechargeActivity3;
import com.peltera.CaringStar.JobTest;
import com.peltera.dibaole.R;
import com.peltera.hxwl.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

public class PaymentTest extends JobTest
{
	private static String shown(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** From the map: the "please recharge" dialog of the unpaid watch (the one chosen in the gallery) opens the recharge screen. */
	private static RechargeActivity rechargeFromTheMap()
	{
		loginToMain();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.app_Recharge), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		RechargeActivity recharge = open(nextStarted(), RechargeActivity.class);
		waitUntil(() -> ((GridView) recharge.findViewById(R.id.gridView)).getAdapter().getCount() == 2);
		return recharge;
	}

	/** Ticks (or unticks) the agreement box. */
	private static void agree(RechargeActivity recharge)
	{
		recharge.findViewById(R.id.Agreement_cb).performClick();
	}

	/** Ticks the agreement and picks a product: the product's payment screen. */
	private static RechargeActivity3 buy(RechargeActivity recharge, int product)
	{
		agree(recharge);
		GridView grid = (GridView) recharge.findViewById(R.id.gridView);
		grid.performItemClick(grid.getAdapter().getView(product, null, grid), product, product);
		return open(nextStarted(), RechargeActivity3.class);
	}

	/** Taps the Recharge button and picks Alipay or WeChat in the pop-up. */
	private static void pay(Activity activity, int way)
	{
		tap(activity, R.id.Recharge_Button);
		assertTrue(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(way).performClick());
	}

	/** The product list of the watch, the agreement, then Alipay answers unpaid and the screen says so. */
	@Test
	public void buyingAServicePackageWithAlipayFailsUnpaid()
	{
		RechargeActivity recharge = rechargeFromTheMap();
		assertEquals("13900000011", shown(recharge, R.id.Phone_number_tv));
		assertEquals("0", shown(recharge, R.id.day_time_tv));
		GridView grid = (GridView) recharge.findViewById(R.id.gridView);
		View yearly = grid.getAdapter().getView(1, null, grid);
		assertEquals("Yearly service", ((TextView) yearly.findViewById(R.id.name_tv)).getText().toString());
		assertEquals("240.0", ((TextView) yearly.findViewById(R.id.Price_TextView)).getText().toString());

		tap(recharge, R.id.Agreement_tv);
		AgreementWebActivity agreement = open(nextStarted(), AgreementWebActivity.class);
		assertEquals(backend.url() + "Agreement.html", shadowOf((WebView) agreement.findViewById(R.id.agreement_web)).getLastLoadedUrl());

		RechargeActivity3 product = buy(recharge, 1);
		assertEquals("Yearly service", shown(product, R.id.price_tv));
		assertEquals("300.0", shown(product, R.id.money_tv));
		assertEquals(text(R.string.app_Payment_failure), toastAfter(() -> pay(product, R.id.Photograph_Button)));
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	/** WeChat: the order of the product is handed to WeChat signed with MD5 (nothing comes back: WeChat is absent). */
	@Test
	public void buyingAServicePackageWithWeChatSendsASignedRequest() throws Exception
	{
		RechargeActivity3 product = buy(rechargeFromTheMap(), 0);
		PayReq before = (PayReq) WXAPIFactory.getLastReq();
		pay(product, R.id.SelectImage_Button);
		waitUntil(() -> WXAPIFactory.getLastReq() != before);
		PayReq req = (PayReq) WXAPIFactory.getLastReq();
		assertTrue(req.prepayId.startsWith("order"));
		String signed = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=Sign=WXPay&partnerid=" + req.partnerId + "&prepayid="
				+ req.prepayId + "&timestamp=" + req.timeStamp + "&key=YOUR_WECHAT_API_KEY";
		assertEquals(String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes()))), req.sign);
	}

	/** Rules: the agreement must be ticked before a product or the top-up can be chosen. */
	@Test
	public void theAgreementMustBeTickedFirst()
	{
		RechargeActivity recharge = rechargeFromTheMap();
		assertFalse(recharge.findViewById(R.id.Recharge_Button).isEnabled());
		GridView grid = (GridView) recharge.findViewById(R.id.gridView);
		assertEquals(text(R.string.Agreement_Cb_Null), toastAfter(() -> grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0)));
		assertNull(shadowOf(app()).getNextStartedActivity());

		agree(recharge);
		assertTrue(recharge.findViewById(R.id.Recharge_Button).isEnabled());
		agree(recharge);
		assertFalse(recharge.findViewById(R.id.Recharge_Button).isEnabled());
	}

	/** Rule: a watch whose service is all-inclusive (IsAll 1) shows only its days, with no top-up button. */
	@Test
	public void allInclusiveServiceHidesTheTopUp()
	{
		backend.setDevice("358000000000012", "_IsAll", 1);
		MainDrawerLayoutActivity main = loginToMain();
		((android.widget.Gallery) main.findViewById(R.id.Device_Gallery)).setSelection(1);
		waitUntil(() -> prefs().getInt("DeviceID", -1) == 102);
		RechargeActivity recharge = open(RechargeActivity.class);
		waitUntil(() -> ((GridView) recharge.findViewById(R.id.gridView)).getAdapter().getCount() == 2);
		assertEquals(View.GONE, recharge.findViewById(R.id.Recharge_Button).getVisibility());
		assertEquals(View.GONE, recharge.findViewById(R.id.time_RelativeLayout).getVisibility());
		assertEquals(View.VISIBLE, recharge.findViewById(R.id.day_time_RelativeLayout).getVisibility());
	}

	/** A typed amount goes to Alipay, which answers unpaid. */
	@Test
	public void toppingUpAnAmountWithAlipayFailsUnpaid()
	{
		RechargeActivity recharge = rechargeFromTheMap();
		agree(recharge);
		tap(recharge, R.id.Recharge_Button);
		RechargeActivity2 topUp = open(nextStarted(), RechargeActivity2.class);
		assertEquals("13900000011", shown(topUp, R.id.Phone_number_tv));
		type(topUp, R.id.money_edt, "50");
		assertEquals(text(R.string.app_Payment_failure), toastAfter(() -> pay(topUp, R.id.Photograph_Button)));
	}

	/** Rules: an empty or unreadable amount is asked for; a zero amount makes no order, so nothing goes to WeChat and the failure is shown. */
	@Test
	public void toppingUpNeedsAnAmountAboveZero()
	{
		loginToMain();
		RechargeActivity2 topUp = open(RechargeActivity2.class);
		assertEquals(text(R.string.app_PleaseInputMoney), toastAfter(() -> tap(topUp, R.id.Recharge_Button)));
		assertNull(shadowOf(app()).getLatestPopupWindow());
		type(topUp, R.id.money_edt, ".");
		assertEquals(text(R.string.app_PleaseInputMoney), toastAfter(() -> pay(topUp, R.id.Photograph_Button)));

		type(topUp, R.id.money_edt, "0");
		Object before = WXAPIFactory.getLastReq();
		ShadowToast.reset();
		pay(topUp, R.id.SelectImage_Button);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(WXAPIFactory.getLastReq() == before);
		assertEquals(text(R.string.app_Payment_failure), ShadowToast.getTextOfLatestToast());
	}

	/** WeChat hands back its result; the stand-in answers unpaid: failure toast, the screen closes. */
	@Test
	public void weChatPayResultUnpaidShowsFailure()
	{
		RechargeActivity3 product = buy(rechargeFromTheMap(), 0);
		Object before = WXAPIFactory.getLastReq();
		pay(product, R.id.SelectImage_Button);
		waitUntil(() -> WXAPIFactory.getLastReq() != before);
		ShadowToast.reset();
		WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(app(), WXPayEntryActivity.class)).create().get();
		assertEquals(text(R.string.app_Payment_failure), ShadowToast.getTextOfLatestToast());
		assertTrue(result.isFinishing());
	}

	/** Paid (set by this test alone): the service is fetched again, success toast, back to the map as a new task. */
	@Test
	public void weChatPayResultPaidReturnsToTheMap()
	{
		loginToMain();
		WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(app(), WXPayEntryActivity.class)).create().get();
		PayResp paid = new PayResp();
		paid.errCode = 0;
		assertEquals(text(R.string.app_Successful_payment), toastAfter(() -> result.onResp(paid)));
		Intent main = nextStarted();
		assertEquals(MainDrawerLayoutActivity.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}
}
