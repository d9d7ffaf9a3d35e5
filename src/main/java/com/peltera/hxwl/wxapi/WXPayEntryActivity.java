/*
 * Receives WeChat payment results and, on success, fetches products for the stored account before
 * reopening the main drawer screen. onCreate fills a request model from saved preferences, then
 * passes the intent to the WeChat API, which calls back into onResp. A successful pay response
 * runs AsyncProduct in the background, and its result step returns to MainDrawerLayoutActivity.
 */
package com.peltera.hxwl.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Logic.ProductDAL;
import com.peltera.CaringStar.Model.ProductsRequestModel;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "123";

	/**
	 * Created in onCreate; onNewIntent relies on it already existing.
	 */
	private IWXAPI api;
	private ProductDAL productDAL;
	private ProductsRequestModel productsRequestModel;
	private AsyncProduct asyncProduct;
	private SharedPreferences globalVariablesp;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;

		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

		// 订单请求
		productsRequestModel = new ProductsRequestModel();
		// Missing keys default to empty strings, so the request model is built even when no
		// account is stored.
		productsRequestModel.Token = globalVariablesp.getString("Access_Token", "");
		productsRequestModel.Phone = globalVariablesp.getString("SIM", "");
		productsRequestModel.Imei = globalVariablesp.getString("IMEI", "");

		// 微信支付成功后返回
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replacing the stored intent makes later getIntent calls return this new payment result,
		// not the one that launched the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// Responses of any other type are ignored and leave this activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// An errCode of 0 is the SDK's success code; cancel and error codes all take the
			// failure branch.
			if (resp.errCode == 0) {
				asyncProduct = new AsyncProduct();
				asyncProduct.executeOnExecutor(Executors.newCachedThreadPool());
			} else {
				Toast.makeText(this, R.string.app_Payment_failure, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	class AsyncProduct extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			productDAL = new ProductDAL();
			// Runs off the main thread with the model filled in onCreate; the returned string is
			// passed to onPostExecute.
			return productDAL.GetProduct(productsRequestModel);
		}

		@Override
		protected void onPostExecute(String result) {

			// The result string is not checked, so the success toast shows whatever GetProduct
			// returned.
			Toast.makeText(WXPayEntryActivity.this, R.string.app_Successful_payment, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, MainDrawerLayoutActivity.class);
			// NEW_TASK with CLEAR_TASK clears the existing task, which also removes this activity
			// without calling finish.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);

		}
	}
}
