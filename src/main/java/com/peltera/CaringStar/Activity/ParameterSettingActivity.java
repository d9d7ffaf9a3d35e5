/*
 * Shows a device parameter form, fills it from a comma-separated string saved in shared
 * preferences, and sends the edited values to the device as one command. onCreate fills the
 * SendCommandModel from the "globalvariable" preferences, then getView binds the widgets and
 * listeners, then getData loads the saved string into the widgets. That order matters because
 * checking a box or selecting a spinner item fires the listener that updates its string field. The
 * save button checks the upload interval, joins eleven values into Params and runs
 * AsyncSendCommandToDevices_Peltera. Its onPostExecute reports the result state and, on success,
 * stores Params under the key getData reads.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.ParameterSettingModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 参数设置命令
 */
public class ParameterSettingActivity extends BaseActivity
{
	/**
	 * This activity itself, set in onCreate and used for toasts, string resources, the adapters
	 * and the loading dialog.
	 */
	private Context mContext;
	/**
	 * The "globalvariable" preferences. They hold the device id, type, token, command code and
	 * command name, plus the last saved parameter string for each command code.
	 */
	private SharedPreferences globalVariablesp;
	/**
	 * Loading dialog shown while a send is running; only onPostExecute dismisses it.
	 */
	private Dialog progressDialog;
	
	
	
	
	/**header标题*/
	private TextView TitleText;
	/**返回键图片*/
	private ImageView BackImageView;
	/**保存图片*/
	private ImageView SaveImageView;
	
	
	
	/**
	 * Request handed to SendCommandDAL. DeviceId, DeviceModel, Token and CmdCode are set once in
	 * onCreate, and Params on each save.
	 */
	private SendCommandModel sendCommandModel;
	/**
	 * Replaced in doInBackground. onPostExecute then calls returnState on that same instance, so
	 * the state it reads belongs to the send just made.
	 */
	private SendCommandDAL sendCommandDAL;	
	private ParameterSettingModel parameterSettingModel;
	/**组合参数字符串*/
	private String ParamStr = "";
	
	/**上传间隔时间*/
	private EditText Upload_EditText;
	
	/**推送告警手机号码*/
	private RelativeLayout AlarmPhone_RelativeLayout;
	/**推送告警手机号码*/
	private EditText AlarmPhone_EditText;
	/**推送告警手机号码值*/
	private String AlarmPhone_EditTextStr = "0";
	
	/**计步目标值*/
	private RelativeLayout StepCount_RelativeLayout;
	/**计步目标值*/
	private EditText StepCount_EditText;
	/**计步目标值*/
	private String StepCount_EditTextStr = "0";
	
	
	/**添加好友策略*/
	private RelativeLayout AddFriends_RelativeLayout;
	/**添加好友策略*/
	private CheckBox AddFriends_CheckBox;
	/**添加好友策略值*/
	private String AddFriendsStr = "0";

	
	/**计步开关*/
	private CheckBox StepSwitch_CheckBox;
	/**计步开关值*/
	private String StepSwitchStr = "0";
	
	
	
	/**工作模式*/
	private Spinner WorkingMode_Spinner;
	/**工作模式值*/
	private String WorkingModeStr = "0";
	
	
	/**最大亲情号码数量*/
	private RelativeLayout Love_RelativeLayout;
	/**最大亲情号码数量*/
	private Spinner Love_Spinner;
	/**最大亲情号码数量值*/
	private String LoveStr = "0";
	
	
	/**低电报警*/
	private CheckBox LowPower_CheckBox;
	/**低电报警值*/
	private String LowPowerStr = "0";
	
	/**碰撞求救*/
	private CheckBox CrashCall_CheckBox;
	/**碰撞求救值*/
	private String CrashCallStr = "0";
	
	/**脱落长亮*/
	private RelativeLayout FallOff_RelativeLayout;
	/**脱落长亮*/
	private CheckBox FallOff_CheckBox;
	/**脱落长亮值*/
	private String FallOffStr = "0";
	
	
	/**GPS实时开关*/
	private CheckBox GPS_CheckBox;
	/**GPS实时值*/
	private String GPSStr = "0";
	
	
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parameter_setting_view);
		
		globalVariablesp = getSharedPreferences("globalvariable",MODE_PRIVATE);
		mContext = this;
		
		
		// Created here, but each save builds a new task because an AsyncTask can be executed only
		// once.
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		
		
		
		// DeviceId falls back to -1 when none is stored; the string fields fall back to empty.
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);//设备表流水号
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");//设备类型
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");//访问令牌
		sendCommandModel.CmdCode = globalVariablesp.getString("CmdCode", "");//命令代码
		
		//初始化控件
		getView();	
		// Runs after getView so the listeners are already attached and carry the restored values
		// into the string fields.
		getData(); 
		
	}
	
	
	
	
	/**
	 * Reads the string stored under the current command code with "CmdValue" appended and splits
	 * it on commas. Indexes 0 to 10 follow the same order the save button joins them in. When
	 * nothing is stored, the widgets keep their layout defaults and every value field keeps "0".
	 */
	private void getData()
	{
		//判断本地信息是否为空，为空则默认值
		if(!globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").equals(""))
		{
	        String str[] = globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").split(",");
	        try
			{
	        	//上传间隔时间
	        	if(!"".equals(str[0]))
		        {
	        		// Index 0 is the upload interval; an empty value leaves the field's layout
	        		// text.
	        		Upload_EditText.setText(str[0]);
		        }
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
	        
	        //添加好友策略
	        if("1".equals(str[1]))
			{
	        	// setChecked(true) fires the listener, which sets AddFriendsStr to "1". An
	        	// unchecked box fires nothing, so the field keeps its "0" default.
	        	AddFriends_CheckBox.setChecked(true);
			}
	        else
	        {
	        	AddFriends_CheckBox.setChecked(false);
	        }
	        
	        //计步开关
	        if("1".equals(str[2]))
			{
	        	StepSwitch_CheckBox.setChecked(true);
			}
	        else
	        {
	        	StepSwitch_CheckBox.setChecked(false);
	        }
	        
	        //工作模式
	        try
			{
	        	// A value that is not a number is caught and the spinner keeps its current item. A
	        	// successful selection reaches onItemSelected, which sets WorkingModeStr from the
	        	// position.
	        	int WorkingMode = Integer.parseInt(str[3]);//str工作模式
	        	WorkingMode_Spinner.setSelection(WorkingMode);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
	        
	      //最大亲情号码
	        try
			{
	        	// Same pattern as the working mode. Here the item at each position is labelled
	        	// with that position's number, so "3" selects "3".
	        	int LoveMode = Integer.parseInt(str[4]);//str最大亲情号码
	        	Love_Spinner.setSelection(LoveMode);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
	        
	      //推送告警手机号码
	        if(!"".equals(str[5]))
	        {
	        	AlarmPhone_EditText.setText(str[5]);
	        }
	        
	        //低电报警
	        if("1".equals(str[6]))
			{
	        	LowPower_CheckBox.setChecked(true);
			}
	        else
	        {
	        	LowPower_CheckBox.setChecked(false);
	        }
	        
	        //碰撞求救
	        if("1".equals(str[7]))
			{
	        	CrashCall_CheckBox.setChecked(true);
			}
	        else
	        {
	        	CrashCall_CheckBox.setChecked(false);
	        }
	        
	        //脱落长亮
	        if("1".equals(str[8]))
			{
	        	FallOff_CheckBox.setChecked(true);
			}
	        else
	        {
	        	FallOff_CheckBox.setChecked(false);
	        }
	        
	        //GPS实时开关
	        if("1".equals(str[9]))
			{
	        	GPS_CheckBox.setChecked(true);
			}
	        else
	        {
	        	GPS_CheckBox.setChecked(false);
	        }
	        
	      //计步目标值
	        try
			{
	        	if(!"".equals(str[10]))
		        {
	        		// Index 10 is read inside a try, so a stored string with fewer fields only
	        		// logs the exception.
	        		StepCount_EditText.setText(str[10]);
		        }
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
	        
	    	
			
	        
		}
	}
	
	
	
	
	/**
	 * Returns -1 when the text is not an integer, including values beyond int range, so the 0 to
	 * 60 check rejects it. For example, "abc" gives -1 and the tip toast is shown.
	 */
	private int parseUploadInterval(String text)
	{
		try
		{
			return Integer.parseInt(text);
		}
		catch(NumberFormatException e)
		{
			return -1;
		}
	}
	
	private void getView()
	{
		//加载进度显示
		progressDialog = new ToolsClass().createLoadingDialog(mContext,mContext.getResources().getString(R.string.app_Loding));
		// With cancelling disabled, the back key cannot close the dialog while a send runs, so the
		// empty onCancel below is never reached that way.
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(new OnCancelListener()
		{
			
			@Override
			public void onCancel(DialogInterface dialog)
			{
				
			}
		});
		
		
		//初始化header标题
		BackImageView = (ImageView)findViewById(R.id.main_title_button_left);
        BackImageView.setImageResource(R.drawable.app_back);
    	BackImageView.setVisibility(View.VISIBLE);
    	BackImageView.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// Leaves without sending anything or saving the form.
				finish();
			}
		});
        
        
    	TitleText = (TextView)findViewById(R.id.main_title_textview_left);
        TitleText.setVisibility(View.VISIBLE);
        // The title is the command name stored in preferences, empty if missing.
        TitleText.setText(globalVariablesp.getString("CommandName", ""));
        
        SaveImageView = (ImageView)findViewById(R.id.main_title_button_right);
        SaveImageView.setVisibility(View.VISIBLE);
        SaveImageView.setImageResource(R.drawable.app_tick);
        SaveImageView.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// An empty interval is caught first; an out-of-range interval shows the same tip
				// in the last branch.
				if(Upload_EditText.getText().toString().equals(""))
		    	{	
		    		Toast.makeText(mContext, mContext.getResources().getString(R.string.OrderSet_1209_TimeIntervalTips),Toast.LENGTH_SHORT).show();
		    	}
		    	else if(parseUploadInterval(Upload_EditText.getText().toString()) >=0 && parseUploadInterval(Upload_EditText.getText().toString()) <=60)
		    	{
		    		//组合参数字符串
				    ParamStr = 
				    		Upload_EditText.getText().toString()+","+//上传间隔时间
				    		AddFriendsStr+","+//添加好友策略
				    		StepSwitchStr+","+//计步开关
				    		WorkingModeStr+","+//工作模式
				    		LoveStr+","+//最大亲情号码
				    		AlarmPhone_EditTextStr+","+//推送告警手机号码
				    		LowPowerStr+","+//低电报警
				    		CrashCallStr+","+//碰撞求救
				    		FallOffStr+","+//脱落长亮
				    		GPSStr+","+//GPS实时开关
				    		StepCount_EditTextStr;//计步目标值
				    
				    
				    // Example: with interval "30", add-friends checked, working mode at position 2
				    // and everything else at default, Params is "30,1,0,2,0,0,0,0,0,0,0". These
				    // are eleven fields in the order getData splits them.
				    sendCommandModel.Params = ParamStr;//组合参数
				    
				    // Logs the joined parameters under the tag "HttpURLConnection".
				    Log.i("HttpURLConnection","ParamStr"+ParamStr);
				    
				    // A fresh task and a fresh cached thread pool are created for every accepted
				    // save.
				    asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
			    	asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool());
			    	// Shown right after the task starts; stays up until onPostExecute dismisses
			    	// it.
			    	progressDialog.show(); 
		    	}
		    	else
		    	{
		    		Toast.makeText(mContext, mContext.getResources().getString(R.string.OrderSet_1209_TimeIntervalTips),Toast.LENGTH_SHORT).show();
		    	}
			}
		});
        
        
    	
    	
		
		
		
		
		
		//初始化控件
		Upload_EditText = (EditText)findViewById(R.id.Upload_EditText);
		
		AlarmPhone_RelativeLayout = (RelativeLayout)findViewById(R.id.AlarmPhone_RelativeLayout);
		// The row is hidden, but its widgets are still filled by getData, and its value field
		// still goes into the joined string.
		AlarmPhone_RelativeLayout.setVisibility(View.GONE);
		AlarmPhone_EditText = (EditText)findViewById(R.id.AlarmPhone_EditText);
		
		StepCount_RelativeLayout = (RelativeLayout)findViewById(R.id.StepCount_RelativeLayout);
		StepCount_RelativeLayout.setVisibility(View.GONE);
		StepCount_EditText = (EditText)findViewById(R.id.StepCount_EditText);
		
		AddFriends_RelativeLayout = (RelativeLayout)findViewById(R.id.AddFriends_RelativeLayout);
		AddFriends_RelativeLayout.setVisibility(View.GONE);
		AddFriends_CheckBox = (CheckBox)findViewById(R.id.AddFriends_CheckBox);
		// Keeps AddFriendsStr at "1" or "0", matching the box as the user or getData changes it.
		AddFriends_CheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				if(isChecked)
				{
					AddFriendsStr = "1";
				}
				else
				{
					AddFriendsStr = "0";
				}
			}
		});
		
		StepSwitch_CheckBox = (CheckBox)findViewById(R.id.StepSwitch_CheckBox);
		// Same mapping for the step switch: checked gives "1", unchecked gives "0".
		StepSwitch_CheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				if(isChecked)
				{
					StepSwitchStr = "1";
				}
				else
				{
					StepSwitchStr = "0";
				}
			}
		});
		
		LowPower_CheckBox = (CheckBox)findViewById(R.id.LowPower_CheckBox);
		// Low-power alarm flag, "1" when checked.
		LowPower_CheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				if(isChecked)
				{
					LowPowerStr = "1";
				}
				else
				{
					LowPowerStr = "0";
				}
			}
		});
		
		CrashCall_CheckBox = (CheckBox)findViewById(R.id.CrashCall_CheckBox);
		// Collision call flag, "1" when checked.
		CrashCall_CheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)
			{
				if(isChecked)
				{
					CrashCallStr = "1";
				}
				else
				{
					CrashCallStr = "0";
				}
			}
		});
		
		FallOff_RelativeLayout = (RelativeLayout)findViewById(R.id.FallOff_RelativeLayout);
		// Hidden like the alarm phone row, yet FallOffStr is still sent.
		FallOff_RelativeLayout.setVisibility(View.GONE);
		FallOff_CheckBox = (CheckBox)findViewById(R.id.FallOff_CheckBox);
		FallOff_CheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)
			{
				if(isChecked)
				{
					FallOffStr = "1";
				}
				else
				{
					FallOffStr = "0";
				}
			}
		});
		
		GPS_CheckBox = (CheckBox)findViewById(R.id.GPS_CheckBox);
		// GPS real-time flag, "1" when checked.
		GPS_CheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				if(isChecked)
				{
					GPSStr = "1";
				}
				else
				{
					GPSStr = "0";
				}
			}
		});
		
		//*********************************************************************************************************************
		//工作模式
		//*********************************************************************************************************************
		WorkingMode_Spinner = (Spinner)findViewById(R.id.WorkingMode_Spinner);
		// List order defines the value sent. The selected position (0 to 3) becomes
		// WorkingModeStr, so reordering these entries changes what the device receives.
		List<String> WorkingModeList = new ArrayList<String>();
		
		String str_0 = mContext.getResources().getString(R.string.OrderSet_2752_WorkingMode_0);
		String str_1 = mContext.getResources().getString(R.string.OrderSet_2752_WorkingMode_1);
		String str_2 = mContext.getResources().getString(R.string.OrderSet_2752_WorkingMode_2);
		String str_3 = mContext.getResources().getString(R.string.OrderSet_2752_WorkingMode_3);
		
		WorkingModeList.add(str_0);
		WorkingModeList.add(str_1);
		WorkingModeList.add(str_2);
		WorkingModeList.add(str_3);
		ArrayAdapter<String> WorkingModeAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,WorkingModeList);
		WorkingModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		WorkingMode_Spinner.setAdapter(WorkingModeAdapter);
		
    	//为工作模式Spinner添加监听器
		WorkingMode_Spinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
			{
				try
				{
					// The position is the sent value; for example, the third entry sends "2".
					WorkingModeStr = String.valueOf(position);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
		    }
		    // Leaves WorkingModeStr at its previous value.
		    public void onNothingSelected(AdapterView<?> parent) 
		    {
		              
		    }
		});    	  
		
		
		
		//*********************************************************************************************************************
		//最大亲情号码数量
		//*********************************************************************************************************************
		Love_RelativeLayout = (RelativeLayout)findViewById(R.id.Love_RelativeLayout);
		// The max family-number row is hidden, but LoveStr is still restored and sent.
		Love_RelativeLayout.setVisibility(View.GONE);
		Love_Spinner = (Spinner)findViewById(R.id.Love_Spinner);
		List<String> LoveList = new ArrayList<String>();
		
		// The labels match their positions, so the position sent equals the number shown.
		LoveList.add("0"); LoveList.add("1"); LoveList.add("2");
		LoveList.add("3"); LoveList.add("4"); LoveList.add("5");
		ArrayAdapter<String> LoveListAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,LoveList);
		LoveListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Love_Spinner.setAdapter(LoveListAdapter);
		
    	//为最大亲情号码Spinner添加监听器
		Love_Spinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
			{
				try
				{
					LoveStr = String.valueOf(position);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
		    }
		    public void onNothingSelected(AdapterView<?> parent) 
		    {
		              
		    }
		});  
	}
	
	
	
	/**
	 * Holds the most recently started send task; each save overwrites it.
	 */
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
    /**
     * Runs SendCommand on a background thread. On the main thread it turns the answer and the
     * DAL's state into a toast and, on success, a stored parameter string.
     */
    class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String>
    {
        @Override    
		protected String doInBackground(String... params) 
        {
        	sendCommandDAL = new SendCommandDAL();
        	// This is a blocking call, which is why it runs in doInBackground rather than on the
        	// UI thread.
        	String answer = sendCommandDAL.SendCommand(sendCommandModel);
	        return answer;
        }

		@Override
        protected void onPostExecute(String result)
		{   
        	// The literal "NetworkError" marks a failed request; any other answer means a state
        	// can be read.
        	if(!result.equals("NetworkError"))
        	{
        		// The state comes from the DAL instance assigned in doInBackground, so
        		// doInBackground must run before this point.
        		int state = sendCommandDAL.returnState();
        		if(state==Constant.State_0)//命令发送成功
        		{
        			// On success, the parameter string is also written under the command code plus
        			// "CmdValue", so reopening the screen shows the values just sent.
        			Toast.makeText(mContext,mContext.getResources().getString(R.string.OrderSet_SendSuccess),Toast.LENGTH_LONG).show();
        			//更新本地存储数据
        			globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode", "")+"CmdValue", sendCommandModel.Params).commit();
        			
        		}
        		else if(state==Constant.State_1800)
        		{
        			// States 1800, 1801 and 1802 each have their own message; any other non-zero
        			// state gets the generic failure text.
        			Toast.makeText(mContext,mContext.getResources().getString(R.string.app_State_1800),Toast.LENGTH_SHORT).show();
        			
        		}
        		else if(state==Constant.State_1801)
        		{
        			Toast.makeText(mContext,mContext.getResources().getString(R.string.app_State_1801),Toast.LENGTH_SHORT).show();
        			
        		}
        		else if(state==Constant.State_1802)
        		{
        			Toast.makeText(mContext,mContext.getResources().getString(R.string.app_State_1802),Toast.LENGTH_SHORT).show();
        			
        		}
        		else
        		{
        			Toast.makeText(mContext,mContext.getResources().getString(R.string.OrderSet_SendFailure),Toast.LENGTH_SHORT).show();
        			
        		}
        	}
        	else
        	{
        		Toast.makeText(mContext,mContext.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
        		
        	}
        	// Dismissed in every branch, which re-enables the screen after each send.
        	progressDialog.dismiss();
        	
        }
	}
	
	
}
