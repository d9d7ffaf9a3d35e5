/*
 * Looks up an ICCID for an IMEI that is typed in, taken from stored preferences or returned by a
 * scan, then shows it with a copy button. onCreate builds the request model with the stored access
 * token, finds the views, wires the listeners and prefills the IMEI, in that order. The scan icon
 * starts ScanActivity and onActivityResult writes the returned IMEI into both the field and the
 * model. The fetch button runs AsyncGetICCID off the main thread behind a loading dialog, and
 * onPostExecute parses the reply and reveals the copy row only on success.
 */
package com.peltera.CaringStar.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.GetICCIDDAL;
import com.peltera.CaringStar.Model.ICCIDRequestModel;
import com.peltera.CaringStar.Model.ICCIDResultModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;

public class GetICCIDActivity extends Activity {
	private GetICCIDDAL getICCIDDAL;
	private EditText mImei_edt;
	private ImageView mScan_img;
	private TextView mSsi_tv;
	private Button mCopy_btn, mSsi_btn;
	private ICCIDRequestModel iccidRequestModel;
	private ICCIDResultModel iccidResultModel;
	protected AsyncGetICCID asyncGetICCID;
	private Context context;
	private Dialog progressDialog;
	private SharedPreferences globalVariablesp;
	private RelativeLayout copy_relativelayout;
	private ImageView BackImageView;
	private TextView TitleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置activityXMLfile
		setContentView(R.layout.activity_get_iccid);
		context = this;
		globalVariablesp = context.getSharedPreferences("globalvariable",
				MODE_PRIVATE);
		// init must run before initData, which writes the IMEI into the request model created
		// there. initView must run before initListener, which attaches to views found in initView.
		init();
		initView();
		initListener();
		initData();
	}

	/**
	 * init
	 */
	private void init() {
		iccidRequestModel = new ICCIDRequestModel();
		// An empty string is sent as the token when no access token has been stored.
		iccidRequestModel.Token = globalVariablesp.getString("Access_Token","");
		iccidResultModel = new ICCIDResultModel();

		getICCIDDAL = new GetICCIDDAL();
	}

	/**
	 * initView
	 */
	private void initView() {
		progressDialog = new ToolsClass().createLoadingDialog(context, context
				.getResources().getString(R.string.app_Loding));
		// A cancelled AsyncTask skips onPostExecute, so the dialog is closed by the cancel itself,
		// not by the task.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncGetICCID.cancel(true);
			}
		});
		mImei_edt = (EditText) findViewById(R.id.imei_edt);
		mScan_img = (ImageView) findViewById(R.id.scan_img);
		mSsi_tv = (TextView) findViewById(R.id.ssi_tv);
		mCopy_btn = (Button) findViewById(R.id.copy_btn);
		mSsi_btn = (Button) findViewById(R.id.ssi_btn);
		copy_relativelayout = (RelativeLayout) findViewById(R.id.copy_relativelayout);
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(
				R.string.Real_Name_GetICCID));
	}

	/**
	 * initListener
	 */
	private void initListener() {
		// scan code
		mScan_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent start_aty = new Intent(context, ScanActivity.class);
				// Request code 100 is the one onActivityResult accepts, together with result code
				// 101.
				start_aty.putExtra("Real_Name", 1);
				startActivityForResult(start_aty, 100);
			}
		});
		// copy
		mCopy_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// After a successful lookup, mSsi_tv holds the ICCID, so this copies the trimmed
				// ICCID.
				cm.setText(mSsi_tv.getText().toString().trim());
				Toast.makeText(context,"复制成功", Toast.LENGTH_SHORT).show();
			}
		});
		// get ssi
		mSsi_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at click time, so a manual edit overrides a prefilled or
				// scanned value; the same value is sent as both IMEI and imsi.
				iccidRequestModel.IMEI = mImei_edt.getText().toString();
				iccidRequestModel.imsi = iccidRequestModel.IMEI;
				asyncGetICCID = new AsyncGetICCID();
				// A new task is built on every click because an AsyncTask instance can only be
				// executed once; each click also creates its own cached thread pool.
				asyncGetICCID.executeOnExecutor(Executors.newCachedThreadPool());
				progressDialog.show();
			}
		});
	}

	/**
	 * initData
	 */
	private void initData() {
		// The field is left empty when no IMEI has been stored.
		String imei = globalVariablesp.getString("IMEI","");
		mImei_edt.setText(imei);
		iccidRequestModel.IMEI = imei;
		iccidRequestModel.imsi = imei;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code is ignored, and a missing IMEI extra leaves the field
		// and model as they were.
		if (requestCode == 100 && resultCode == 101) {
			String imeiResult = data.getStringExtra("IMEI");
			Log.i("123", "imeiResult="+imeiResult);
			if (imeiResult != null) {
				mImei_edt.setText(imeiResult);
				iccidRequestModel.IMEI = imeiResult;
				iccidRequestModel.imsi = imeiResult;
			}
			
		}
	}
	
	/**
	 * 异步获取ICCID
	 *
	 */
	class AsyncGetICCID extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread and returns the raw reply string, or the "NetworkError"
			// marker that onPostExecute tests for.
			return getICCIDDAL.getICCID(iccidRequestModel);
		}
		@Override
		protected void onPostExecute(String result) {
			if (!result.equals("NetworkError")) {
				iccidResultModel = getICCIDDAL.returnICCIDReturnModel(result);
				// Any state other than State_0 changes nothing on screen and shows no message.
				if (iccidResultModel.State == Constant.State_0) {
					copy_relativelayout.setVisibility(View.VISIBLE);
					mSsi_tv.setText(iccidResultModel.Iccid);
				}
			} else {
				Toast.makeText(context,
						context.getResources()
						.getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}
			// Runs after both branches, so the dialog closes whether the call failed or succeeded.
			progressDialog.dismiss();
		}

	}

}
