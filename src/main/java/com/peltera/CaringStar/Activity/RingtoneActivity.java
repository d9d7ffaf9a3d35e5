/*
 * Lets the user pick one of ten numbered ringtone choices and send the choice to a device as a
 * command. onCreate fills a shared command model with the device id, model and token from the
 * "globalvariable" preferences, then getView wires up the title bar, ten radio buttons and a save
 * button. It also preselects the value last stored under the current command code plus "CmdValue".
 * Checking a button calls SetView, which unchecks all ten, checks the chosen one with the Ischange
 * guard lowered, and sets ParamsStr to its number. Save runs an AsyncTask that sends the command
 * code and ParamsStr through SendCommandDAL, and on state 0 the value is written back so the next
 * visit preselects it.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;

/**
 * 铃声
 */
public class RingtoneActivity extends BaseActivity{
	
	private RadioButton RadioButton1;// 铃声选择1
	private RadioButton RadioButton2;// 铃声选择2
	private RadioButton RadioButton3;// 铃声选择3
	private RadioButton RadioButton4;// 铃声选择4
	private RadioButton RadioButton5;// 铃声选择5
	private RadioButton RadioButton6;// 铃声选择6
	private RadioButton RadioButton7;// 铃声选择7
	private RadioButton RadioButton8;// 铃声选择8
	private RadioButton RadioButton9;// 铃声选择9
	private RadioButton RadioButton10;// 铃声选择10
	
	private TextView TitleText;// 标题栏
	private ImageView BackImageView;// 返回按钮
	
	private Button Save_Button;// 保存按钮
	
	private SharedPreferences globalVariablesp;// 全局变量
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;// 发送命令异步
	
    private Dialog progressDialog;// 加载提示
    private Context context;// 上下文
    
	private SendCommandDAL sendCommandDAL;// 发送命令Dal
	private SendCommandModel sendCommandModel;// 发送命令Model
	
	/**
	 * Holds the chosen number as text, "1" to "10", or empty when nothing is selected; the save
	 * button refuses to send while it is empty.
	 */
	private String ParamsStr = "";// 命令值
	
	/**
	 * Re-entry guard: SetView sets this false around its own setChecked(true) so the listener of
	 * the button being checked does not call SetView again.
	 */
	private Boolean Ischange = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringtong_view);
		
		context = RingtoneActivity.this;// 上下文
		globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);// 全局变量
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();// 发送命令异步
 		sendCommandDAL = new SendCommandDAL();// 实例化 发送命令Dal
		sendCommandModel = new SendCommandModel();// 实例化 发送命令Model
		// Falls back to -1 for the id and to empty strings for model and token when the
		// preferences hold no value.
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);// 设备DeviceId号
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");// 设备Type
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");// 获取Access_Token，本地存储
		
		getView();
	}
	
	/**
	 * 界面初始化
	 */
	public void getView() {
		
		// Shown when a send starts and dismissed in onPostExecute; the cancel listener is empty,
		// so cancelling only hides the dialog while the task keeps running.
		progressDialog = new ToolsClass().createLoadingDialog(context,
				context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {				
			}
		});
		
    	BackImageView = (ImageView)findViewById(R.id.main_title_button_left);// 返回按钮
    	BackImageView.setImageResource(R.drawable.app_back);// 返回按钮
    	BackImageView.setVisibility(View.VISIBLE);// 返回按钮
    	BackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RingtoneActivity.this.finish();
			}
		});
		
		TitleText = (TextView)findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		// The title comes from the "CommandName" preference and is blank if that key is absent.
		TitleText.setText(globalVariablesp.getString("CommandName", ""));
		
		RadioButton1 = (RadioButton)findViewById(R.id.RadioButton1);// 铃声1
		RadioButton1.setText(getResources().getString(R.string.OrderSet_1704_Ring)+"1");// 标题
		// Each of the ten listeners works the same way: it acts only on a check, not an uncheck,
		// and only while Ischange is true. For example, tapping button 3 calls SetView(3), which
		// leaves ParamsStr as "3".
		RadioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(Ischange){
					if(isChecked){			
						SetView(1);
					}
				}
			}
		});
		
		RadioButton2 = (RadioButton)findViewById(R.id.RadioButton2);// 铃声2
		RadioButton2.setText(getResources().getString(R.string.OrderSet_1704_Ring)+"2");// 标题
		RadioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(Ischange){
					if(isChecked){			
						SetView(2);
					}
				}
			}
		});
		
		RadioButton3 = (RadioButton)findViewById(R.id.RadioButton3);// 铃声3
		RadioButton3.setText(getResources().getString(R.string.OrderSet_1704_Ring)+"3");// 标题
		RadioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(Ischange){
					if(isChecked){			
						SetView(3);
					}
				}
			}
		});
		
		RadioButton4 = (RadioButton)findViewById(R.id.RadioButton4);// 铃声4
		RadioButton4.setText(getResources().getString(R.string.OrderSet_1704_Ring)+"4");// 标题
		RadioButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(Ischange){
					if(isChecked){			
						SetView(4);
					}
				}
			}
		});
		
		RadioButton5 = (RadioButton)findViewById(R.id.RadioButton5);// 铃声5
		RadioButton5.setText(getResources().getString(R.string.OrderSet_1704_Ring)+"5");// 标题
		RadioButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(Ischange){
					if(isChecked){			
						SetView(5);
					}
				}
			}
		});
		
		RadioButton6 = (RadioButton)findViewById(R.id.RadioButton6);// 铃声6
		RadioButton6.setText(getResources().getString(R.string.OrderSet_1704_Ring)+"6");// 标题
		RadioButton6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(Ischange){
					if(isChecked){			
						SetView(6);
					}
				}
			}
		});
		
		RadioButton7 = (RadioButton)findViewById(R.id.RadioButton7);// 铃声7
		RadioButton7.setText(getResources().getString(R.string.OrderSet_1704_Ring)+"7");// 标题
		RadioButton7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(Ischange){
					if(isChecked){			
						SetView(7);
					}
				}
			}
		});
		
		RadioButton8 = (RadioButton)findViewById(R.id.RadioButton8);// 铃声8
		RadioButton8.setText(getResources().getString(R.string.OrderSet_1704_Ring)+"8");// 标题
		RadioButton8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(Ischange){
					if(isChecked){			
						SetView(8);
					}
				}
			}
		});
		
		RadioButton9 = (RadioButton)findViewById(R.id.RadioButton9);// 铃声9
		RadioButton9.setText(getResources().getString(R.string.OrderSet_1704_Ring)+"9");// 标题
		RadioButton9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(Ischange){
					if(isChecked){			
						SetView(9);
					}
				}
			}
		});
		
		RadioButton10 = (RadioButton)findViewById(R.id.RadioButton10);// 铃声10
		RadioButton10.setText(getResources().getString(R.string.OrderSet_1704_Ring)+"10");// 标题
		RadioButton10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(Ischange){
					if(isChecked){			
						SetView(10);
					}
				}
			}
		});
		
		Save_Button = (Button)findViewById(R.id.Save_Button);// 保存 按钮
		Save_Button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ParamsStr is empty when no button is selected, for example when the stored value
				// was missing or out of range.
				if(ParamsStr.equals("")){
					Toast.makeText(context, R.string.OrderSet_null, Toast.LENGTH_SHORT).show();
				}else{
					// An AsyncTask instance can execute only once, so every save builds a new one;
					// the field is reassigned so onDestroy cancels the latest task.
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();// 发送命令异步
					// The two arguments become params[0] (command code) and params[1] (selected
					// value) in doInBackground.
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),
							globalVariablesp.getString("CmdCode", ""),ParamsStr);
					progressDialog.show();
				}
			}
		});
		
		try{
			// The key is the current CmdCode with "CmdValue" appended. When nothing is stored,
			// Integer.valueOf("") throws NumberFormatException, which is swallowed, so no button
			// starts checked. A stored number outside 1 to 10 leaves every button unchecked.
			SetView(Integer.valueOf(globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "")));
		}catch (Exception e) {}
	}
	
	
	/**
	 * 赋值
	 */
	public void SetView(int mark){

		// Reset first so that a mark outside 1 to 10 leaves no selection and saving is refused.
		ParamsStr = "";
		
		// These uncheck calls fire the listeners with isChecked false, which they ignore, so
		// clearing does not recurse.
		RadioButton1.setChecked(false);
		RadioButton2.setChecked(false);
		RadioButton3.setChecked(false);
		RadioButton4.setChecked(false);
		RadioButton5.setChecked(false);
		RadioButton6.setChecked(false);
		RadioButton7.setChecked(false);
		RadioButton8.setChecked(false);
		RadioButton9.setChecked(false);
		RadioButton10.setChecked(false);
		
		if(mark == 1){
			// Lower the guard so this setChecked(true) does not re-enter SetView through the
			// button's listener, then restore it at once so later user taps are handled.
			Ischange = false;
			RadioButton1.setChecked(true);
			Ischange = true;
			ParamsStr = "1";
		}
		else if(mark == 2){
			Ischange = false;
			RadioButton2.setChecked(true);
			Ischange = true;
			ParamsStr = "2";
		}
		else if(mark == 3){
			Ischange = false;
			RadioButton3.setChecked(true);
			Ischange = true;
			ParamsStr = "3";
		}
		else if(mark == 4){
			Ischange = false;
			RadioButton4.setChecked(true);
			Ischange = true;
			ParamsStr = "4";
		}
		else if(mark == 5){
			Ischange = false;
			RadioButton5.setChecked(true);
			Ischange = true;
			ParamsStr = "5";
		}
		else if(mark == 6){
			Ischange = false;
			RadioButton6.setChecked(true);
			Ischange = true;
			ParamsStr = "6";
		}
		else if(mark == 7){
			Ischange = false;
			RadioButton7.setChecked(true);
			Ischange = true;
			ParamsStr = "7";
		}
		else if(mark == 8){
			Ischange = false;
			RadioButton8.setChecked(true);
			Ischange = true;
			ParamsStr = "8";
		}
		else if(mark == 9){
			Ischange = false;
			RadioButton9.setChecked(true);
			Ischange = true;
			ParamsStr = "9";
		}
		else if(mark == 10){
			Ischange = false;
			RadioButton10.setChecked(true);
			Ischange = true;
			ParamsStr = "10";
		}
	}
	
	/**
	 * 发送命令到服务器
	 */
	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String> {
		// 这里的 String 参数对应 AsyncTask 中的第一个参数
		// 这里的String返回值对应 AsyncTask 的第三个参数

		@Override
		protected String doInBackground(String... params) {
			// 这里的params参数是上面执行时方法传入的参数
			
			sendCommandModel.CmdCode = params[0];// 请求内容
			// The model is the activity's shared instance; only CmdCode and Params change per
			// send, while the device fields stay as set in onCreate.
			sendCommandModel.Params = params[1];// 参数
			// The field is replaced here because onPostExecute calls returnState on this same
			// instance to read the outcome of this request.
			sendCommandDAL = new SendCommandDAL();// 实例化 发送命令Dal
			return sendCommandDAL.SendCommand(sendCommandModel);// 返回数据
		}


		/**
		 * Runs on the UI thread once doInBackground returns. The string "NetworkError" marks a
		 * failed connection; any other result counts as a server reply.
		 */
		@Override
		protected void onPostExecute(String result) {
			// 这里的result参数是上面return返回的值，已经执行完成
			if (!result.equals("NetworkError")) {

				// A state of Constant.State_0 means the command was accepted. State_1800 and
				// State_1801 get their own messages, and any other state shows a generic failure.
				int  state = sendCommandDAL.returnState();// 获取结果

				if (state == Constant.State_0) {// 发送成功
					Toast.makeText(context,context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					
					// Stores ParamsStr as it stands when the reply arrives, under the same CmdCode
					// plus "CmdValue" key that getView reads to preselect a button.
					globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode", "")+"CmdValue",ParamsStr).commit();// 存储当前值
				} 
				else if (state == Constant.State_1800) {// 发送失败
					Toast.makeText(context,context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				}
				else if (state == Constant.State_1801) {// 发送失败
					Toast.makeText(context,context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context,context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}
			} else {// 联网失败
				Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			
			// Dismissed after every outcome, including network failure, so the loading dialog
			// never stays up once a reply is handled.
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected void onDestroy() {
		try{
			// Cancelling makes AsyncTask skip onPostExecute, so no toast or preference write
			// happens after the activity is gone; any exception here is swallowed.
			asyncSendCommandToDevices_Peltera.cancel(true);
		}catch (Exception e) {}
		super.onDestroy();
	}
	
	/**
	 * Adds nothing beyond the base class; the state is set once in onCreate and not refreshed on
	 * resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
