/*
 * Shows and edits three watch alarms, each held as a dash-separated string such as
 * "07:30-1-3-0111110" (time, on/off state, repeat mode, optional seven-day mask) and stored
 * together, comma-joined, in shared preferences under the current CmdCode plus "CmdValue".
 * initAlarmWatch loads the saved alarms into cmdvalue1..3 and draws them through
 * setAlarmWatchState and setRepeatNum. Flipping a switch builds a command with only that alarm's
 * state changed and sends it in AsyncSetAlarmWatch. The stored strings change only once the server
 * reports success; any other outcome redraws the row from the unchanged string. Tapping a row
 * opens AlarmWatchSettingActivity, and its result replaces and saves that alarm.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class AlarmWatchesActivity extends BaseActivity
{
	private TextView textview_title;
	private ImageView button_Back;

	private RelativeLayout alarmWatchRelative1,alarmWatchRelative2,alarmWatchRelative3;
	private CheckBox AlarmWatch_CheckSwitchButton1,AlarmWatch_CheckSwitchButton2,AlarmWatch_CheckSwitchButton3;
	private TextView AlarmWatchTime1,AlarmWatchTime2,AlarmWatchTime3;
	private TextView AlarmWatchNum1,AlarmWatchNum2,AlarmWatchNum3;
	
	private SharedPreferences globalVariablesp;
	private Context context;
	private Dialog progressDialog;
	/**
	 * Default per alarm: time 00:00, state 0 (off), repeat mode 1 (once); kept when nothing valid
	 * is stored for that slot.
	 */
	private String cmdvalue1="00:00-0-1";
	private String cmdvalue2="00:00-0-1";
	private String cmdvalue3="00:00-0-1";
	/**
	 * Slot "1", "2" or "3" of the last switch toggled; onPostExecute and OrderSetFailure use it to
	 * know which alarm to update or restore.
	 */
	private String whichCheckChange="";
	
	/**
	 * Cleared while setRepeatNum sets a switch from code, so the listener does not treat that as a
	 * user toggle and send a command.
	 */
	private boolean ischeckchange=true;
	
	/**
	 * Full three-alarm command text built on the UI thread just before the task starts;
	 * doInBackground reads it as the command parameters.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.alarm_watches_layout);
		
		// Also holds the device, token and CmdCode values read below, and the saved alarm string.
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = this;
		
		asyncSetAlarmWatch = new AsyncSetAlarmWatch();
		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		// -1 and the empty strings are the fallbacks when no device or login values were saved.
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
		
		initViews();
		initAlarmWatch();
	}
	
	private void initViews(){
		
		textview_title = (TextView) findViewById(R.id.main_title_textview_left);
		textview_title.setText(context.getResources().getString(R.string.OrderSet_Alarm_watch));
		textview_title.setVisibility(View.VISIBLE);
		
		button_Back = (ImageView)findViewById(R.id.main_title_button_left);
		button_Back.setImageResource(R.drawable.app_back);
		button_Back.setVisibility(View.VISIBLE);
		button_Back.setOnClickListener(new View.OnClickListener()		{
			@Override
			public void onClick(View v){
				finish();
			}
		});
		
		//创建对象
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		// Cancelling the loading dialog cancels the pending send and redraws the toggled switch
		// from its unchanged stored value.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncSetAlarmWatch.cancel(true);
				OrderSetFailure();
			}
		});
		
		alarmWatchRelative1 = (RelativeLayout)findViewById(R.id.AlarmWatch_RelativeLayout1);
		alarmWatchRelative2 = (RelativeLayout)findViewById(R.id.AlarmWatch_RelativeLayout2);
		alarmWatchRelative3 = (RelativeLayout)findViewById(R.id.AlarmWatch_RelativeLayout3);

		AlarmWatch_CheckSwitchButton1= (CheckBox)findViewById(R.id.AlarmWatch_CheckSwitchButton1);
		AlarmWatchTime1= (TextView)findViewById(R.id.AlarmWatch_time1);
		AlarmWatchNum1= (TextView)findViewById(R.id.AlarmWatch_num1);
		
		AlarmWatch_CheckSwitchButton2= (CheckBox)findViewById(R.id.AlarmWatch_CheckSwitchButton2);
		AlarmWatchTime2= (TextView)findViewById(R.id.AlarmWatch_time2);
		AlarmWatchNum2= (TextView)findViewById(R.id.AlarmWatch_num2);
		AlarmWatch_CheckSwitchButton3= (CheckBox)findViewById(R.id.AlarmWatch_CheckSwitchButton3);
		AlarmWatchTime3= (TextView)findViewById(R.id.AlarmWatch_time3);
		AlarmWatchNum3= (TextView)findViewById(R.id.AlarmWatch_num3);
		
		// All three switches share one listener and all three rows share one click listener; each
		// dispatches on the view id.
		AlarmWatch_CheckSwitchButton1.setOnCheckedChangeListener(onCheckedChangeListener);
		AlarmWatch_CheckSwitchButton2.setOnCheckedChangeListener(onCheckedChangeListener);
		AlarmWatch_CheckSwitchButton3.setOnCheckedChangeListener(onCheckedChangeListener);
		alarmWatchRelative1.setOnClickListener(onClickListener);
		alarmWatchRelative2.setOnClickListener(onClickListener);
		alarmWatchRelative3.setOnClickListener(onClickListener);
	}
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() 
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) 
		{
			// Skipped while ischeckchange is false, i.e. during programmatic setChecked calls from
			// setRepeatNum.
			if(ischeckchange)
			{
				switch (buttonView.getId()) 
				{
					case R.id.AlarmWatch_CheckSwitchButton1:
						// A fresh task is created per toggle because an AsyncTask instance can be
						// executed only once.
						asyncSetAlarmWatch = new AsyncSetAlarmWatch();
						progressDialog.show();
						whichCheckChange="1";
						if (isChecked) 
						{
							// Only the toggled slot gets the new state; the other two are sent as
							// stored, e.g. "07:30-1-2,00:00-0-1,00:00-0-1" after switching on
							// "07:30-0-2".
							content=getOpenString(cmdvalue1)+","+cmdvalue2+","+cmdvalue3;
							//CommondtoServer
							asyncSetAlarmWatch.executeOnExecutor(Executors.newCachedThreadPool(),new String[0]);
						}	
						else
						{
							content=getCloseString(cmdvalue1)+","+cmdvalue2+","+cmdvalue3;
							//CommondtoServer
							asyncSetAlarmWatch.executeOnExecutor(Executors.newCachedThreadPool(),new String[0]);
						}
					break;
					case R.id.AlarmWatch_CheckSwitchButton2:
						asyncSetAlarmWatch = new AsyncSetAlarmWatch();
						progressDialog.show();
						whichCheckChange="2";
						if (isChecked) 
						{
							content=cmdvalue1+","+getOpenString(cmdvalue2)+","+cmdvalue3;
							//CommondtoServer
							asyncSetAlarmWatch.executeOnExecutor(Executors.newCachedThreadPool(),new String[0]);
						}	
						else
						{
							content=cmdvalue1+","+getCloseString(cmdvalue2)+","+cmdvalue3;
							//CommondtoServer
							asyncSetAlarmWatch.executeOnExecutor(Executors.newCachedThreadPool(),new String[0]);
						}
					break;
					case R.id.AlarmWatch_CheckSwitchButton3:
						asyncSetAlarmWatch = new AsyncSetAlarmWatch();
						progressDialog.show();
						whichCheckChange="3";
						if (isChecked) 
						{
							content=cmdvalue1+","+cmdvalue2+","+getOpenString(cmdvalue3);
							//CommondtoServer
							asyncSetAlarmWatch.executeOnExecutor(Executors.newCachedThreadPool(),new String[0]);
						}	
						else
						{
							content=cmdvalue1+","+cmdvalue2+","+getCloseString(cmdvalue3);
							//CommondtoServer
							asyncSetAlarmWatch.executeOnExecutor(Executors.newCachedThreadPool(),new String[0]);
						}
					break;
				}
			}
		}
	};
	
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			switch (v.getId()) 
			{
			case R.id.AlarmWatch_RelativeLayout1:
				// Passes the chosen alarm, the other two alarms joined by a comma, and the slot
				// number; the result comes back to onActivityResult under request code 200.
				Intent intent=new Intent(context, AlarmWatchSettingActivity.class);
				intent.putExtra("cmdvalue", cmdvalue1);
				System.out.println("--->"+cmdvalue1);
				intent.putExtra("otherValue", cmdvalue2+","+cmdvalue3);
				intent.putExtra("whichAlarmWatch", "1");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//不重复创建界面
				startActivityForResult(intent, 200);
				break;
			case R.id.AlarmWatch_RelativeLayout2:
				Intent intent2=new Intent(context, AlarmWatchSettingActivity.class);
				intent2.putExtra("cmdvalue", cmdvalue2);
				intent2.putExtra("otherValue", cmdvalue1+","+cmdvalue3);
				intent2.putExtra("whichAlarmWatch", "2");
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//不重复创建界面
				startActivityForResult(intent2, 200);
				break;
			case R.id.AlarmWatch_RelativeLayout3:
				Intent intent3=new Intent(context, AlarmWatchSettingActivity.class);
				intent3.putExtra("cmdvalue", cmdvalue3);
				intent3.putExtra("otherValue", cmdvalue1+","+cmdvalue2);
				intent3.putExtra("whichAlarmWatch", "3");
				intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//不重复创建界面
				startActivityForResult(intent3, 200);
				break;
			}
		}
	};
	//获取设置时间-0-重复天
	private String getCloseString(String cmdvalue)
	{
		String []cmdvalues=cmdvalue.split("-");
		String ReturnString="";
		if(cmdvalues[1].equals("1")) 
		{
			String String4="";
			try
			{
				// An alarm without a day mask has no fourth part; the index error is swallowed, so
				// the result keeps only three parts.
				if(!cmdvalues[3].equals(""))
				{
					String4="-"+cmdvalues[3];
				}
			}catch (Exception e) 
			{
				
			}
			ReturnString=cmdvalues[0]+"-0-"+cmdvalues[2]+String4;
		}	
		else if(cmdvalues[1].equals("0")) 
		{
				ReturnString=cmdvalue;
		}
		return ReturnString;
	}
	//获取设置时间-1-重复天
	private String getOpenString(String cmdvalue)
	{
		String []cmdvalues=cmdvalue.split("-");
		String ReturnString="";
		if(cmdvalues[1].equals("0")) 
		{
			String String4="";
			try
			{
				if(!cmdvalues[3].equals(""))
				{
					String4="-"+cmdvalues[3];
				}
			}catch (Exception e) 
			{
				
			}
			ReturnString=cmdvalues[0]+"-1-"+cmdvalues[2]+String4;
		}	
		else if(cmdvalues[1].equals("1")) 
		{
				ReturnString=cmdvalue;
		}
		return ReturnString;
	}
	
	public void initAlarmWatch()
	{
		// The key is the stored CmdCode followed by "CmdValue", the same key written after a
		// successful send or a settings result.
		String sdf = globalVariablesp.getString(	globalVariablesp.getString("CmdCode", "") + "CmdValue", "");
		String[] values = sdf.split(",");
		// With fewer than three comma parts the missing index throws and is swallowed, so the
		// remaining slots keep their defaults; an empty stored string leaves all three as
		// defaults.
		try
		{	
			//读取已保存的三个闹钟设置并显示
			if (!values[0].equals("")) 
			{
				cmdvalue1= values[0];
				setAlarmWatchState("1",cmdvalue1);
			}
			if (!values[1].equals("")) 
			{
				cmdvalue2= values[1];
				setAlarmWatchState("2",cmdvalue2);
			}
			if (!values[2].equals("")) 
			{
				cmdvalue3= values[2];
				setAlarmWatchState("3",cmdvalue3);
			}
		}catch (Exception e) 
		{
			
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		//获取返回值
		try
		{
			if (requestCode == 200) 
			{
				// The returned alarm string arrives under the key "cmdvalue1" whatever slot it
				// belongs to; the slot comes from "backWhichAralmWatch".
				String backWhichAralmWatch=data.getExtras().getString("backWhichAralmWatch");
				String content=data.getExtras().getString("cmdvalue1");
				if(backWhichAralmWatch.equals("1"))
				{
					cmdvalue1=content;
				}
				else if(backWhichAralmWatch.equals("2"))
				{
					cmdvalue2=content;
				}
				else if(backWhichAralmWatch.equals("3"))
				{
					cmdvalue3=content;
				}
				System.out.println("----backWhichAralmWatch"+backWhichAralmWatch);
				setAlarmWatchState(backWhichAralmWatch,content);
				// Saves all three alarms comma-joined, so the next initAlarmWatch shows this
				// result.
				globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode", "")+"CmdValue",cmdvalue1+","+cmdvalue2+","+cmdvalue3).commit(); 
			}
			// Any exception here, including a null result intent, is swallowed and skips this
			// dismiss.
			progressDialog.dismiss();
		}catch (Exception e) 
		{
			
		}
	}
	
	/**
	 * Routes the alarm string to the row views of slot "1", "2" or "3"; any other slot value
	 * changes nothing. The string needs at least three dash-separated parts.
	 */
	private void setAlarmWatchState(String backWhichAralmWatch,String content) 
	{
		String [] reminds=content.split("-");
		String AlarmTimeNum=reminds[0];//声明提醒时间
		String AlarmState=reminds[1];//声明提醒状态
		String AlarmRepeatNum=reminds[2];//声明重复次数 
		System.out.println("------"+AlarmTimeNum+" "+AlarmState+"  "+AlarmRepeatNum);
		System.out.println("----backWhichAralmWatch  "+backWhichAralmWatch);
		if(backWhichAralmWatch.equals("1"))
		{
			setRepeatNum(reminds,AlarmWatchTime1,AlarmWatchNum1,AlarmWatch_CheckSwitchButton1);
		}
		else if(backWhichAralmWatch.equals("2")) 
		{
			setRepeatNum(reminds,AlarmWatchTime2,AlarmWatchNum2,AlarmWatch_CheckSwitchButton2);
		}
		else if(backWhichAralmWatch.equals("3")) 
		{
			setRepeatNum(reminds,AlarmWatchTime3,AlarmWatchNum3,AlarmWatch_CheckSwitchButton3);
		}
	}
	private void setRepeatNum(String [] reminds,TextView AlarmWatchTime,TextView AlarmWatchNum,CheckBox AlarmWatch_CheckSwitchButton) 
	{
		String AlarmTimeNum=reminds[0];//声明提醒时间
		String AlarmState=reminds[1];//声明提醒状态
		String AlarmRepeatNum=reminds[2];//声明重复次数 
		AlarmWatchTime.setText(AlarmTimeNum);
		// Any state other than "1" shows the switch off.
		if(AlarmState.equals("1"))
		{
			ischeckchange=false;
			AlarmWatch_CheckSwitchButton.setChecked(true);
			ischeckchange=true;
		}
		else 
		{
			ischeckchange=false;
			AlarmWatch_CheckSwitchButton.setChecked(false);
			ischeckchange=true;
		}
		// Repeat mode 1 shows once, 2 every day, 3 a day list from the mask; other modes leave the
		// repeat text as it was.
		if(AlarmRepeatNum.equals("1"))
		{
			AlarmWatchNum.setText(context.getString(R.string.OrderSet_Alarm_watch_setting_Once));
		}
		else if(AlarmRepeatNum.equals("2"))
		{
			AlarmWatchNum.setText(context.getString(R.string.OrderSet_Alarm_watch_setting_EveryDay));
		}
		else if(AlarmRepeatNum.equals("3"))
		{
			// Seven characters, Sunday first, "1" meaning active; "1111111" is shown as every day.
			String repeatNum=reminds[3];
			System.out.println("---"+repeatNum);
			if(repeatNum.equals("1111111"))
			{
				AlarmWatchNum.setText(context.getString(R.string.OrderSet_Alarm_watch_setting_EveryDay));
			}
			else 
			{
				String rep="";
				// Each active day adds a comma and its name; Sunday has no leading comma, so e.g.
				// "0100010" builds ",Monday,Friday" and the leading comma is stripped below.
				if(repeatNum.substring(0, 1).equals("1"))
				{
					rep+=context.getString(R.string.OrderSet_Alarm_watch_setting_sunday);
					
				}
				else 
				{
					rep+="";
				}
				if(repeatNum.substring(1, 2).equals("1"))
				{
					rep+=","+context.getString(R.string.OrderSet_Alarm_watch_setting_Monday);
				}
				else 
				{
					rep+="";
				}
				if(repeatNum.substring(2, 3).equals("1"))
				{
					rep+=","+context.getString(R.string.OrderSet_Alarm_watch_setting_Tuesday);
				}
				else 
				{
					rep+="";
				}
				if(repeatNum.substring(3, 4).equals("1"))
				{
					rep+=","+context.getString(R.string.OrderSet_Alarm_watch_setting_wednesday);
				}
				else 
				{
					rep+="";
				}
				if(repeatNum.substring(4, 5).equals("1"))
				{
					rep+=","+context.getString(R.string.OrderSet_Alarm_watch_setting_Thursday);
				}
				else 
				{
					rep+="";
				}
				if(repeatNum.substring(5, 6).equals("1"))
				{
					rep+=","+context.getString(R.string.OrderSet_Alarm_watch_setting_friday);
				}
				else 
				{
					rep+="";
				}
				if(repeatNum.substring(6, 7).equals("1"))
				{
					rep+=","+context.getString(R.string.OrderSet_Alarm_watch_setting_Saturday);
				}
				else 
				{
					rep+="";
				}
				if(rep.substring(0,1).equals(",")) 
				{
					rep=rep.substring(1, rep.length());
					AlarmWatchNum.setText(rep);
				}
				else
				{
					AlarmWatchNum.setText(rep);
				}
			}
		}
	}
	/**
	 * Redraws the last toggled switch from its stored string, which was not changed, so the switch
	 * returns to its previous position without triggering a new send.
	 */
	public void OrderSetFailure()
	{
		if(whichCheckChange.equals("1")) 
		{
			setAlarmWatchState("1",cmdvalue1);
		}
		else if(whichCheckChange.equals("2")) 
		{
			setAlarmWatchState("2",cmdvalue2);
		}
		else if(whichCheckChange.equals("3")) 
		{
			setAlarmWatchState("3",cmdvalue3);
		}
	}
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	//以下属性和方法为命令下发
	private SendCommandDAL sendCommandDAL;
	private SendCommandModel sendCommandModel;
	private AsyncSetAlarmWatch asyncSetAlarmWatch;
	/**
	 * Sends the command off the UI thread, then on the UI thread either commits the toggled state
	 * to the stored string or rolls the switch back.
	 */
	class AsyncSetAlarmWatch extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// CmdCode is read here, at send time, while content was set by the listener before
			// execute.
			sendCommandModel.CmdCode = globalVariablesp.getString("CmdCode", "");
			sendCommandModel.Params = content;
			// Kept in the field so onPostExecute can read the response state from the same
			// instance that sent the request.
			sendCommandDAL = new SendCommandDAL();
			return sendCommandDAL.SendCommand(sendCommandModel);
		}
		@Override
		protected void onPostExecute(String result) {
			// "NetworkError" is the sentinel result for a failed request; any other result is
			// judged by returnState.
			if(!result.equals("NetworkError")){
				int state = sendCommandDAL.returnState();
				if (state == Constant.State_0) {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_SHORT).show();
					//状态显示
					if(whichCheckChange.equals("1")) 
					{
						// The switch already shows what the user chose, so its current checked
						// state decides whether the stored string is opened or closed.
						if(AlarmWatch_CheckSwitchButton1.isChecked())
						{
							cmdvalue1=getOpenString(cmdvalue1);
							setAlarmWatchState("1", cmdvalue1);
						}
						else 
						{
							cmdvalue1=getCloseString(cmdvalue1);
							setAlarmWatchState("1", cmdvalue1);
						}
					}
					else if(whichCheckChange.equals("2")) 
					{
						if(AlarmWatch_CheckSwitchButton2.isChecked())
						{
							cmdvalue2=getOpenString(cmdvalue2);
							setAlarmWatchState("2", cmdvalue2);
						}
						else 
						{
							cmdvalue2=getCloseString(cmdvalue2);
							setAlarmWatchState("2", cmdvalue2);
						}
					}
					else if(whichCheckChange.equals("3")) 
					{
						if(AlarmWatch_CheckSwitchButton3.isChecked())
						{
							cmdvalue3=getOpenString(cmdvalue3);
							setAlarmWatchState("3", cmdvalue3);
						}
						else 
						{
							cmdvalue3=getCloseString(cmdvalue3);
							setAlarmWatchState("3", cmdvalue3);
						}
					}
					// Written only on success; the failure branches leave the saved alarms as they
					// were.
					globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode", "")+"CmdValue",cmdvalue1+","+cmdvalue2+","+cmdvalue3).commit();
				} else if (state == Constant.State_1800) {
					// States 1800, 1801 and 1802 each have their own message; every non-success
					// path also restores the switch.
					OrderSetFailure();
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();

				} else if (state == Constant.State_1801) {
					OrderSetFailure();
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
					
				} else if (state == Constant.State_1802) {
					OrderSetFailure();
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
				
				} else {
					OrderSetFailure();
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}
			}else{
				OrderSetFailure();
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Runs after every outcome, so the loading dialog shown by the listener always closes.
			progressDialog.dismiss();
		}
	}
}
