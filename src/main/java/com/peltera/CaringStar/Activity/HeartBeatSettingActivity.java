/*
 * Lets the user switch a device's heartbeat reporting on or off, set the upload interval and a
 * start and end time, and send these to the device as one command. onCreate reads the device,
 * token and command code from the "globalvariable" preferences, builds the views, then fills them
 * from the last value saved for this command code. Submit checks the input, joins the four
 * settings into a comma-separated Params string and sends it on a background AsyncTask. A success
 * reply saves that string back under the same key, which the next visit reads. The two nested
 * time-picker fragments write the chosen times straight into this activity's fields.
 */
package com.peltera.CaringStar.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;

/**
 * 类说明：心跳设置
 * 
 */
public class HeartBeatSettingActivity extends BaseActivity{
	/**
	 * Set to this activity in onCreate; the picker fragments also use it as the dialog context.
	 */
	private Context mContext;
	/**
	 * Loading dialog shown while a command is being sent and dismissed in onPostExecute.
	 */
	private Dialog progressDialog;
	private ImageView BackImageView;
	private TextView TitleText;

	/**
	 * Holds the device and command values read in onCreate, and the saved command value under the
	 * key CmdCode + "CmdValue".
	 */
	private SharedPreferences globalVariablesp;
	
	/**
	 * Rebuilt on each submit, because an AsyncTask instance can be executed only once.
	 */
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	
	//Object
	private SendCommandModel sendCommandModel;
	/**
	 * Replaced inside doInBackground; onPostExecute then reads returnState from that same
	 * instance.
	 */
	private SendCommandDAL sendCommandDAL;
	
	//UI
	private CheckBox Switch_CheckBox;
	private LinearLayout Heartbeat_LinearLayout;
	private EditText TimeInterval_EditText;
	private RelativeLayout StarTime_RelativeLayout,EndTime_RelativeLayout;
	private TextView StarTime_TextView,EndTime_TextView;
	private Button Submit_Button;
	
	private StartTimePickerFragment startTimePickerFragment; 
	private EndTimePickerFragment endTimePickerFragment; 
	
	/**
	 * Hour and minute of the start picker, set by StartTimePickerFragment; used as picker defaults
	 * while the start label is empty.
	 */
	private int startHour,startMinute;
	private int endHour,endMinute;
	
	//参数
	private String Switch_CheckBoxStr = "1";//默认不开启
	private String StarTimeStr = "";//心跳开始工作时间,HHmm
	private String EndTimeStr = "";//心跳结束工作时间,HHmm
	private String TimeIntervalStr = "";//心跳上传间隔
	/**
	 * Built on submit as switch,interval,start,end, for example "0,60,0830,1800".
	 */
	private String ParamStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heartbeat_interval_view);
		
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		
		mContext = HeartBeatSettingActivity.this;
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
		sendCommandModel.CmdCode = globalVariablesp.getString("CmdCode", "");
		// getView must run before getData, which sets the checkbox and text views that getView
		// looks up.
		getView();
		getData();
	}
	
	private void getView(){
		progressDialog = new ToolsClass().createLoadingDialog(mContext, mContext.getResources().getString(R.string.app_Loding));
		// Not cancelable, so the Back key cannot hide it while a send is in progress.
		progressDialog.setCancelable(false);//点击回退键失效
		progressDialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		//Title Bar
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(globalVariablesp.getString("CommandName", ""));
		
		Switch_CheckBox = (CheckBox) findViewById(R.id.Switch_CheckBox);
		// Ticking the box also shows the interval and time rows; unticking hides them.
		Switch_CheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked == true){//开启
					Switch_CheckBoxStr = "0";
					Heartbeat_LinearLayout.setVisibility(View.VISIBLE);
				}else{//不开启
					Switch_CheckBoxStr = "1";
					Heartbeat_LinearLayout.setVisibility(View.GONE);
				}
			}

		});
		
		Heartbeat_LinearLayout = (LinearLayout) findViewById(R.id.Heartbeat_LinearLayout);
		Heartbeat_LinearLayout.setVisibility(View.GONE);
		
		TimeInterval_EditText = (EditText) findViewById(R.id.TimeInterval_EditText);
		
		StarTime_RelativeLayout = (RelativeLayout) findViewById(R.id.StarTime_RelativeLayout);
		StarTime_TextView = (TextView) findViewById(R.id.StarTime_TextView);		
		StarTime_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label text is "HH:mm", so splitting on ':' gives the hour and minute, for
				// example "08:30" gives 8 and 30.
				if(!StarTime_TextView.getText().toString().equals(""))
				{
					String[] timeStr = StarTime_TextView.getText().toString().split(":");
					startTimePickerFragment = new StartTimePickerFragment(Integer.valueOf(timeStr[0]),Integer.valueOf(timeStr[1]));
					startTimePickerFragment.show(getFragmentManager(),"startTimePickerFragment");
				}
				else {
					startTimePickerFragment = new StartTimePickerFragment(startHour,startMinute);
					startTimePickerFragment.show(getFragmentManager(),"startTimePickerFragment");
				}
			}
		});
		
		EndTime_RelativeLayout = (RelativeLayout) findViewById(R.id.EndTime_RelativeLayout);
		EndTime_TextView = (TextView) findViewById(R.id.EndTime_TextView);
		EndTime_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!EndTime_TextView.getText().toString().equals(""))
				{
					// Reads characters 0–1 as the hour and 3–4 as the minute, so this depends on
					// the zero-padded "HH:mm" text that onTimeSet and getData write.
					endTimePickerFragment = new EndTimePickerFragment(Integer.valueOf(EndTime_TextView.getText().toString().subSequence(0, 2).toString()),Integer.valueOf(EndTime_TextView.getText().toString().subSequence(3, 5).toString()));
					endTimePickerFragment.show(getFragmentManager(),"endTimePickerFragment");
				}
				else {
					endTimePickerFragment = new EndTimePickerFragment(endHour,endMinute);
					endTimePickerFragment.show(getFragmentManager(),"endTimePickerFragment");
				}
			}
		});
		
		Submit_Button = (Button) findViewById(R.id.Submit_Button);
		Submit_Button.setText(mContext.getResources().getString(R.string.app_Confirm));
		Submit_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(TimeInterval_EditText.getText().toString().equals(""))
    			{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
    			}else if(Integer.valueOf(TimeInterval_EditText.getText().toString()) >= 0 && Integer.valueOf(TimeInterval_EditText.getText().toString()) <=3600){
    				// StarTimeStr and EndTimeStr hold HHmm strings from the pickers or from
    				// getData, not the colon-separated label text.
    				ParamStr = Switch_CheckBoxStr + ","+TimeInterval_EditText.getText().toString() + ","+ StarTimeStr+","+EndTimeStr;
    				
    				sendCommandModel.Params = ParamStr;
    				
    				if(Switch_CheckBoxStr.equals("0"))//开
    				{
    					// When heartbeat is on, both time labels must be filled; when it is off,
    					// the command is sent without this check.
    					if(!StarTime_TextView.getText().toString().equals("") && !EndTime_TextView.getText().toString().equals(""))
        				{
    						Log.i("HttpURLConnection", "ParamStr:"+ParamStr);
    	    				
        					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
    	    				// The task is run on a new cached thread pool rather than the default
    	    				// serial executor.
    	    				asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),new String[]{});
    	    				
        					progressDialog.show();
        				}
        				else {
        					Toast.makeText(mContext, mContext.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
        				}
    				}else{
    					Log.i("HttpURLConnection", "ParamStr:"+ParamStr);
	    				
	    				asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
	    				asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),new String[]{});
	    				
    					progressDialog.show();
    				}
    				
    			}else{
    				Toast.makeText(mContext, mContext.getResources().getString(R.string.OrderSet_1006_CountTips), Toast.LENGTH_SHORT).show();
    			}
			}
		});
	}
	
	private void getData(){
		// The key is the current command code followed by "CmdValue", the same key onPostExecute
		// writes after a successful send.
		if(!globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue","").equals("")){
			String[] numberStr = globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue","").split(",");
			
			try {
				// The saved value is split into switch flag, interval, start HHmm and end HHmm, in
				// that order.
				if(numberStr[0].equals("0")){//开启
					Switch_CheckBox.setChecked(true);
					TimeIntervalStr = numberStr[1];
					StarTimeStr = numberStr[2];
					EndTimeStr = numberStr[3];
				}else{//不开启
					Switch_CheckBox.setChecked(false);
					Heartbeat_LinearLayout.setVisibility(View.GONE);
					TimeIntervalStr = numberStr[1];
					StarTimeStr = numberStr[2];
					EndTimeStr = numberStr[3];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				TimeInterval_EditText.setText(numberStr[1]);
				//StarTime_TextView
				StarTime_TextView.setText(numberStr[2].subSequence(0, 2)+":"+numberStr[2].subSequence(2, 4));
				EndTime_TextView.setText(numberStr[3].subSequence(0, 2)+":"+numberStr[3].subSequence(2, 4));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else
		{
			// With no saved value, the time labels stay empty, so turning heartbeat on requires
			// picking both times before submit.
			Switch_CheckBox.setChecked(false);
			Heartbeat_LinearLayout.setVisibility(View.GONE);
			TimeIntervalStr = "0";
			TimeInterval_EditText.setText(TimeIntervalStr);
			
			StarTimeStr = "0000";
			EndTimeStr = "0000";
		}
	}
	
	/**
	 * Sends sendCommandModel off the UI thread, then on the UI thread maps the reply to a toast
	 * and saves Params on success.
	 */
	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... params) {
			sendCommandDAL = new SendCommandDAL();
			return sendCommandDAL.SendCommand(sendCommandModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// The string "NetworkError" from SendCommand marks a failed request; any other result
			// is checked through returnState.
			if(!result.equals("NetworkError"))
			{											
				int state = sendCommandDAL.returnState();											
				if(state == Constant.State_0)//设备在线并且发送成功
				{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					//存储数据
					
					globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode", "")+"CmdValue", sendCommandModel.Params).commit();
				}
				else if(state == Constant.State_1800)//设备不在线
				{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				}	
				else if(state == Constant.State_1801)//设备欠费
				{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
		
				}
				else if(state == Constant.State_1802)//用户亲情号没有权限
				{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
				}
				else//设备在线但发送失败
				{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}		
			}
			else 
			{
				
				Toast.makeText(mContext, mContext.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Runs on every path, so the dialog shown on submit is always closed.
			progressDialog.dismiss();//取消对话框
		}
	}
	
	@SuppressLint("ValidFragment")
	public static class StartTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
		int thisHour,thisMinute;
		/**
		 * Used when the framework recreates the fragment; the picker then starts at 00:00.
		 */
		public StartTimePickerFragment(){}
		public StartTimePickerFragment(int hour,int minute){
			thisHour = hour;
			thisMinute = minute;
		}
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			HeartBeatSettingActivity activity = (HeartBeatSettingActivity) getActivity();
			// Copies the starting time into the activity so the activity's fields match what the
			// picker shows.
			activity.startHour = thisHour;
			activity.startMinute = thisMinute;
			
			return new TimePickerDialog(activity.mContext, this, activity.startHour, activity.startMinute, true);
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			HeartBeatSettingActivity activity = (HeartBeatSettingActivity) getActivity();
			String strHour = "",strMinute = "";
			activity.startHour = hourOfDay;
			activity.startMinute = minute;
			// Pads to two digits, so 9:05 becomes "09:05" on the label and "0905" in StarTimeStr.
			if(activity.startHour < 10){
				strHour = "0"+activity.startHour;
			}
			else{
				strHour = ""+activity.startHour;
			}
			if(activity.startMinute < 10){
				strMinute = "0"+activity.startMinute;
			}
			else{
				strMinute = ""+activity.startMinute;
			}
		
			try {
				activity.StarTime_TextView.setText(strHour+":"+strMinute);
				activity.StarTimeStr = strHour+strMinute;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	@SuppressLint("ValidFragment")
	public static class EndTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
		int thisHour,thisMinute;
		public EndTimePickerFragment(){}
		public EndTimePickerFragment(int hour,int minute){
			thisHour = hour;
			thisMinute = minute;
		}
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			HeartBeatSettingActivity activity = (HeartBeatSettingActivity) getActivity();
			activity.endHour = thisHour;
			activity.endMinute = thisMinute;
			
			return new TimePickerDialog(activity.mContext, this, activity.endHour, activity.endMinute, true);
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			HeartBeatSettingActivity activity = (HeartBeatSettingActivity) getActivity();
			String strHour = "",strMinute = "";
			activity.endHour = hourOfDay;
			activity.endMinute = minute;
			// Pads to two digits, so 18:00 stays "18:00" and 7:30 becomes "07:30" and "0730".
			if(activity.endHour < 10){
				strHour = "0"+activity.endHour;
			}
			else{
				strHour = ""+activity.endHour;
			}
			if(activity.endMinute < 10){
				strMinute = "0"+activity.endMinute;
			}
			else{
				strMinute = ""+activity.endMinute;
			}
			
			try {
				activity.EndTime_TextView.setText(strHour+":"+strMinute);
				activity.EndTimeStr = strHour+strMinute;
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			
		}
	}
}
