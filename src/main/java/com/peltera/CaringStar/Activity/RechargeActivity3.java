/*
 * Shows one recharge product passed in through the intent and lets the user pay for it with Alipay
 * or WeChat. Tapping the recharge button opens a bottom popup, and choosing a channel sets payMode
 * and calls getPayBill, which sends the order request on a background task. When the server
 * reports state 0, the returned payment model drives wxPay or aliPay. The Alipay result comes back
 * through mHandler, and on success AsyncProduct fetches product data and then returns to the main
 * screen in a fresh task. The request models are filled once in init from the globalvariable
 * preferences, so each order only adds the product, amount and channel.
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
import com.peltera.CaringStar.Model.ProductsModel;
import com.peltera.CaringStar.Model.ProductsRequestModel;
import com.peltera.CaringStar.Util.AuthResult;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.MD5;
import com.peltera.CaringStar.Util.PayResult;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.Map;
import java.util.concurrent.Executors;

public class RechargeActivity3 extends Activity {

	private SharedPreferences globalVariablesp;
	private Context context;

	/**
	 * Intent extra key under which callers must put a serializable ProductsModel.ItemBean; init
	 * reads it and initView dereferences it at once, so a missing extra fails as soon as the
	 * screen opens.
	 */
	public static final String MODEL = "model";

	private ImageView BackImageView;// 返回
	private TextView TitleText;// 标题

	private PopupWindow SelectPicturePopupWindow;//充值选择窗口

	private ProductsModel.ItemBean itemBean;//产品

	private TextView money_tv;// 人民币
	private TextView price_tv;// 套餐抬头
	private TextView description_tv;// 套餐详细描述

	/**
	 * Chosen channel, PAY_WX or PAY_ZFB; the popup sets it before getPayBill, which copies it into
	 * the request, and AsyncPostPayment.onPostExecute reads it again to pick which SDK to launch.
	 */
	private int payMode;

	public static final int PAY_WX = 1;
	public static final int PAY_ZFB = 2;

	/**
	 * Filled only when the order request returns state 0; wxPay and aliPay both read it, so they
	 * can only run after that point.
	 */
	private PaymentResultModel paymentModel;

	private PostPaymentRequestModel postPaymentRequestModel;

	private ProductsRequestModel productsRequestModel;

	private AsyncPostPayment asyncPostPayment;

	private AsyncProduct asyncProduct;

	public PostPaymentDAL postPaymentDAL;

	private ProductDAL productDAL;

	private Dialog progressDialog;

	/**
	 * Message.what codes for mHandler: SDK_PAY_FLAG expects the Alipay payV2 result map in
	 * msg.obj, SDK_AUTH_FLAG an auth result map.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay first.
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);//无标题栏
		setContentView(R.layout.activity_recharge3);

		init();
		initView();
		initListener();
		initData();
	}

	//获取本地IP地址
	private String getlocalip(){
		//获取wifi服务
		WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		// WifiInfo keeps the first octet in the low byte, so the bytes are read low to high; e.g.
		// 0x0101A8C0 gives 192.168.1.1. The last mask drops sign extension when the top octet is
		// 128 or more, and a value of 0 (no Wi-Fi address) gives an empty string.
		String ip = (ipAddress == 0) ? "" : ((ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF));
		return ip;
	}

	/*
	 * 从传过来的参数获取页面相对应的元素
	 * 声明全局变量等
	 * @param null
	 * @return null
	 */
	private void init(){
		context = this;

		Intent intent = getIntent();
		itemBean = (ProductsModel.ItemBean) intent.getSerializableExtra(MODEL);

		globalVariablesp = this.getSharedPreferences("globalvariable",  Context.MODE_PRIVATE);

		// Both request models copy the token, SIM number and IDs here once; missing keys fall back
		// to "" or -1, and values saved after the screen opens are not picked up.
		postPaymentRequestModel = new PostPaymentRequestModel();
		postPaymentRequestModel.Token = globalVariablesp.getString("Access_Token", "");
		postPaymentRequestModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		postPaymentRequestModel.UserId = globalVariablesp.getInt("UserID", -1);
		postPaymentRequestModel.IP = getlocalip();
		postPaymentRequestModel.Phone = globalVariablesp.getString("SIM", "");

		productsRequestModel = new ProductsRequestModel();
		productsRequestModel.Token = globalVariablesp.getString("Access_Token", "");
		productsRequestModel.Phone = globalVariablesp.getString("SIM", "");
		productsRequestModel.Imei = globalVariablesp.getString("IMEI", "");
	}

	/*
	 * 初始化页面中的所有UI，给相应的UI赋值
	 * @param null
	 * @return null
	 */
	private void initView(){
		// Cancelling the loading dialog cancels the order task; in this class the dialog is shown
		// only from getPayBill, after asyncPostPayment has been assigned.
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncPostPayment.cancel(true);
			}
		});

		//标题初始化
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left); 
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(android.view.View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);  
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(R.string.RechargeVC_Title);

		money_tv = (TextView) findViewById(R.id.money_tv);
		money_tv.setText(String.valueOf(itemBean.Price));

		price_tv = (TextView) findViewById(R.id.price_tv);
		price_tv.setText(itemBean.Name);

		description_tv = (TextView) findViewById(R.id.description_tv);
		// Turns the literal four-character sequence backslash r backslash n in the server text
		// into a real line break, so text such as A, that sequence, then B shows on two lines.
		description_tv.setText(String.valueOf(itemBean.Description.replace("\\r\\n", "\r\n")));

		Button Recharge_Button = (Button) findViewById(R.id.Recharge_Button);
		Recharge_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingPopupWindow();// 充值
			}
		});
	}

	/*
	 * 各种UI的监听
	 * @param null
	 * @return null
	 */
	private void initListener(){

	}

	/*
	 * 初始化请求页面数据
	 * @param null
	 * @return null
	 */
	private void initData(){

	}

	/*
	 * 充值弹出框
	 * @param null
	 * @return null
	 */
	public void SettingPopupWindow() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);  
		// The popup view is inflated anew on each tap of the recharge button, so its listeners
		// always refer to the window created below.
		View view = inflater.inflate(R.layout.select_pay_popview, null, true);
		LinearLayout Photograph_Button = (LinearLayout) view.findViewById(R.id.Photograph_Button);
		LinearLayout SelectImage_Button = (LinearLayout) view.findViewById(R.id.SelectImage_Button);
		Button Cancel_Button = (Button) view.findViewById(R.id.Cancel_Button);

		//支付宝支付
		Photograph_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// payMode must be set before getPayBill, which copies it into the request and
				// whose result handler branches on it.
				payMode = PAY_ZFB;

				getPayBill();

				SelectPicturePopupWindow.dismiss();
			}
		});
		//微信支付
		SelectImage_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payMode = PAY_WX;

				getPayBill();

				SelectPicturePopupWindow.dismiss();
			}
		});
		//取消
		Cancel_Button.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				SelectPicturePopupWindow.dismiss();				
			}
		});	

		//点击窗口外部时消失
		SelectPicturePopupWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// The non-null background together with focus and outside touch lets a tap outside the
		// popup dismiss it.
		SelectPicturePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		SelectPicturePopupWindow.setFocusable(true);
		SelectPicturePopupWindow.setTouchable(true);
		SelectPicturePopupWindow.setOutsideTouchable(true);
		SelectPicturePopupWindow.showAtLocation(TitleText, Gravity.BOTTOM, 0, 0);
		// update() is skipped only on API level 24; on every other level the shown popup is
		// refreshed.
		if (Build.VERSION.SDK_INT != 24) {
			SelectPicturePopupWindow.update();
		}
	}

	protected void getPayBill() {
		// The amount sent is SjPrice, not the Price value shown in money_tv.
		postPaymentRequestModel.Money = itemBean.SjPrice;
		postPaymentRequestModel.ProductId = itemBean.Id;
		postPaymentRequestModel.PayType = payMode;

		asyncPostPayment = new AsyncPostPayment();
		// Running on a new cached pool keeps this task off the shared serial AsyncTask executor,
		// so it does not wait behind other tasks.
		asyncPostPayment.executeOnExecutor(Executors.newCachedThreadPool());

		progressDialog.show();
	}

	class AsyncPostPayment extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			postPaymentDAL = new PostPaymentDAL();

			return postPaymentDAL.PostPayment(postPaymentRequestModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// The DAL records the server state during doInBackground; only state 0 yields an
			// order, and any other state shows the failure toast. The dialog is dismissed in both
			// cases.
			if (postPaymentDAL.returnState() == Constant.State_0.intValue()) {
				paymentModel = postPaymentDAL.returnPaymentModel();

				//调起支付接口
				if (payMode == PAY_WX) {
					//微信支付
					wxPay();
				} else if (payMode == PAY_ZFB) {
					//支付宝支付
					aliPay();
				}
			} else {
				//提示获取订单失败
				Toast.makeText(context, R.string.app_getOrder_failure, Toast.LENGTH_SHORT).show();
			}
			
			progressDialog.dismiss();
		}
	}
	
	/**
     * 支付宝调取的Handler方法
     */
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    	//执行获取产品方法
                    	asyncProduct = new AsyncProduct();
                    	// In this class only the Alipay success path starts AsyncProduct.
                    	asyncProduct.executeOnExecutor(Executors.newCachedThreadPool());
                    	
                    } else {
                    	Toast.makeText(RechargeActivity3.this, R.string.app_Payment_failure, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(RechargeActivity3.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()),
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(RechargeActivity3.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()),
                                Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    
    public void aliPay() {
       /*
        * 完整的符合支付宝参数规范的订单信息字符串
        */
       final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // For Alipay, prepay_id from the server is passed unchanged to payV2 as the order
                // string.
                String orderInfo = paymentModel.prepay_id;

                PayTask alipay = new PayTask(RechargeActivity3.this);
                // payV2 returns only when the payment flow ends, so this runs on its own thread
                // and hands the result map to mHandler, which was created on the main thread, for
                // the UI work.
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

    @SuppressLint("DefaultLocale")
	public void wxPay() {
    	// WeChat takes the timestamp in seconds, so milliseconds are divided by 1000; e.g. 5123 ms
    	// gives "5".
    	String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
    	
    	// Fields are joined in ascending key order for the WeChat Pay signature; the same nonce,
    	// package, prepay id and timestamp must go into the PayReq below, or the signature will
    	// not match.
    	String stringA = "appid=" + paymentModel.WeChatAppId +
				"&noncestr=" + "AC7AC279ABA048DDB4C8734F7FC645E7" +
				"&package=" + "Sign=WXPay" +
				"&partnerid=" + paymentModel.MchId +
				"&prepayid=" + paymentModel.prepay_id +
				"&timestamp=" + timeStamp;

    	String sign = stringA + "&key=YOUR_WECHAT_API_KEY";
    	// The key is appended after the sorted fields, and the MD5 hex digest is upper-cased to
    	// form the sign value.
    	sign = MD5.getMessageDigest(sign.getBytes()).toUpperCase();
    	
		Log.i("123", "paymentModel.prepay_id=" + paymentModel.prepay_id);
		
    	IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
    	// The API object is created with one app id and then registered with the id from the
    	// server; the request below carries the server id.
    	msgApi.registerApp(paymentModel.WeChatAppId);

		PayReq req = new PayReq();
		req.appId			= paymentModel.WeChatAppId;
		req.nonceStr		= "AC7AC279ABA048DDB4C8734F7FC645E7";
		req.packageValue	= "Sign=WXPay";
		req.partnerId		= paymentModel.MchId;
		req.prepayId		= paymentModel.prepay_id;
		req.sign			= sign;
		req.timeStamp		= timeStamp;

		msgApi.sendReq(req);
    }
    
	class AsyncProduct extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			productDAL = new ProductDAL();

			return productDAL.GetProduct(productsRequestModel);
		}

		@Override
		protected void onPostExecute(String result) {

			//提示支付成功
			Toast.makeText(RechargeActivity3.this, R.string.app_Successful_payment, Toast.LENGTH_SHORT).show();

			//跳转到首页
			Intent intent = new Intent(RechargeActivity3.this, MainDrawerLayoutActivity.class);
			// CLEAR_TASK together with NEW_TASK removes this screen and everything beneath it, so
			// pressing back on the main screen does not return here.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	
}
