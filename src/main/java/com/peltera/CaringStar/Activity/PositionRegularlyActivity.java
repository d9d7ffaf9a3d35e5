/*
 * Lets the user pick one value from a fixed set (0, 1, 3, 5, 10, 15, 30, 60, 120, 240), one per
 * radio button, and sends it as a command to the current device. Device id, model, token, command
 * code and title are read from the "globalvariable" shared preferences. SetView is the one place
 * that keeps the checked buttons and ParamsStr in step, and the button listeners call into it.
 * Save runs AsyncSendCommandToDevices_Peltera in the background. When the device reports success,
 * the value is stored under the command code plus "CmdValue", so the next visit preselects it.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
 * 设置定时定位间隔类
 */
public class PositionRegularlyActivity extends BaseActivity {
	private ImageView BackImageView;
	private TextView TitleText;
	private RadioButton RadioButton0;
	private RadioButton RadioButton1;
	private RadioButton RadioButton2;
	private RadioButton RadioButton3;
	private RadioButton RadioButton4;
	private RadioButton RadioButton5;
	private RadioButton RadioButton6;
	private RadioButton RadioButton7;
	private RadioButton RadioButton8;
	private RadioButton RadioButton9;
	private Button Save_Button;
	
	private Context context;
	private Dialog progressDialog;
	private SharedPreferences globalVariablesp;
	
	private SendCommandModel sendCommandModel;
	private SendCommandDAL sendCommandDAL;
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	
	/**
	 * Holds the value that Save will send; the empty string means nothing is selected, and Save
	 * then shows a toast instead of sending.
	 */
	private String ParamsStr="";
	// false while SetView checks a button itself, so the listeners don't re-enter
	private Boolean Ischange=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position_regularly_view);
		context=this;
		globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		
		asyncSendCommandToDevices_Peltera=new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL=new SendCommandDAL();
		sendCommandModel=new SendCommandModel();
		// The preferences supply these fields; a missing id becomes -1 and a missing model or
		// token becomes an empty string.
		sendCommandModel.DeviceId=globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel=globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token=globalVariablesp.getString("Access_Token", "");
		
		getView();
	}
	
	public void getView(){
		final ToolsClass toolsClass=new ToolsClass();
		// The dialog can be cancelled, but the cancel listener does nothing, so cancelling only
		// hides it while the send keeps running; onPostExecute dismisses it again.
		progressDialog = toolsClass.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		BackImageView=(ImageView)this.findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		TitleText=(TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(globalVariablesp.getString("CommandName", ""));
		
		RadioButton0=(RadioButton)this.findViewById(R.id.RadioButton0);
		RadioButton0.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton0));
		// Each listener reacts only when its button becomes checked and Ischange is true, then
		// hands the button's value to SetView, which rebuilds the whole selection.
		RadioButton0.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(Ischange){
					if(arg1){
						SetView(0);
					}
				}
			}
		});
		RadioButton1=(RadioButton)this.findViewById(R.id.RadioButton1);
		RadioButton1.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton1));
		RadioButton1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(Ischange){
					if(arg1){
						SetView(1);
					}
				}
			}
		});
		// Button indexes and values differ from here on: RadioButton2 maps to 3, RadioButton3 to 5
		// and so on, matching the string resource each button shows.
		RadioButton2=(RadioButton)this.findViewById(R.id.RadioButton2);
		RadioButton2.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton3));
		RadioButton2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(Ischange){
					if(arg1){
						SetView(3);
					}
				}
			}
		});
		RadioButton3=(RadioButton)this.findViewById(R.id.RadioButton3);
		RadioButton3.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton5));
		RadioButton3.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(Ischange){
					if(arg1){
						SetView(5);
					}
				}
			}
		}); 
		RadioButton4=(RadioButton)this.findViewById(R.id.RadioButton4);
		RadioButton4.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton10));
		RadioButton4.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(Ischange){
					if(arg1){
						SetView(10);
					}
				}
			}
		}); 
		RadioButton5=(RadioButton)this.findViewById(R.id.RadioButton5);
		RadioButton5.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton15));
		RadioButton5.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(Ischange){
					if(arg1){
						SetView(15);
					}
				}
			}
		});
		RadioButton6=(RadioButton)this.findViewById(R.id.RadioButton6);
		RadioButton6.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton30));
		RadioButton6.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(Ischange){
					if(arg1){
						SetView(30);
					}
				}
			}
		}); 
		RadioButton7=(RadioButton)this.findViewById(R.id.RadioButton7);
		RadioButton7.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton60));
		RadioButton7.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(Ischange){
					if(arg1){
						SetView(60);
					}
				}
			}
		}); 
		RadioButton8=(RadioButton)this.findViewById(R.id.RadioButton8);
		RadioButton8.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton120));
		RadioButton8.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(Ischange){
					if(arg1){
						SetView(120);
					}
				}
			}
		});
		RadioButton9=(RadioButton)this.findViewById(R.id.RadioButton9);
		RadioButton9.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton240));
		RadioButton9.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(Ischange){
					if(arg1){
						SetView(240);
					}
				}
			}
		});
		
		Save_Button=(Button)this.findViewById(R.id.Save_Button);
		Save_Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(ParamsStr.equals("")){
					Toast.makeText(context, R.string.OrderSet_null,Toast.LENGTH_SHORT).show();
				}else{
					// A fresh task is built on every click because an AsyncTask instance can
					// execute only once; it runs on a new cached thread pool with the command code
					// and the selected value as its two parameters.
					asyncSendCommandToDevices_Peltera=new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), globalVariablesp.getString("CmdCode", ""),ParamsStr);
					progressDialog.show();
				}
			}
		});
		/******************** 历史数据*******************************/
		try{
			// Restores the last value saved for this command code. If nothing was saved, the empty
			// string makes Integer.valueOf throw, and the catch leaves every button unchecked with
			// ParamsStr empty.
			SetView(Integer.valueOf(globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "")));
		}catch(Exception ex){
			
		}
	}
	
	/**
	 * Unchecks all ten buttons, then checks the one that matches mark and sets ParamsStr to it. A
	 * mark outside the ten values leaves everything unchecked and ParamsStr empty.
	 */
	public void SetView(int mark){
		// Cleared first so that an unknown mark cannot leave the previous value behind for Save to
		// send.
		ParamsStr="";
		// These unchecking calls do fire the listeners, but with arg1 false, so they return
		// without calling SetView again.
		RadioButton0.setChecked(false);
		RadioButton1.setChecked(false);
		RadioButton2.setChecked(false);
		RadioButton3.setChecked(false);
		RadioButton4.setChecked(false);
		RadioButton5.setChecked(false);
		RadioButton6.setChecked(false);
		RadioButton7.setChecked(false);
		RadioButton8.setChecked(false);
		RadioButton9.setChecked(false);
		
		if(mark==0){
			// Ischange is lowered around setChecked(true). Otherwise the listener would call
			// SetView(0) again, which would uncheck and recheck this button and recurse without
			// end.
			Ischange=false;
			RadioButton0.setChecked(true);
			Ischange=true;
			ParamsStr="0";
		}else if(mark==1){
			Ischange=false;
			RadioButton1.setChecked(true);
			Ischange=true;
			ParamsStr="1";
		}else if(mark==3){
			Ischange=false;
			RadioButton2.setChecked(true);
			Ischange=true;
			ParamsStr="3";
		}else if(mark==5){
			Ischange=false;
			RadioButton3.setChecked(true);
			Ischange=true;
			ParamsStr="5";
		}else if(mark==10){
			Ischange=false;
			RadioButton4.setChecked(true);
			Ischange=true;
			ParamsStr="10";
		}else if(mark==15){
			Ischange=false;
			RadioButton5.setChecked(true);
			Ischange=true;
			ParamsStr="15";
		}else if(mark==30){
			Ischange=false;
			RadioButton6.setChecked(true);
			Ischange=true;
			ParamsStr="30";
		}else if(mark==60){
			Ischange=false;
			RadioButton7.setChecked(true);
			Ischange=true;
			ParamsStr="60";
		}else if(mark==120){
			Ischange=false;
			RadioButton8.setChecked(true);
			Ischange=true;
			ParamsStr="120";
		}else if(mark==240){
			Ischange=false;
			RadioButton9.setChecked(true);
			Ischange=true;
			ParamsStr="240";
		}
	}
	
	/*********************************** 发送指令************************************/
	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String> {
		/**
		 * Params[0] is the command code and Params[1] the selected value. Both are written into
		 * the shared sendCommandModel, which already holds the device id, model and token from
		 * onCreate.
		 */
		protected String doInBackground(String... Params) {
			sendCommandModel.CmdCode=Params[0];
			sendCommandModel.Params=Params[1];
			// The field is replaced with the instance that sends, so that onPostExecute reads
			// returnState from the same object that made the request.
			sendCommandDAL=new SendCommandDAL();
			return sendCommandDAL.SendCommand(sendCommandModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// The "NetworkError" string returned by SendCommand marks a failed request. Any other
			// result means the device answered, and its state code picks the message.
			if (!result.equals("NetworkError")) {
				int state=sendCommandDAL.returnState();
				if (state == Constant.State_0) {
					// The duration arguments 1 and 0 are Toast.LENGTH_LONG and Toast.LENGTH_SHORT.
					// Only this success branch shows the long toast and saves the value.
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), 1).show();
					// The value is saved under the command code plus "CmdValue", the same key that
					// getView reads on the next open. A failed send leaves the previous value in
					// place.
					globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode", "")+"CmdValue", ParamsStr).commit();
				}else if(state==Constant.State_1800){
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), 0).show();
		        }else if(state==Constant.State_1801){
		        	Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), 0).show();
		        }else {
		        	Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), 0).show();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), 0).show();;
			}
			// Dismissed after every outcome, whether success, a device error state or a network
			// error.
			progressDialog.dismiss();
		}
	}
	/*********************************************************************************/
	
	@Override
	protected void onDestroy() {
		try{
			// cancel(true) may interrupt a send that is still running, so onPostExecute is skipped
			// and does not touch this finished activity. Exceptions from the cancel call are
			// ignored so that super.onDestroy still runs.
			asyncSendCommandToDevices_Peltera.cancel(true);
		}catch(Exception ex){
			
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
