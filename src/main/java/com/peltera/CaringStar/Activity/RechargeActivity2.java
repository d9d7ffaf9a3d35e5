/*
 * Lets the user enter a recharge amount for the stored SIM number, choose Alipay or WeChat Pay in
 * a bottom popup, and start that payment. The recharge button opens the popup, and a choice sets
 * payMode and calls getPayBill. That method parses the amount and runs AsyncPostPayment, which
 * posts the order through PostPaymentDAL, keeps the returned PaymentResultModel and hands it to
 * aliPay or wxPay. Alipay's result comes back from a worker thread through mHandler, and on
 * success AsyncProduct runs before the app returns to the main screen. Both request models are
 * filled once in init from the "globalvariable" preferences, so init must run before any request.
 */
package com.peltera.CaringStar.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.peltera.CaringStar.Logic.PostPaymentDAL;
import com.peltera.CaringStar.Logic.ProductDAL;
import com.peltera.CaringStar.Model.PaymentResultModel;
import com.peltera.CaringStar.Model.PostPaymentRequestModel;
import com.peltera.CaringStar.Model.ProductsRequestModel;
import com.peltera.CaringStar.Util.AuthResult;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.MD5;
import com.peltera.CaringStar.Util.PayResult;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.Map;
import java.util.concurrent.Executors;

public class RechargeActivity2 extends Activity {

	private Context context;

	// 菜单变量
	private ImageView BackImageView;
	private TextView TitleText, phone_tv;

	private Dialog progressDialog;

	private SharedPreferences globalVariablesp;

	// 产品资费 DAL 数据层
	private ProductDAL productDAL;
	private ProductsRequestModel productsRequestModel;
	private AsyncProduct asyncProduct;
	
	// POST发起支付 DAL 数据层
	public PostPaymentDAL postPaymentDAL;
	private PostPaymentRequestModel postPaymentRequestModel;
	private AsyncPostPayment asyncPostPayment;

	// 支付方式
	public static final String MODEL = "model";
	public static final int PAY_WX = 1;
	public static final int PAY_ZFB = 2;

	private TextView money_edt;
	private int payMode;
	private PaymentResultModel paymentModel;
	// 选择支付方式
	private PopupWindow SelectPicturePopupWindow;

	// 支付成功
	private static final int SDK_PAY_FLAG = 1;

	// 授权成功
	private static final int SDK_AUTH_FLAG = 2;

	// 支付宝支付交互
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:{
				// The Alipay SDK's payV2 result map is posted here by aliPay's worker thread, so
				// this branch runs on the UI thread.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					asyncProduct = new AsyncProduct();
					// On success the product query runs first, and its onPostExecute shows the
					// success toast and leaves the screen whatever that query returned.
					asyncProduct.executeOnExecutor(Executors.newCachedThreadPool());
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					Toast.makeText(RechargeActivity2.this, R.string.app_Payment_failure, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case SDK_AUTH_FLAG: {
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
				String resultStatus = authResult.getResultStatus();

				// 判断resultStatus 为“9000”且result_code
				// 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
					// Nothing in this class sends SDK_AUTH_FLAG, so this branch only runs if
					// another sender posts it.
					Toast.makeText(RechargeActivity2.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
							.show();
				} else {
					// 其他状态值则为授权失败
					Toast.makeText(RechargeActivity2.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	// 获取本地IP函数
	private String getlocalip() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		String ip = ipAddress == 0 ? "" : ((ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF));
		return ip;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载视图布局
		setContentView(R.layout.activity_recharge2);

		// 初始化
		init();
		initView();
		initListener();
		initData();
	}

	private void init() {
		// The order matters: initView reads globalVariablesp, which is only set here.
		context = this;

		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		
		postPaymentRequestModel = new PostPaymentRequestModel();
		postPaymentRequestModel.Token = globalVariablesp.getString("Access_Token", "");
		// A missing DeviceID or UserID reaches the server as -1, and missing strings are sent as
		// empty.
		postPaymentRequestModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		postPaymentRequestModel.UserId = globalVariablesp.getInt("UserID", -1);
		postPaymentRequestModel.IP = getlocalip();
		postPaymentRequestModel.Phone = globalVariablesp.getString("SIM", "");
		// No product is chosen on this screen; only Money and PayType are set later, in
		// getPayBill.
		postPaymentRequestModel.ProductId = 0;

		productsRequestModel = new ProductsRequestModel();
		productsRequestModel.Token = globalVariablesp.getString("Access_Token", "");
		productsRequestModel.Phone = globalVariablesp.getString("SIM", "");
		productsRequestModel.Imei = globalVariablesp.getString("IMEI", "");
	}

	private void initView() {
		// 设置dialog对话框
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// The dialog is only shown after getPayBill has assigned asyncPostPayment, so
				// cancelling it stops the current payment request.
				asyncPostPayment.cancel(true);
			}
		});

		// 布局控件定位
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RechargeActivity2.this.finish();
			}
		});

		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(R.string.RechargeVC_Title);
		
		
		phone_tv = (TextView) findViewById(R.id.Phone_number_tv);
		phone_tv.setText(globalVariablesp.getString("SIM", ""));
		
		money_edt = (TextView) findViewById(R.id.money_edt);
		
		Button Recharge_Button = (Button)findViewById(R.id.Recharge_Button);
		Recharge_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only empty or blank input is rejected here; a non-numeric amount is caught later
				// when getPayBill parses it.
				if(money_edt.getText().toString().trim().isEmpty()){
					Toast.makeText(context, R.string.app_PleaseInputMoney, Toast.LENGTH_SHORT).show();
				}else{
					SettingPopupWindow();
				}
				
			}
		});
	}

	private void initListener() {

	}

	private void initData() {
		

	}

	// 设置popupWindow中控件点击事件,选择支付
	public void SettingPopupWindow() {
		View layout;
		// 获取对应的布局填充器
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.select_pay_popview, null, true);

		LinearLayout Photograph_Button = (LinearLayout) layout.findViewById(R.id.Photograph_Button);
		LinearLayout SelectImage_Button = (LinearLayout) layout.findViewById(R.id.SelectImage_Button);
		Button Cancel_Button = (Button) layout.findViewById(R.id.Cancel_Button);

		// Button事件
		// 支付宝支付
		Photograph_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// payMode is read again in AsyncPostPayment.onPostExecute to pick the payment SDK,
				// so it must be set before getPayBill starts the task.
				payMode = PAY_ZFB;
				getPayBill();
				SelectPicturePopupWindow.dismiss();
			}
		});

		// 微信支付
		SelectImage_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				payMode = PAY_WX;
				getPayBill();
				SelectPicturePopupWindow.dismiss();
			}
		});

		Cancel_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SelectPicturePopupWindow.dismiss();
			}
		});

		// 创建一个PopupWindow
		// 参数1：contentView 指定PopupWindow的内容
		// 参数2：width 指定PopupWindow的width
		// 参数3：height 指定PopupWindow的height
		SelectPicturePopupWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);

		// The popup is given a background drawable here together with outside touch, so that a tap
		// outside it dismisses it.
		BitmapDrawable dw = new BitmapDrawable();

		// 设置SelectPicPopupWindow的背景
		SelectPicturePopupWindow.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow弹出窗体可聚焦
		SelectPicturePopupWindow.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体是否可点击
		SelectPicturePopupWindow.setTouchable(true);
		// 设置悬浮窗口外面点击事件
		SelectPicturePopupWindow.setOutsideTouchable(true);

		// 相对TitleText显示的View的位置
		SelectPicturePopupWindow.showAtLocation(TitleText, Gravity.BOTTOM, 0, 0);

		// update() is skipped only on API level 24 and called on every other version.
		if (Build.VERSION.SDK_INT != 24) {
			SelectPicturePopupWindow.update();
		}
	}

	// 获取订单号
	protected void getPayBill() {
		
		try {
			// Surrounding spaces are trimmed first, so " 50 " is sent as 50.0; text that is not a
			// number shows the same prompt and sends nothing.
			postPaymentRequestModel.Money = Double.parseDouble(money_edt.getText().toString().trim());
		} catch (NumberFormatException e) {
			Toast.makeText(context, R.string.app_PleaseInputMoney, Toast.LENGTH_SHORT).show();
			return;
		}
		postPaymentRequestModel.PayType = payMode;
		asyncPostPayment = new AsyncPostPayment();
		asyncPostPayment.executeOnExecutor(Executors.newCachedThreadPool());
		// The dialog is shown after the task starts, and onPostExecute dismisses it on both
		// success and failure.
		progressDialog.show();
	}

	// 支付宝支付
	public void aliPay() {

		final Runnable payRunnable = new Runnable() {

			@Override
			public void run() {

				// prepay_id from the server is passed unchanged as the Alipay order string.
				final String orderInfo = paymentModel.prepay_id;
				PayTask alipay = new PayTask(RechargeActivity2.this);
				// payV2 blocks until the payment screen closes, which is why it runs on its own
				// thread and hands its result back through mHandler.
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}
	
	// 微信支付
	@SuppressLint("DefaultLocale")
	public void wxPay() {
		String currTimeS = String.valueOf(System.currentTimeMillis() / 1000);
		String caringstarAppId = "YOUR_WECHAT_APP_ID";
		// The string to sign lists the parameters in alphabetical key order as key=value pairs
		// joined by '&'; the PayReq fields below must carry the same values or the signature will
		// not match.
		String sign = "appid=" + paymentModel.WeChatAppId + "&noncestr=" + "25E484227E160877621C4B3CBE205AA7" + "&package=Sign=WXPay&partnerid="
				+ paymentModel.MchId + "&prepayid=" + paymentModel.prepay_id + "&timestamp=" + currTimeS;
		String md5Key = "YOUR_WECHAT_PAY_KEY";
		sign = sign + "&key=" + md5Key;
		// The signature is the MD5 hex digest of the key-suffixed string, uppercased on the next
		// line.
		sign = MD5.getMessageDigest(sign.getBytes());
		sign = sign.toUpperCase();
		Log.i("123", "sign=" + sign);
		IWXAPI wxApi = null;
		wxApi = WXAPIFactory.createWXAPI(context, caringstarAppId, false);
		// 通过PayReq设置微信支付参数
		wxApi.registerApp(paymentModel.WeChatAppId);
		PayReq request = new PayReq();
		request.appId = paymentModel.WeChatAppId;
		request.nonceStr = "25E484227E160877621C4B3CBE205AA7";
		request.packageValue = "Sign=WXPay";
		request.partnerId = paymentModel.MchId;
		request.prepayId = paymentModel.prepay_id;
		request.sign = sign;
		request.timeStamp = currTimeS;
		// sendReq only hands the request to the WeChat app; this method neither waits for nor
		// receives the payment result.
		wxApi.sendReq(request);
	}

	// POST发起支付 AsyncTask
	class AsyncPostPayment extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {

			// The DAL is kept in a field so onPostExecute can read its state and model after the
			// request; AsyncTask runs onPostExecute only after doInBackground returns.
			postPaymentDAL = new PostPaymentDAL();
			return postPaymentDAL.PostPayment(postPaymentRequestModel);

		}

		@Override
		protected void onPostExecute(String result) {
			// The returned string is not used; success is decided only by the DAL's stored state
			// equalling State_0.
			if (postPaymentDAL.returnState() == Constant.State_0) {
				paymentModel = postPaymentDAL.returnPaymentModel();
				// If payMode is neither constant, no payment starts and the dialog is just
				// dismissed.
				if (payMode == PAY_WX) {
					wxPay();
				}else if (payMode == PAY_ZFB) {
					aliPay();
				}
			} else {
				Toast.makeText(RechargeActivity2.this, R.string.app_Payment_failure, Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
	}
	
	// 查询产品资费 AsyncTask
		class AsyncProduct extends AsyncTask<String, Integer, String> {
			@Override
			protected String doInBackground(String... params) {

				productDAL = new ProductDAL();
				return productDAL.GetProduct(productsRequestModel);

			}

			@Override
			protected void onPostExecute(String result) {
				// The success toast and navigation do not check the product query's result.
				Toast.makeText(RechargeActivity2.this, R.string.app_Successful_payment, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(RechargeActivity2.this,MainDrawerLayoutActivity.class);
		        // NEW_TASK together with CLEAR_TASK removes every activity in the task, including
		        // this one, so Back will not return to the recharge screen.
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK); 
		        startActivity(intent);
			}
		}

}
