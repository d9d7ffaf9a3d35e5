/*
 * Sends a text message command to the current device, or a phone number plus a message when the
 * stored "CmdCode" is "1204". The command code, title, user, device, model and token all come from
 * the "globalvariable" preferences. The send button validates the input, builds Params into
 * sendCommandModel and runs AsyncSendCommandToDevices_Peltera while a loading dialog shows.
 * onPostExecute turns the DAL's state into a toast and dismisses the dialog. A text watcher shows
 * how many of 35 characters remain.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;

/**
 * 发送短信命令/发送号码和短信命令
 */

public class SendSmsActivity extends BaseActivity {
	
	 private ImageView BackImageView;
	 private TextView TitleText;
	 
	 private EditText sendMessageText;
	 private TextView messageWarmingText;
	 private TextView sendMessageButton;
	
	 private RelativeLayout Number_RelativeLayout;//号码输入框布局
	 private EditText  Number_EditText ;
	 
	 private  Context context;
	 private  SharedPreferences globalVariablesp;
	 private Dialog progressDialog;	
	 
	 private SendCommandDAL sendCommandDAL;
	 private SendCommandModel sendCommandModel;
	 private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_sms_layout);
		// initView must run first because it assigns globalVariablesp, which initTitle reads for
		// the title text.
		initView();
		initTitle();
	}
	
	//输入框最大可输入的字数
	private final int MAX_INPUT_COUNT=35;
	//输入框监听
	private TextWatcher watcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// For example, 10 typed characters gives 25, placed between the two tip strings.
			int remainInt=MAX_INPUT_COUNT-s.length();
			messageWarmingText.setText(getResources().getString(
					R.string.OrderSet_0038_input_tips1)+remainInt+getResources().getString(
							R.string.OrderSet_0038_input_tips2));
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	private void initView() {
		context=this;
		globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		
		//发送命令
		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		// The keys differ from the device-adding flow: "UserID", "DeviceID" and "TypeValue"
		// identify the current user and device.
		sendCommandModel.UserId = globalVariablesp.getInt("UserID", -1);
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);	
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		Number_RelativeLayout = (RelativeLayout) findViewById(R.id.Number_RelativeLayout);
		// Only code "1204" reveals the number field; for other codes its visibility stays as the
		// layout sets it.
		if(globalVariablesp.getString("CmdCode", "").equals("1204")){//1204需要输入号码
			Number_RelativeLayout.setVisibility(View.VISIBLE);
		}
		Number_EditText = (EditText)findViewById(R.id.Number_EditText);
		sendMessageText=(EditText)findViewById(R.id.send_message);
		messageWarmingText=(TextView)findViewById(R.id.message_warming);
		sendMessageButton=(TextView)findViewById(R.id.send_button);
	     
		sendMessageText.addTextChangedListener(watcher);
		
		//发送短信
		sendMessageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CmdCode is read again at click time rather than cached from initView.
				if(globalVariablesp.getString("CmdCode", "").equals("1204")){//同时发送号码和短信
					// Both fields are trimmed, and either one empty shows the empty-input toast.
					if(sendMessageText.getText().toString().trim().equals("")||Number_EditText.getText().toString().trim().equals("")){
						Toast.makeText(context, R.string.app_EnterEmpte, Toast.LENGTH_SHORT).show();
					}else{
						sendCommandModel.CmdCode = globalVariablesp.getString("CmdCode", "");
						// Params becomes "number,message", for example "12345,hi". A comma inside
						// the message is kept as typed.
						sendCommandModel.Params =Number_EditText.getText().toString().trim()+","+sendMessageText.getText().toString().trim() ;
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						// The task ignores its arguments and sends a copy of what sendCommandModel
						// held when the task was created. A new cached pool starts it immediately.
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool());	
						// progressDialog is assigned at the end of initView, before any click can
						// happen, so it is set by this point.
						progressDialog.show();
					}
				}else{
					if(sendMessageText.getText().toString().trim().equals("")){
						Toast.makeText(context, R.string.OrderSet_0038_input_tips, Toast.LENGTH_SHORT).show();
					}else{
						sendCommandModel.CmdCode = globalVariablesp.getString("CmdCode", "");
						sendCommandModel.Params = sendMessageText.getText().toString().trim();
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool());	
						progressDialog.show();
					}
				}
			}
			
		});
		 progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		 // Cancelling only hides the dialog; the task keeps running, and its toast and dismiss
		 // still happen.
		 progressDialog.setCancelable(true);
	}

	/**
	 * 頂部標題
	 */
	private void initTitle() {
		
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
		// The title is the stored "CommandName", empty when the key is missing.
		TitleText.setText(globalVariablesp.getString("CommandName", ""));
	}
	
	/**
	 * 判断是否有sim卡
	 * 
	 * @return
	 */
	private boolean isHaveSim() {
		// Returns false only for SIM_STATE_ABSENT; unknown, locked and not-ready states count as
		// having a SIM.
		TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		int simState= mTelephonyManager.getSimState();
		if(simState==TelephonyManager.SIM_STATE_ABSENT){
			return false;
		}
		return true;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 发送命令给终端服务器
	 */
	
	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String>{

		private final SendCommandDAL dal = new SendCommandDAL();
		private final SendCommandModel model = new SendCommandModel();

		AsyncSendCommandToDevices_Peltera() {
			model.UserId = sendCommandModel.UserId;
			model.Token = sendCommandModel.Token;
			model.DeviceId = sendCommandModel.DeviceId;
			model.DeviceModel = sendCommandModel.DeviceModel;
			model.CmdCode = sendCommandModel.CmdCode;
			model.Params = sendCommandModel.Params;
		}

		@Override
		protected String doInBackground(String... params) {
			// The DAL belongs to this task because onPostExecute reads returnState() from
			// that same instance.
			return dal.SendCommand(model);
				
		}

		@Override
		protected void onPostExecute(String result) {
			// State 0 gives a long success toast, 1800–1802 each give their own message, and any
			// other state gives the generic failure toast.
			if(!result.equals("NetworkError")){
			int state = dal.returnState();
				if (state == Constant.State_0) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.OrderSet_SendSuccess),
							Toast.LENGTH_LONG).show();
	
				}else if (state == Constant.State_1800) {
					Toast.makeText(context,
							context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				}else if(state == Constant.State_1801){
					Toast.makeText(context,
							context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
				}else if(state == Constant.State_1802){
					Toast.makeText(context,
							context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.OrderSet_SendFailure),
							Toast.LENGTH_SHORT).show();
				}	
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Dismissed after every outcome, including network error.
			progressDialog.dismiss();
			
		}
		
	}
	
}
