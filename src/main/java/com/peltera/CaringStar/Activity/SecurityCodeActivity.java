/*
 * Lets the user confirm a device being added by entering a verification code. onCreate sends
 * command "0110" for the stored device, and onResume registers a receiver and starts
 * TimeIntervalService; each broadcast lowers the countdown on Countdown_TextView from 60 until the
 * resend text appears and the service stops. Tapping the countdown text sends the command again
 * and restarts the count. Submit sends the typed code to ValidateCodeDAL, and state 0 closes this
 * screen and opens RoleActivity. onPause unregisters the receiver and stops the service, so the
 * count only advances while the screen is in front.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Logic.ValidateCodeDAL;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Model.ValidateCodeModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.TimeIntervalService;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecurityCodeActivity extends BaseActivity {
	
	private Context context;
	private SharedPreferences globalVariablesp;
	//返回
	private ImageView BackImageView;
	//标题
	private TextView TitleText;
	//验证码输入框
	private EditText SecurityCode_EditText;
	//重新发送验证码提示
	private TextView Countdown_TextView;
	//提交按钮
	private Button  Submit_Button;
	
	
	private Dialog progressDialog;
	
	//计时器
	private int  Countdown=0;
	//计时服务intent
	private Intent TimeIntervalIntent;
	private TimeIntervalReceiver timeIntervalReceiver;
	
	private AsyncTaskValidateCode  asyncTaskValidateCode;
	private IntentFilter intentFilter;
	
	//数据models
	private ValidateCodeDAL validateCodeDAL;
	private ValidateCodeModel validateCodeModel;
	//发送命令
	private SendCommandDAL sendCommandDAL;
	private SendCommandModel sendCommandModel;
	
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	
	/**
	 * Set to this activity in onCreate and not reset anywhere in this class.
	 */
	public static SecurityCodeActivity instance  = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_code_view);
		instance  = this;
		context = this;
		globalVariablesp = context.getSharedPreferences("globalvariable",Context.MODE_PRIVATE);
		asyncTaskValidateCode = new AsyncTaskValidateCode();
		validateCodeModel = new ValidateCodeModel();
		validateCodeDAL = new ValidateCodeDAL();
		
		intentFilter = new IntentFilter();
		// The action is suffixed with the package name, and TimeIntervalReceiver.onReceive builds
		// the same string to match it; the two must stay identical or no tick is handled.
		intentFilter.addAction("TimeIntervalService_Action"+ new ToolsClass().GetPackageName(context));
		timeIntervalReceiver = new TimeIntervalReceiver();
		TimeIntervalIntent = new Intent(context,TimeIntervalService.class);
		// Interval handed to TimeIntervalService; each broadcast it sends moves Countdown on by
		// one.
		TimeIntervalIntent.putExtra("TimeInterval", 1000);
		
		//发送命令
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		// Uses "AddDeviceID", the device being added, with -1 when the key is missing;
		// ValidateCode reads the same key.
		sendCommandModel.DeviceId = globalVariablesp.getInt("AddDeviceID", -1);
		sendCommandModel.DeviceModel = globalVariablesp.getString("CheckDeviceModel", "");
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
		
		getView();
		// An AsyncTask can run only once, so a fresh instance replaces the one created above
		// before execute.
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		// The arguments are CmdCode "0110" and empty Params. Plain execute queues the task on
		// AsyncTask's shared serial executor.
		asyncSendCommandToDevices_Peltera.execute("0110","");//发验证码
	}
	
	
	public void getView(){
		
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		// Cancelling the dialog cancels both tasks. A cancelled task skips onPostExecute, so no
		// result toast appears afterwards.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				try{
					// This call is wrapped in a try block; the asyncTaskValidateCode.cancel call
					// below is not.
					asyncSendCommandToDevices_Peltera.cancel(true);
				}catch(Exception e){}
				asyncTaskValidateCode.cancel(true);
			}
		});
		
		BackImageView = (ImageView)findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
		
		TitleText = (TextView)findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.SecurityCode_Title));
	
		SecurityCode_EditText = (EditText)findViewById(R.id.SecurityCode_EditText);
		
		Countdown_TextView = (TextView)findViewById(R.id.Countdown_TextView);
		Countdown_TextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Countdown <= 60) {
					return;
				}
				try{
					// Any send still pending is cancelled before a new one starts, so at most one
					// resend task is active from this handler.
					asyncSendCommandToDevices_Peltera.cancel(true);
				}catch(Exception e){}
				asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
				asyncSendCommandToDevices_Peltera.execute("0110","");//发验证码
				// Resetting to 0 makes the next broadcast show "(60)" again.
				Countdown = 0;
				startTimeIntervalService();
			}
		});
		
		Submit_Button = (Button)findViewById(R.id.Submit_Button);
		
		Submit_Button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an exactly empty field is rejected; whitespace is not trimmed, so "  " is
				// still submitted.
				if(SecurityCode_EditText.getText().toString().equals("")){
					
					Toast.makeText(context, context.getString(R.string.SecurityCode_Tips), Toast.LENGTH_SHORT).show();
					
				}else{
					asyncTaskValidateCode =new AsyncTaskValidateCode();
					// A new cached pool runs the validation at once instead of queueing it behind
					// a send task on the serial executor.
					asyncTaskValidateCode.executeOnExecutor(Executors.newCachedThreadPool());
					
					progressDialog.show();
				}
			}
		});
	}
	
	//启动计时服务
	public void startTimeIntervalService() {
		// The receiver is registered before the service starts, so the first tick is not lost.
		registerReceiver(timeIntervalReceiver, intentFilter);
		startService(TimeIntervalIntent);
	}
	//停止计时服务
	public void stopTimeIntervalService() {
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
		// for example when onPause follows a countdown that already reached 60. The empty catch
		// absorbs it, and stopService in the same block is then skipped.
		try {
			unregisterReceiver(timeIntervalReceiver);
			stopService(TimeIntervalIntent);
		} catch (Exception e) {

		}
	}
	
	//验证输入的邮箱格式
	public boolean isEmail(String email) {
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
	
	@Override
	protected void onPause() {
		stopTimeIntervalService();
		super.onPause();
	}


	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the countdown starts on first display.
		// Countdown is not reset here; if it is already 60 or more, the first tick shows the
		// resend text and stops the service again.
		startTimeIntervalService();
		super.onResume();
	}



	/**  
	 * 提交验证码
	 */ 
	class AsyncTaskValidateCode extends AsyncTask<Integer, Integer, String>{

		@Override
		protected String doInBackground(Integer... params) {
			// A fresh model is filled on every run with the typed code, "AddDeviceID" and the
			// token. onPostExecute then reads the state from this validateCodeDAL instance.
			validateCodeDAL = new ValidateCodeDAL();
			validateCodeModel = new ValidateCodeModel();
			validateCodeModel.ValidateCode = SecurityCode_EditText.getText().toString();
			validateCodeModel.DeviceId = globalVariablesp.getInt("AddDeviceID", -1);
			validateCodeModel.Token = globalVariablesp.getString("Access_Token", "");
			return validateCodeDAL.ValidateCode(validateCodeModel);
		}

		@Override
		protected void onPostExecute(String resultString) {
			// "NetworkError" is the result string that selects the network toast; any other result
			// is judged by returnState().
			if(!resultString.equals("NetworkError")){
				if(validateCodeDAL.returnState()==Constant.State_0){
					// finish() runs before RoleActivity starts, so pressing back from there does
					// not return to this screen.
					finish();
					ToolsClass.startNewAcyivity(context, RoleActivity.class);
				}else if(validateCodeDAL.returnState()==Constant.State_4000){
					
					Toast.makeText(context, context.getResources().getString(R.string.app_State_4000),Toast.LENGTH_SHORT).show();
					
				}else if(validateCodeDAL.returnState()==Constant.State_1101){
					
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1101),Toast.LENGTH_SHORT).show();
					
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.SecurityCode_Failure),Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
			}
			// Dismissed on every path, including network failure.
			progressDialog.dismiss();
		}
		
	}
	
	
	
	/**
	 * 接收计时广播，更新重发验证码的倒计时提示
	 */

	public class TimeIntervalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("TimeIntervalService_Action" + new ToolsClass().GetPackageName(context))) {
				// With Countdown at 0 this shows "(60)" followed by the resend suffix. At
				// Countdown 60 it briefly writes "(0)" before the check below replaces it with the
				// resend text.
				Countdown_TextView.setText("(" + (60 -Countdown) + ")"+context.getResources().getString(R.string.SecurityCode_AfterResend));
				if (Countdown >= 60) {
					Countdown_TextView.setText(context.getResources().getString(R.string.SecurityCode_Resend));
					Countdown_TextView.setClickable(true);
					stopTimeIntervalService();
				}
				// Increments after the check, so a finished count rests at 61.
				Countdown++;
			}
		}
	}
	
	
	/**
	 * 发送命令给终端服务器
	 */
	
	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the command code and params[1] its parameters. Both are written into
			// the shared sendCommandModel field before the call.
			sendCommandModel.CmdCode = params[0];
			sendCommandModel.Params = params[1];
			sendCommandDAL = new SendCommandDAL();
			return sendCommandDAL.SendCommand(sendCommandModel);
				
		}

		/**
		 * The send result is not shown; the user only sees the countdown.
		 */
		@Override
		protected void onPostExecute(String result) {
			
		}
		
	}
	
}
