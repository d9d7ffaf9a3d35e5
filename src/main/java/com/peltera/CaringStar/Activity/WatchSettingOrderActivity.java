/*
 * Lets the user edit three groups of eight start and end times for a watch command, then send them
 * to the device. The values start from the last successful send, stored in SharedPreferences under
 * the current "CmdCode" plus "CmdValue", and getData parses that string into bbaPeriodModelList.
 * The three day tabs set selectPosition, which picks which group's sixteen times are shown.
 * TimePickerFragment writes each picked time into that group and its TextView. The send button
 * joins all groups into one comma-separated string, prefixed with a switch value for codes 1703
 * and 1512, and sends it on an AsyncTask that saves the string only when the reply state is
 * State_0.
 */
package com.peltera.CaringStar.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.BBAPeriodModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * Lifecycle order matters: onCreate builds the model list in getData before getView reads it, and
 * onDestroy cancels any pending send so no result is delivered after the screen closes.
 */
public class WatchSettingOrderActivity extends BaseActivity{
	//获取全局变量
	private SharedPreferences globalVariablesp;
	/**
	 * Same object as this; kept so anonymous listeners and the inner AsyncTask can build dialogs,
	 * resources and toasts without qualifying the outer class.
	 */
	private Context context;
	
	private ImageView BackBtn;
	private TextView TitleText;
	
	/**
	 * The three day tabs map to selectPosition 0, 1 and 2 and so to the same indices in
	 * bbaPeriodModelList.
	 */
	private TextView Weekdays_TextView;//工作日
	private TextView Saturday_TextView;//周六
	private TextView Sunday_TextView;//周日
	
	/**
	 * The sixteen time fields are shared by all three groups; setView refills them from the
	 * selected group each time a tab is chosen.
	 */
	private TextView Period1StarTime_TextView;
    private TextView Period1EndTime_TextView;

    private TextView Period2StarTime_TextView;
    private TextView Period2EndTime_TextView;

    private TextView Period3StarTime_TextView;
    private TextView Period3EndTime_TextView;
    
    private TextView Period4StarTime_TextView;
    private TextView Period4EndTime_TextView;

    private TextView Period5StarTime_TextView;
    private TextView Period5EndTime_TextView;
    
    private TextView Period6StarTime_TextView;
    private TextView Period6EndTime_TextView;

    private TextView Period7StarTime_TextView;
    private TextView Period7EndTime_TextView;

    private TextView Period8StarTime_TextView;
    private TextView Period8EndTime_TextView;
    
    //开关
    private LinearLayout Switch_LinearLayout;
    /**
     * Only read when sending for codes 1703 or 1512, where its state becomes the leading "1" or
     * "0" of the command string.
     */
    private CheckBox Switch_CheckBox;
    
    //隐身时段
    private LinearLayout StealthPeriod_LinearLayout;
    /**
     * Builds and sends the command string for all three groups at once, not just the group
     * currently shown.
     */
    private Button StealthPeriod_Btn;
    
    //上传的实体类
  	private SendCommandModel watchSettingModel;
  	
    //异步发送命令（Thinkrace协议）
  	private AsyncSendCommandToDevices_Peltera asyncTaskSendCommandToDevices;
  	/**
  	 * Spinner shown while a send runs; cancelling it also cancels the AsyncTask, so onPostExecute
  	 * does not run and the dialog is not dismissed twice.
  	 */
  	private ProgressDialog progressDialog;
  	/**
  	 * Replaced with a fresh instance on every background send, so returnState in onPostExecute
  	 * reads the state of the call that just finished.
  	 */
  	private SendCommandDAL sendCommandDAL;
  	/**
  	 * Always holds exactly three entries after getData, with DateType "0", "1" and "2", so index 0
  	 * to 2 lookups in setView and onTimeSet are in range.
  	 */
  	private ArrayList<BBAPeriodModel> bbaPeriodModelList;
  	
  	/**
  	 * First field of the stored string for codes 1703 and 1512; stays "0" when nothing is stored,
  	 * leaving the checkbox unchecked.
  	 */
  	private String SwitchStr = "0";
  	/**
  	 * Index of the group being edited; read by TimePickerFragment through the activity to decide
  	 * which model entry receives a picked time.
  	 */
  	private int selectPosition = 0;
  	/**
  	 * Holds the params of the latest send so onPostExecute can store exactly what was sent once
  	 * the device accepts it.
  	 */
  	private String ParamsStr = "";

	/**
	 * Reads device id, model and token from the shared preferences into the model sent with every
	 * command, then loads the stored values and wires the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.watch_settingorder_view);
		
		//获取全局变量
		globalVariablesp = this.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		// Assigned before getView, which builds the ProgressDialog from it.
		context = this;
		
		// This first instance is never executed; it exists so the cancel calls in the dialog
		// listener, the send button and onDestroy have a non-null target before any send.
		asyncTaskSendCommandToDevices = new AsyncSendCommandToDevices_Peltera();
    	sendCommandDAL = new SendCommandDAL();
    	
    	watchSettingModel = new SendCommandModel();
    	// A missing "DeviceID" leaves -1 in the model; the empty-string defaults below apply the
    	// same way to model type and token.
    	watchSettingModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
    	watchSettingModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
    	watchSettingModel.Token = globalVariablesp.getString("Access_Token", "");
    
    	// Must be created before getData, which fills it, and getData must run before getView,
    	// whose final setView call and switch setup read the list and SwitchStr.
    	bbaPeriodModelList = new ArrayList<BBAPeriodModel>();
		
		//获取参数数据
		getData();
		//获取控件
		getView();
	}
	
	/**
	 * 获取参数数据集合
	 * SwitchStr 开关
	 */
	public void getData() {
		
		//添加三组时段（工作日、周六、周日）
    	for(int j=0;j<3;j++) 
		{
    		// DateType is the group's marker in the command string: "0" for weekdays, "1" for
    		// Saturday (or weekend for 1512), "2" for Sunday.
    		BBAPeriodModel bbaPeriodModel = new BBAPeriodModel();
    		switch(j) {
				case 0: bbaPeriodModel.DateType= "0"; break;
				case 1: bbaPeriodModel.DateType= "1"; break;
				case 2: bbaPeriodModel.DateType= "2"; break;
			}
    		// Added in order, so list index and DateType value always match.
    		bbaPeriodModelList.add(bbaPeriodModel);
		}
		
		// The key is built from the current command code, so each command keeps its own last-sent
		// value; with nothing stored the groups keep their default times.
		if(!globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").equals("")) 
		{
			// Split on commas gives the same layout the send button builds: for 1703 and 1512 a
			// switch field, then for each group a DateType followed by sixteen times.
			String[] numberStr = globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").split(",");
			// Codes 1703 and 1512 shift every index by one because of the leading switch field, so
			// both branches must stay in step with the prefix added at send time.
			if(globalVariablesp.getString("CmdCode", "").equals("1703") || globalVariablesp.getString("CmdCode", "").equals("1512")) 
			{
				// Read without a guard, so a stored value for these codes is expected to have at
				// least one field; split of a non-empty string always gives one.
				SwitchStr = numberStr[0];
				
				// Index 1 is skipped because it is the first group's DateType. Each field sits in
				// its own try so a shorter stored string fills what it can and leaves later fields
				// at their defaults.
				try { bbaPeriodModelList.get(0).Period1StarTime = numberStr[2]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period1EndTime = numberStr[3]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period2StarTime = numberStr[4]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period2EndTime = numberStr[5]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period3StarTime = numberStr[6]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period3EndTime = numberStr[7]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period4StarTime = numberStr[8]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period4EndTime = numberStr[9]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period5StarTime = numberStr[10]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period5EndTime = numberStr[11]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period6StarTime = numberStr[12]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period6EndTime = numberStr[13]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period7StarTime = numberStr[14]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period7EndTime = numberStr[15]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period8StarTime = numberStr[16]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period8EndTime = numberStr[17]; }catch (Exception e) { }
				
				// Group two starts at index 19: switch at 0, DateType at 1, times 2 to 17, then
				// this group's DateType at 18.
				try { bbaPeriodModelList.get(1).Period1StarTime = numberStr[19]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period1EndTime = numberStr[20]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period2StarTime = numberStr[21]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period2EndTime = numberStr[22]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period3StarTime = numberStr[23]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period3EndTime = numberStr[24]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period4StarTime = numberStr[25]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period4EndTime = numberStr[26]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period5StarTime = numberStr[27]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period5EndTime = numberStr[28]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period6StarTime = numberStr[29]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period6EndTime = numberStr[30]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period7StarTime = numberStr[31]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period7EndTime = numberStr[32]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period8StarTime = numberStr[33]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period8EndTime = numberStr[34]; }catch (Exception e) { }
				
				// Group three starts at 36, after its DateType at 35, so the last time is index 51
				// and a complete string has 52 fields.
				try { bbaPeriodModelList.get(2).Period1StarTime = numberStr[36]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period1EndTime = numberStr[37]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period2StarTime = numberStr[38]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period2EndTime = numberStr[39]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period3StarTime = numberStr[40]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period3EndTime = numberStr[41]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period4StarTime = numberStr[42]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period4EndTime = numberStr[43]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period5StarTime = numberStr[44]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period5EndTime = numberStr[45]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period6StarTime = numberStr[46]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period6EndTime = numberStr[47]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period7StarTime = numberStr[48]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period7EndTime = numberStr[49]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period8StarTime = numberStr[50]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period8EndTime = numberStr[51]; }catch (Exception e) { }
			} else
			{
				// Without a switch field the first DateType is index 0, so group one's times are 1
				// to 16.
				try { bbaPeriodModelList.get(0).Period1StarTime = numberStr[1]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period1EndTime = numberStr[2]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period2StarTime = numberStr[3]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period2EndTime = numberStr[4]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period3StarTime = numberStr[5]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period3EndTime = numberStr[6]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period4StarTime = numberStr[7]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period4EndTime = numberStr[8]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period5StarTime = numberStr[9]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period5EndTime = numberStr[10]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period6StarTime = numberStr[11]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period6EndTime = numberStr[12]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period7StarTime = numberStr[13]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period7EndTime = numberStr[14]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period8StarTime = numberStr[15]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(0).Period8EndTime = numberStr[16]; }catch (Exception e) { }
				
				// Index 17 is group two's DateType, so its times run from 18 to 33.
				try { bbaPeriodModelList.get(1).Period1StarTime = numberStr[18]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period1EndTime = numberStr[19]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period2StarTime = numberStr[20]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period2EndTime = numberStr[21]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period3StarTime = numberStr[22]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period3EndTime = numberStr[23]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period4StarTime = numberStr[24]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period4EndTime = numberStr[25]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period5StarTime = numberStr[26]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period5EndTime = numberStr[27]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period6StarTime = numberStr[28]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period6EndTime = numberStr[29]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period7StarTime = numberStr[30]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period7EndTime = numberStr[31]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period8StarTime = numberStr[32]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(1).Period8EndTime = numberStr[33]; }catch (Exception e) { }
				
				// Index 34 is group three's DateType, giving times 35 to 50 and 51 fields in
				// total.
				try { bbaPeriodModelList.get(2).Period1StarTime = numberStr[35]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period1EndTime = numberStr[36]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period2StarTime = numberStr[37]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period2EndTime = numberStr[38]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period3StarTime = numberStr[39]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period3EndTime = numberStr[40]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period4StarTime = numberStr[41]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period4EndTime = numberStr[42]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period5StarTime = numberStr[43]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period5EndTime = numberStr[44]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period6StarTime = numberStr[45]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period6EndTime = numberStr[46]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period7StarTime = numberStr[47]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period7EndTime = numberStr[48]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period8StarTime = numberStr[49]; }catch (Exception e) { }
				try { bbaPeriodModelList.get(2).Period8EndTime = numberStr[50]; }catch (Exception e) { }
			}
		}
	}
	
	//获取控件方法
	public void getView() {
		
		// Created before any button can be pressed; the send button only updates its message and
		// shows it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	  	progressDialog.setMessage(context.getResources().getString(R.string.app_Loding));
	  	// Back-press cancels the dialog, and the listener below turns that into cancelling the
	  	// running send.
	  	progressDialog.setCancelable(true);
	  	progressDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            	// cancel(true) may interrupt the background thread; a cancelled task skips
            	// onPostExecute, so no toast or save follows.
            	asyncTaskSendCommandToDevices.cancel(true);
            }
        });
	  	
    	// The title shows the stored "CommandName" and is blank when none is stored.
    	TitleText = (TextView)findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(globalVariablesp.getString("CommandName", ""));
		
    	// 返回按钮
		BackBtn = (ImageView) findViewById(R.id.main_title_button_left);
		// Closing the screen drops any unsent edits, since the model list lives only in this
		// activity.
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.app_back);
		BackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Each tab only changes selectPosition and redraws; edits made on the previous tab stay in
		// its model entry.
		Weekdays_TextView = (TextView) findViewById(R.id.Weekdays_TextView);
		Weekdays_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPosition = 0;
				setView(selectPosition);
			}
		});
		
		Saturday_TextView = (TextView) findViewById(R.id.Saturday_TextView);
		Saturday_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPosition = 1;
				setView(selectPosition);
			}
		});
		
		Sunday_TextView = (TextView) findViewById(R.id.Sunday_TextView);
		//1512 只分工作日和周末，隐藏周日
		if(globalVariablesp.getString("CmdCode", "").equals("1512")) {
			// For 1512 the first two tabs are relabelled for weekdays and weekend and Sunday is
			// hidden, but the send button still appends all three groups, Sunday included.
			Sunday_TextView.setVisibility(View.GONE);
			Weekdays_TextView.setText(getResources().getString(R.string.OrderSet_1512_Weekdays));
			Saturday_TextView.setText(getResources().getString(R.string.OrderSet_1512_Weekend));
		}
		// Listener is attached even when hidden, so the tab set stays index-complete for setView.
		Sunday_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPosition = 2;
				setView(selectPosition);
			}
		});
		
		// All sixteen time fields share one pattern: the current text seeds the picker and the
		// TextView tells onTimeSet which model field to update.
		Period1StarTime_TextView = (TextView) findViewById(R.id.Period1StarTime_TextView);
		Period1StarTime_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the shown text, so the picker opens at the field's current time or at the
				// current clock time when the field is empty.
				showTimePickerFragment(Period1StarTime_TextView.getText().toString(), Period1StarTime_TextView);
			}
		});
		
		Period1EndTime_TextView = (TextView) findViewById(R.id.Period1EndTime_TextView);
		Period1EndTime_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period1EndTime_TextView.getText().toString(), Period1EndTime_TextView);
			}
		});
		
		Period2StarTime_TextView = (TextView) findViewById(R.id.Period2StarTime_TextView);
		Period2StarTime_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period2StarTime_TextView.getText().toString(), Period2StarTime_TextView);
			}
		});
		
		Period2EndTime_TextView = (TextView) findViewById(R.id.Period2EndTime_TextView);
		Period2EndTime_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period2EndTime_TextView.getText().toString(), Period2EndTime_TextView);
			}
		});
		
		Period3StarTime_TextView = (TextView) findViewById(R.id.Period3StarTime_TextView);
		Period3StarTime_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period3StarTime_TextView.getText().toString(), Period3StarTime_TextView);
			}
		});
		
		Period3EndTime_TextView = (TextView) findViewById(R.id.Period3EndTime_TextView);
		Period3EndTime_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period3EndTime_TextView.getText().toString(), Period3EndTime_TextView);
			}
		});
		
		Period4StarTime_TextView = (TextView) findViewById(R.id.Period4StarTime_TextView);
		Period4StarTime_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period4StarTime_TextView.getText().toString(), Period4StarTime_TextView);
			}
		});
		
		Period4EndTime_TextView = (TextView) findViewById(R.id.Period4EndTime_TextView);
		Period4EndTime_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period4EndTime_TextView.getText().toString(), Period4EndTime_TextView);
			}
		});
		
		Period5StarTime_TextView = (TextView) findViewById(R.id.Period5StarTime_TextView);
		Period5StarTime_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period5StarTime_TextView.getText().toString(), Period5StarTime_TextView);
			}
		});
		
		Period5EndTime_TextView = (TextView) findViewById(R.id.Period5EndTime_TextView);
		Period5EndTime_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period5EndTime_TextView.getText().toString(), Period5EndTime_TextView);
			}
		});
		
		Period6StarTime_TextView = (TextView) findViewById(R.id.Period6StarTime_TextView);
		Period6StarTime_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period6StarTime_TextView.getText().toString(), Period6StarTime_TextView);
			}
		});
		
		Period6EndTime_TextView = (TextView) findViewById(R.id.Period6EndTime_TextView);
		Period6EndTime_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period6EndTime_TextView.getText().toString(), Period6EndTime_TextView);
			}
		});
		
		Period7StarTime_TextView = (TextView) findViewById(R.id.Period7StarTime_TextView);
		Period7StarTime_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period7StarTime_TextView.getText().toString(), Period7StarTime_TextView);
			}
		});
		
		Period7EndTime_TextView = (TextView) findViewById(R.id.Period7EndTime_TextView);
		Period7EndTime_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period7EndTime_TextView.getText().toString(), Period7EndTime_TextView);
			}
		});
		
		Period8StarTime_TextView = (TextView) findViewById(R.id.Period8StarTime_TextView);
		Period8StarTime_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period8StarTime_TextView.getText().toString(), Period8StarTime_TextView);
			}
		});
		
		Period8EndTime_TextView = (TextView) findViewById(R.id.Period8EndTime_TextView);
		Period8EndTime_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period8EndTime_TextView.getText().toString(), Period8EndTime_TextView);
			}
		});
		
		/**
		 * 发送时段命令：每组为日期类型加8个时段的开始、结束时间，三组以逗号连接；
		 * 1703、1512 在最前面加开关值
		 */
		StealthPeriod_Btn = (Button) findViewById(R.id.StealthPeriod_Btn);
		// Example: with times t1..t16 per group the string is
		// "0,t1,...,t16,1,t1,...,t16,2,t1,...,t16", 51 fields, or 52 once the switch prefix is
		// added.
		StealthPeriod_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops an unfinished earlier send so its result cannot be reported or saved after
				// this newer one.
				try { asyncTaskSendCommandToDevices.cancel(true); } catch (Exception e) { }
				String orderStr = "";
				// Groups are joined in list order, so DateType values appear as 0, 1, 2 in the
				// string, matching the indices getData expects.
				for(int i=0;i<bbaPeriodModelList.size();i++) 
				{
					// The first DateType starts the string so no leading comma is produced.
					if(i==0) {
						orderStr = bbaPeriodModelList.get(i).DateType;
					}else {
						orderStr += "," + bbaPeriodModelList.get(i).DateType;
					}
					// All sixteen fields are written in fixed order, start then end for periods
					// one to eight; getData reads them back with the same offsets.
					orderStr += "," + bbaPeriodModelList.get(i).Period1StarTime +
								"," + bbaPeriodModelList.get(i).Period1EndTime +
								"," + bbaPeriodModelList.get(i).Period2StarTime +
								"," + bbaPeriodModelList.get(i).Period2EndTime +
								"," + bbaPeriodModelList.get(i).Period3StarTime +
								"," + bbaPeriodModelList.get(i).Period3EndTime +
								"," + bbaPeriodModelList.get(i).Period4StarTime +
								"," + bbaPeriodModelList.get(i).Period4EndTime +
								"," + bbaPeriodModelList.get(i).Period5StarTime +
								"," + bbaPeriodModelList.get(i).Period5EndTime +
								"," + bbaPeriodModelList.get(i).Period6StarTime +
								"," + bbaPeriodModelList.get(i).Period6EndTime +
								"," + bbaPeriodModelList.get(i).Period7StarTime +
								"," + bbaPeriodModelList.get(i).Period7EndTime +
								"," + bbaPeriodModelList.get(i).Period8StarTime +
								"," + bbaPeriodModelList.get(i).Period8EndTime;
				}
				// The switch is prepended last so it lands at index 0, which is where getData
				// reads SwitchStr from.
				if(globalVariablesp.getString("CmdCode", "").equals("1703") || globalVariablesp.getString("CmdCode", "").equals("1512")) 
				{
					if(Switch_CheckBox.isChecked()) 
					{
						orderStr = "1," + orderStr;
					}else 
					{
						orderStr = "0," + orderStr;
					}
				}
				
				// A new task is needed for each send because an AsyncTask instance can be executed
				// only once.
				asyncTaskSendCommandToDevices = new AsyncSendCommandToDevices_Peltera();
				// executeOnExecutor with a cached thread pool runs this task on its own thread
				// instead of the default serial executor; params are the command code and the
				// built string.
				asyncTaskSendCommandToDevices.executeOnExecutor(Executors.newCachedThreadPool(),globalVariablesp.getString("CmdCode", ""),
						orderStr);
				// Message is reset before showing, since the same dialog object is reused across
				// sends.
				progressDialog.setMessage(context.getResources().getString(R.string.app_Loding));
				progressDialog.show();
			}
		});
		
		//开关按钮
		Switch_LinearLayout = (LinearLayout) findViewById(R.id.Switch_LinearLayout);
		// Looked up here and not earlier, so the send listener reads it only at click time, after
		// this assignment has run.
		Switch_CheckBox = (CheckBox) findViewById(R.id.Switch_CheckBox);
		//1703、1512 显示开关
		if(globalVariablesp.getString("CmdCode", "").equals("1703") || globalVariablesp.getString("CmdCode", "").equals("1512")) 
		{
			// Only these codes show the switch; its checked state is restored from SwitchStr
			// parsed in getData.
			Switch_LinearLayout.setVisibility(View.VISIBLE);
			if(SwitchStr.equals("1")) {
				Switch_CheckBox.setChecked(true);
			} else {
				Switch_CheckBox.setChecked(false);
			}
		}
		
		//每天8时段
		StealthPeriod_LinearLayout = (LinearLayout) findViewById(R.id.StealthPeriod_LinearLayout);
		// The period area is shown for every command code on this screen.
		StealthPeriod_LinearLayout.setVisibility(View.VISIBLE);
		
		// Starts on the first tab; setView repeats this highlight and fills the fields from group
		// 0.
		Weekdays_TextView.setBackgroundColor(getResources().getColor(R.color.Color_Blue_Deep));
		Saturday_TextView.setBackgroundColor(getResources().getColor(R.color.Color_White));
		Sunday_TextView.setBackgroundColor(getResources().getColor(R.color.Color_White));
		// selectPosition is 0 here, so the weekdays group is displayed first.
		setView(selectPosition);
	}
	
	//显示时间
	public void setView(int mark) 
	{
		// mark must be 0, 1 or 2; other values change no highlight and the list lookups below
		// would fail on the three-entry list.
		switch (mark) 
		{
		case 0:
			Weekdays_TextView.setBackgroundColor(getResources().getColor(R.color.Color_Blue_Deep));
			Saturday_TextView.setBackgroundColor(getResources().getColor(R.color.Color_White));
			Sunday_TextView.setBackgroundColor(getResources().getColor(R.color.Color_White));
			break;

		case 1:
			Weekdays_TextView.setBackgroundColor(getResources().getColor(R.color.Color_White));
			Saturday_TextView.setBackgroundColor(getResources().getColor(R.color.Color_Blue_Deep));
			Sunday_TextView.setBackgroundColor(getResources().getColor(R.color.Color_White));
			break;
			
		case 2:
			Weekdays_TextView.setBackgroundColor(getResources().getColor(R.color.Color_White));
			Saturday_TextView.setBackgroundColor(getResources().getColor(R.color.Color_White));
			Sunday_TextView.setBackgroundColor(getResources().getColor(R.color.Color_Blue_Deep));
			break;
		}
		
		// Fields are refilled from the model every time, so the TextViews never hold state that
		// the model lacks.
		Period1StarTime_TextView.setText(bbaPeriodModelList.get(mark).Period1StarTime);
    	Period1EndTime_TextView.setText(bbaPeriodModelList.get(mark).Period1EndTime);
	
	    Period2StarTime_TextView.setText(bbaPeriodModelList.get(mark).Period2StarTime);
	    Period2EndTime_TextView.setText(bbaPeriodModelList.get(mark).Period2EndTime);
	    
	    Period3StarTime_TextView.setText(bbaPeriodModelList.get(mark).Period3StarTime);
	    Period3EndTime_TextView.setText(bbaPeriodModelList.get(mark).Period3EndTime);
    	
    	Period4StarTime_TextView.setText(bbaPeriodModelList.get(mark).Period4StarTime);
    	Period4EndTime_TextView.setText(bbaPeriodModelList.get(mark).Period4EndTime);
    	
	    Period5StarTime_TextView.setText(bbaPeriodModelList.get(mark).Period5StarTime);
	    Period5EndTime_TextView.setText(bbaPeriodModelList.get(mark).Period5EndTime);
	    
	    Period6StarTime_TextView.setText(bbaPeriodModelList.get(mark).Period6StarTime);
	    Period6EndTime_TextView.setText(bbaPeriodModelList.get(mark).Period6EndTime);
    	
    	Period7StarTime_TextView.setText(bbaPeriodModelList.get(mark).Period7StarTime);
    	Period7EndTime_TextView.setText(bbaPeriodModelList.get(mark).Period7EndTime);
    	
	    Period8StarTime_TextView.setText(bbaPeriodModelList.get(mark).Period8StarTime);
	    Period8EndTime_TextView.setText(bbaPeriodModelList.get(mark).Period8EndTime);
	}

	// 选择启用时间
	public void showTimePickerFragment(String timeStr, TextView textView) {
		// An empty field opens the picker at the current local time taken from
		// android.text.format.Time.
		if(timeStr.equals("")) 
		{
			Time t = new Time();
			t.setToNow(); // 取得系统时间。
			int hour = t.hour;
			int minute = t.minute;
			
			TimePickerFragment timePickerFragment = new TimePickerFragment( hour, minute, textView);
			// Each open creates a new fragment; the same tag is used for every field.
			timePickerFragment.show(getFragmentManager(), "startTimePickerFragment");
		}else {
			// Non-empty text is expected as "HH:mm"; for "07:30" split gives "07" and "30", parsed
			// to hour 7 and minute 30.
			int hour = Integer.valueOf(timeStr.split(":")[0]);
			int minute = Integer.valueOf(timeStr.split(":")[1]);
			
			TimePickerFragment timePickerFragment = new TimePickerFragment(hour, minute , textView);
			timePickerFragment.show(getFragmentManager(), "startTimePickerFragment");
		}
	}
	
	/**
	 * 选择时间
	 */
	@SuppressLint("ValidFragment")
	public static class TimePickerFragment extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {

		/**
		 * Initial picker time, set by the three-argument constructor; only the TextView id is also
		 * kept in the arguments bundle.
		 */
		int thisHour;
		int thisMinute;
		TextView thisTextView;
		/**
		 * Used when the system recreates the fragment; thisTextView is then null and onTimeSet
		 * finds the view again by its stored id.
		 */
		public TimePickerFragment() {}
		
		/**
		 * Keeps a direct TextView reference for the normal case and puts its id in the arguments
		 * so a recreated fragment can still reach the view.
		 */
		public TimePickerFragment(int hour, int minute, TextView textView) {
			thisHour = hour;
			thisMinute = minute;
			
			thisTextView = textView;
			// Arguments must be set before getArguments is called on the next line, which would
			// otherwise return null.
			setArguments(new Bundle());
			getArguments().putInt("textViewId", textView.getId());
		}

		/**
		 * Builds a 24-hour TimePickerDialog starting at the given hour and minute, with this
		 * fragment receiving the chosen time.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new TimePickerDialog(getActivity(), this, thisHour, thisMinute, true);
		}

		// 当选择完时间后执行,修改文字显示
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// The fragment is only shown from this activity, so the cast gives access to
			// selectPosition and bbaPeriodModelList.
			WatchSettingOrderActivity activity = (WatchSettingOrderActivity) getActivity();
			// After recreation the view reference is lost, so it is looked up in the current
			// activity by the saved id.
			if (thisTextView == null) {
				thisTextView = (TextView) activity.findViewById(getArguments().getInt("textViewId"));
			}
			
			// Hours and minutes are zero-padded to two digits: hour 7 and minute 5 become "07:05",
			// the same format showTimePickerFragment splits on ':'.
			String strHour = "";
			if (hourOfDay < 10) {
				strHour = "0" + hourOfDay;
			} else {
				strHour = "" + hourOfDay;
			}

			String strMinute = "";
			if (minute < 10) {
				strMinute = "0" + minute;
			} else {
				strMinute = "" + minute;
			}
			
			// The time goes into the group of the tab selected when the picker closes, and the
			// view id picks which of the sixteen fields gets it.
			if(activity.selectPosition==0) 
			{
				// Ids are compared against the fixed layout ids; a TextView with any other id
				// updates no model field but still gets its text set below.
				if(thisTextView.getId() == R.id.Period1StarTime_TextView) 
    			{
					activity.bbaPeriodModelList.get(0).Period1StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period1EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(0).Period1EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period2StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(0).Period2StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period2EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(0).Period2EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period3StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(0).Period3StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period3EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(0).Period3EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period4StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(0).Period4StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period4EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(0).Period4EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period5StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(0).Period5StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period5EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(0).Period5EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period6StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(0).Period6StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period6EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(0).Period6EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period7StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(0).Period7StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period7EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(0).Period7EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period8StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(0).Period8StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period8EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(0).Period8EndTime = strHour + ":" + strMinute;
    			}
			}else if(activity.selectPosition == 1)
			{
				if(thisTextView.getId() == R.id.Period1StarTime_TextView) 
    			{
					activity.bbaPeriodModelList.get(1).Period1StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period1EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(1).Period1EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period2StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(1).Period2StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period2EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(1).Period2EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period3StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(1).Period3StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period3EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(1).Period3EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period4StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(1).Period4StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period4EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(1).Period4EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period5StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(1).Period5StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period5EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(1).Period5EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period6StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(1).Period6StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period6EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(1).Period6EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period7StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(1).Period7StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period7EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(1).Period7EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period8StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(1).Period8StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period8EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(1).Period8EndTime = strHour + ":" + strMinute;
    			}
			}else if(activity.selectPosition == 2)
			{
				if(thisTextView.getId() == R.id.Period1StarTime_TextView) 
    			{
					activity.bbaPeriodModelList.get(2).Period1StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period1EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(2).Period1EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period2StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(2).Period2StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period2EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(2).Period2EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period3StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(2).Period3StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period3EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(2).Period3EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period4StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(2).Period4StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period4EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(2).Period4EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period5StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(2).Period5StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period5EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(2).Period5EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period6StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(2).Period6StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period6EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(2).Period6EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period7StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(2).Period7StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period7EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(2).Period7EndTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period8StarTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(2).Period8StarTime = strHour + ":" + strMinute;
    			}else if(thisTextView.getId() == R.id.Period8EndTime_TextView) 
    			{
    				activity.bbaPeriodModelList.get(2).Period8EndTime = strHour + ":" + strMinute;
    			}
			}
			// Updating the TextView too keeps the screen matching the model without a full setView
			// redraw.
			thisTextView.setText(strHour + ":" + strMinute);
		}
	    
	}
	
	//异步发送命令（Thinkrace协议）
  	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String>
  	{
  		/**
  		 * Runs off the main thread; params[0] is the command code and params[1] the built string,
  		 * written into the shared model before the send.
  		 */
  		@Override
  		protected String doInBackground(String... params) {
  			// watchSettingModel already holds device id, model and token from onCreate, so only
  			// the command fields change per send.
  			watchSettingModel.CmdCode = params[0];
  			ParamsStr = params[1];
  			watchSettingModel.Params = params[1];
  			// Fresh DAL per call so the state read in onPostExecute comes from this request.
  			sendCommandDAL = new SendCommandDAL();
  			return sendCommandDAL.SendCommand(watchSettingModel);
  		}
  		
  		/**
  		 * Runs on the main thread; "NetworkError" from SendCommand means no state is read and a
  		 * network toast is shown.
  		 */
  		@Override
  		protected void onPostExecute(String result) 
   		{
  			// Any other result is treated as a reply, and the outcome is decided by returnState,
  			// not by the result text.
  			if(!result.equals("NetworkError")) 
  			{
  				// State_0 is success; State_1800 and State_1801 have their own messages and every
  				// other state shows a generic failure.
  				int state = sendCommandDAL.returnState();
  				
  				if(state == Constant.State_0)
  				{
  					// Toast duration 1 is LENGTH_LONG for success; the error toasts below use 0,
  					// LENGTH_SHORT.
  					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), 1).show();
  					// Saving only on success means the next visit reloads what the device
  					// accepted; commit writes synchronously under the same key getData reads.
  					globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode", "")+"CmdValue", ParamsStr).commit();
  				}else if(state == Constant.State_1800)
  				{
    	  			Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), 0).show();
    	  		}else if(state == Constant.State_1801)
   	  			{
     	  			Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), 0).show();
     	  		}else 
				{
   					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), 0).show();
   				}
  				
  			}else {
 	  			Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), 0).show();
 	  		}
  			// Dismissed for every outcome, including network errors, so the spinner never stays
  			// after a finished send.
  			progressDialog.dismiss();
  		}
  	}
  	
  	/**
  	 * Adds nothing beyond the base class; edits are not saved on pause.
  	 */
  	@Override
  	protected void onPause() {
  		super.onPause();
  	}
  	
  	/**
  	 * Cancels the current task before teardown so onPostExecute does not touch the destroyed
  	 * activity's dialog or context.
  	 */
  	@Override
  	protected void onDestroy() {
  		// Safe to call even if no send ran, since onCreate always creates an instance.
  		asyncTaskSendCommandToDevices.cancel(true); 
  		super.onDestroy();
  	}
	
  	/**
  	 * Adds nothing beyond the base class; the screen is not refreshed from storage on resume.
  	 */
  	@Override
  	protected void onResume() {
  		super.onResume();
  	}
}
