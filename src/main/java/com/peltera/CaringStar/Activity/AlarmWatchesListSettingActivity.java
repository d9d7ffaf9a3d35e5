/*
 * Edits one alarm entry in a list of alarms that is kept as a single string in the
 * "globalvariable" preferences under the current command code, then sends the whole rebuilt list
 * to the device. onCreate reads the device id, model, token, clickMark and selectPosition from
 * preferences. getView wires the widgets, and their listeners write straight into the entry at
 * selectPosition. getData then parses the stored string into AlarmWatchesListModelList and either
 * appends a new entry (clickMark 1) or loads the chosen entry into the widgets (clickMark 2).
 * Submit checks the entry and starts AsyncSendCommandToDevices_Peltera, which serializes every
 * entry; on success it saves the string back and finishes the activity.
 */
package com.peltera.CaringStar.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.AlarmWatchesListModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Executors;

public class AlarmWatchesListSettingActivity extends BaseActivity{
	private RelativeLayout WatchRepeat_RelativeLayout,ClockName_RelativeLayout,
			AlarmWatchSetting_Once,AlarmWatchSetting_EveryDay;
	private LinearLayout Custom_LinearLayout;
	private TextView StarTime_TextView,RepeatLaw_TextView,
			Week1_TextView,Week2_TextView,Week3_TextView,
			Week4_TextView,Week5_TextView,Week6_TextView,
			Week7_TextView,Weekdays_TextView,Weekend_TextView,
			TitleText,CurrentVolumeText;
	private EditText Clock_Name;
	private Button Submit_Button;
	private ImageView BackImageView;
	private CheckBox alarmWatchSettingCustomCheck,alarmWatchSettingOnceCheck,
			alarmWatchSettingEveryDayCheck;
	private RadioGroup TipsType_RadioGroup;
	private RadioButton TipsType_RadioButton0,TipsType_RadioButton1,TipsType_RadioButton2;
	private RelativeLayout TipsType_RelativeLayout,StarTime_RelativeLayout,
			RepeatLaw_RelativeLayout,ClockVolume_RelativeLayout;
	private SeekBar Volume_SeekBar;
	
	/**
	 * Rebuilt on every SettingPopupWindow call; its Complete button only dismisses it.
	 */
	private PopupWindow SelectWeekPopupWindow;
	private StartTimePickerFragment startTimePickerFragment;
	private SharedPreferences globalVariablesp;
	private Context context;
	/**
	 * Replaced with a fresh task on each submit, because an AsyncTask can run only once; the
	 * dialog's cancel listener cancels whichever instance is current.
	 */
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	private Dialog progressDialog;
	
	/**
	 * Holds every alarm parsed from the stored string. Only the entry at selectPosition is edited,
	 * but every entry is serialized on send.
	 */
	private ArrayList<AlarmWatchesListModel> AlarmWatchesListModelList;
	/**
	 * Nine slots once the popup has opened: 0–6 are Monday to Sunday, in the order setWeekStr
	 * reads them, 7 is the weekdays shortcut and 8 the weekend shortcut. It stays empty until
	 * then, which is why doInBackground checks its size.
	 */
	private ArrayList<Boolean> WeekBoolean = new ArrayList<Boolean>();
	private SendCommandDAL SendCommandDAL;
	private SendCommandModel SendCommandModel;
	/**
	 * startHour/startMinute seed the time picker, and getData overwrites them for both clickMark
	 * cases. clickMark 1 means add a new alarm and 2 means edit an existing one. selectPosition
	 * indexes AlarmWatchesListModelList.
	 */
	private int startHour = 22,startMinute = 0,clickMark=-1,selectPosition = -1;
	/**
	 * Built on the background thread and read again in onPostExecute, where it is persisted as the
	 * new stored value.
	 */
	private String ParamsStr = "";
	/**
	 * Guard for the three repeat checkboxes: while false their listeners ignore changes, so
	 * programmatic setChecked calls neither rewrite Type nor cascade into the other boxes.
	 */
	private Boolean ischeckChange = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be requested before setContentView installs the layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_watches_listsetting_view);
		
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = this;
		AlarmWatchesListModelList = new ArrayList<AlarmWatchesListModel>();
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		SendCommandDAL = new SendCommandDAL();
		SendCommandModel = new SendCommandModel();
		// -1 when no device id has been stored.
		SendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID",-1);
		SendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
		SendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
		// selectPosition read here is overwritten in getData when clickMark is 1.
		clickMark = globalVariablesp.getInt("clickMark", -1);
		selectPosition = globalVariablesp.getInt("selectPosition", -1);
		
		// getView must run first, because getData sets checkboxes, radio buttons and text views
		// that getView looks up.
		getView();
		getData();
	}
	
	private void getView(){
		// Cancelling this loading dialog cancels the running send task.
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no result
				// toast appears and nothing is saved.
				asyncSendCommandToDevices_Peltera.cancel(true);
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
		TitleText.setText(globalVariablesp.getString("CommandName", ""));
		WatchRepeat_RelativeLayout = (RelativeLayout)findViewById(R.id.WatchRepeat_RelativeLayout);
		Custom_LinearLayout = (LinearLayout)findViewById(R.id.Custom_LinearLayout);

		ClockName_RelativeLayout = (RelativeLayout)findViewById(R.id.ClockName_RelativeLayout);
		Clock_Name = (EditText)findViewById(R.id.Clock_Name);
		ClockVolume_RelativeLayout = (RelativeLayout)findViewById(R.id.ClockVolume_RelativeLayout);
		CurrentVolumeText = (TextView)findViewById(R.id.CurrentVolumeText);
		Volume_SeekBar = (SeekBar)findViewById(R.id.Volume_SeekBar);
		// Each progress change is written to the selected entry's volume as a string; setProgress
		// in getData also triggers it.
		Volume_SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				CurrentVolumeText.setText(progress+"");
				AlarmWatchesListModelList.get(selectPosition).volume = progress+"";
			}
		});
		// Both branches hide the volume row; only command code 2201 shows the name row.
		if(globalVariablesp.getString("CmdCode", "").equals("2201")){
			ClockName_RelativeLayout.setVisibility(View.VISIBLE);
			ClockVolume_RelativeLayout.setVisibility(View.GONE);
		}else{
			ClockName_RelativeLayout.setVisibility(View.GONE);
			ClockVolume_RelativeLayout.setVisibility(View.GONE);
		}
		
		AlarmWatchSetting_Once = (RelativeLayout)findViewById(R.id.AlarmWatchSetting_Once);
		AlarmWatchSetting_EveryDay = (RelativeLayout)findViewById(R.id.AlarmWatchSetting_EveryDay);
		
		// For these codes only the custom repeat option stays visible; getData also presets Type
		// "3" for new entries on every code here except 2405.
		if(globalVariablesp.getString("CmdCode", "").equals("0116")||
				globalVariablesp.getString("CmdCode", "").equals("1011")||
				globalVariablesp.getString("CmdCode", "").equals("0126")||
				globalVariablesp.getString("CmdCode", "").equals("2201")||
				globalVariablesp.getString("CmdCode", "").equals("2405")){
			AlarmWatchSetting_Once.setVisibility(View.GONE);
			AlarmWatchSetting_EveryDay.setVisibility(View.GONE);
		}
		// Entries for 1807 and 1504 carry only a time and a switch, so all repeat controls are
		// hidden.
		if(globalVariablesp.getString("CmdCode", "").equals("1807")||
				globalVariablesp.getString("CmdCode", "").equals("1504")){
			AlarmWatchSetting_Once.setVisibility(View.GONE);
			AlarmWatchSetting_EveryDay.setVisibility(View.GONE);
			WatchRepeat_RelativeLayout.setVisibility(View.GONE);
			Custom_LinearLayout.setVisibility(View.GONE);
		}
		
		TipsType_RelativeLayout = (RelativeLayout)findViewById(R.id.TipsType_RelativeLayout);
		if(globalVariablesp.getString("CmdCode", "").equals("1307")){
			TipsType_RelativeLayout.setVisibility(View.VISIBLE);
		}
		
		TipsType_RadioGroup = (RadioGroup)findViewById(R.id.TipsType_RadioGroup);
		TipsType_RadioButton0 = (RadioButton)findViewById(R.id.TipsType_RadioButton0);
		TipsType_RadioButton1 = (RadioButton)findViewById(R.id.TipsType_RadioButton1);
		TipsType_RadioButton2 = (RadioButton)findViewById(R.id.TipsType_RadioButton2);
		// Maps the three radio ids to TipsType "0", "1" and "2" on the selected entry.
		TipsType_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.TipsType_RadioButton0){
					AlarmWatchesListModelList.get(selectPosition).TipsType = "0";
				}else if(checkedId==R.id.TipsType_RadioButton1){
					AlarmWatchesListModelList.get(selectPosition).TipsType = "1";
				}else if(checkedId==R.id.TipsType_RadioButton2){
					AlarmWatchesListModelList.get(selectPosition).TipsType = "2";
				}
			}
		});
		
		// The three checkboxes act as one radio group: Once sets Type "1", Every day "2" and
		// Custom "3". Checking one unchecks the other two with the guard off, so their listeners
		// skip. For clickMark 1 the last entry and selectPosition are the same index, because
		// getData points selectPosition at the appended entry.
		alarmWatchSettingOnceCheck = (CheckBox)findViewById(R.id.AlarmWatchSetting_Once_Checked);
		alarmWatchSettingOnceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(ischeckChange){
					if(isChecked){
						if(clickMark==2){
							AlarmWatchesListModelList.get(selectPosition).Type = "1";
						}else if(clickMark==1){
							AlarmWatchesListModelList.get(AlarmWatchesListModelList.size()-1).Type = "1";
						}
						
						ischeckChange = false;
						alarmWatchSettingEveryDayCheck.setChecked(false);
						alarmWatchSettingCustomCheck.setChecked(false);
						ischeckChange = true;
					}else{
		    			// Unchecking the checked box is undone. The re-check fires this listener
		    			// again with isChecked true, so one box always stays checked once any is.
		    			alarmWatchSettingOnceCheck.setChecked(true);
		    		}
				}
			}
		});
		
		alarmWatchSettingEveryDayCheck = (CheckBox)findViewById(R.id.AlarmWatchSetting_EveryDay_Checked);
		alarmWatchSettingEveryDayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(ischeckChange){
					if(isChecked){
						if(clickMark==2){
							AlarmWatchesListModelList.get(selectPosition).Type = "2";
						}else if(clickMark==1){
							AlarmWatchesListModelList.get(AlarmWatchesListModelList.size()-1).Type = "2";	
						}
						
						ischeckChange = false;
						alarmWatchSettingOnceCheck.setChecked(false);
						alarmWatchSettingCustomCheck.setChecked(false);
						ischeckChange = true;

					}else{
						// Same re-check rule as the Once box.
						alarmWatchSettingEveryDayCheck.setChecked(true);
		    		}
				}
			}
		});
		
		alarmWatchSettingCustomCheck = (CheckBox)findViewById(R.id.AlarmWatchSetting_Custom_Checked);
		alarmWatchSettingCustomCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(ischeckChange){
					if(isChecked){
						if(clickMark==2){
							AlarmWatchesListModelList.get(selectPosition).Type = "3";
						}else if(clickMark==1){
							AlarmWatchesListModelList.get(AlarmWatchesListModelList.size()-1).Type = "3";	
						}

						ischeckChange = false;
						alarmWatchSettingOnceCheck.setChecked(false);
						alarmWatchSettingEveryDayCheck.setChecked(false);
						ischeckChange = true;
						
					}else{
						// Same re-check rule as the Once box.
						alarmWatchSettingCustomCheck.setChecked(true);
		    		}
				}
			}
		});
		
		StarTime_RelativeLayout = (RelativeLayout)findViewById(R.id.StarTime_RelativeLayout);
		StarTime_RelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fragment gets the current start time, and onCreateDialog copies it back into
				// the activity before opening the picker.
				startTimePickerFragment = new StartTimePickerFragment(startHour, startMinute);
				startTimePickerFragment.show(getFragmentManager(), "startTimePickerFragment");
			}
		});
		
		RepeatLaw_RelativeLayout = (RelativeLayout)findViewById(R.id.RepeatLaw_RelativeLayout);
		RepeatLaw_RelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Days can be picked only while Custom repeat is checked.
				if(alarmWatchSettingCustomCheck.isChecked()){
					SettingPopupWindow();
				}
			}
		});
		
		StarTime_TextView = (TextView)findViewById(R.id.StarTime_TextView);
		RepeatLaw_TextView = (TextView)findViewById(R.id.RepeatLaw_TextView);
		
		Submit_Button = (Button)findViewById(R.id.Submit_Button);
		Submit_Button.setText(context.getResources().getString(R.string.OrderSet_1006_Submit));
		Submit_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is copied from the text field for every code before validation, though
				// only 2201 sends it.
				AlarmWatchesListModelList.get(selectPosition).Name = Clock_Name.getText().toString();
				if(globalVariablesp.getString("CmdCode", "").equals("1807")||
						globalVariablesp.getString("CmdCode", "").equals("1504")){
	    			// Codes 1807 and 1504 need only a time.
	    			if(AlarmWatchesListModelList.get(selectPosition).Time.length() != 0){
	    				try {
							progressDialog.show();
						} catch (Exception e) {}
	    				asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						// Each submit creates a new cached thread pool to run the task.
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),
								globalVariablesp.getString("CmdCode", ""));
	    			}else{
	    				Toast.makeText(context, context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
	    			}
	    		}else{
		    		// Needs a time and a Type, and for Type "3" a non-empty Week. The ternary
		    		// gives true only for Type "3" with an empty Week, and the negation rejects
		    		// that case; for example Type "2" with Week "" passes.
		    		if(AlarmWatchesListModelList.get(selectPosition).Time.length() != 0 && AlarmWatchesListModelList.get(selectPosition).Type.length() != 0
		    				&& (!(AlarmWatchesListModelList.get(selectPosition).Type.equals("3")?AlarmWatchesListModelList.get(selectPosition).Week.length() == 0 : false))){
		    			
		    			// On top of that, 1307 needs a tips type and 2201 needs a name.
		    			if(globalVariablesp.getString("CmdCode", "").equals("1307")
		    					&& AlarmWatchesListModelList.get(selectPosition).TipsType.equals("")){
		    				Toast.makeText(context, context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
		    			}else if(globalVariablesp.getString("CmdCode", "").equals("2201")
		    					&& AlarmWatchesListModelList.get(selectPosition).Name.equals("")){
		    				Toast.makeText(context, context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
		    			}else{
		    				try {
								progressDialog.show();
							} catch (Exception e) {}
			    			asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),
									globalVariablesp.getString("CmdCode", ""));
				    	}
		        	}else{
		        		Toast.makeText(context, context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
		        	}
				}
			}
		});
	}
	
	public void getData(){
		// The key is the command code followed by "CmdValue", for example "1307CmdValue"; nothing
		// is parsed when that value is empty.
		if(!(globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue","")).equals("")){
			// Format for 1807/1504 is flat pairs "time,switch,time,switch": "07:30,1,08:00,0"
			// gives two entries. An odd count throws at i+1, which the catch swallows, and the
			// unpaired time is dropped.
			if(globalVariablesp.getString("CmdCode", "").equals("1807")||
					globalVariablesp.getString("CmdCode", "").equals("1504")){
				int i = 0;
				String stringArray[] = (globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue","")).split(",");
				try {
					while(i<stringArray.length){
						AlarmWatchesListModel alarmWatchesListModel = new AlarmWatchesListModel();
						if(!stringArray[i].equals("")){
							alarmWatchesListModel.Time = stringArray[i];
							alarmWatchesListModel.Switch = stringArray[i+1];
						}
						AlarmWatchesListModelList.add(alarmWatchesListModel);
						i = i + 2;
					}
				} catch (Exception e) {}
			}else{
				// Format for the other codes is comma-separated entries, each of the form
				// time-switch[-tips]-type[-week][-name-volume], with tips only for 1307 and
				// name/volume only for 2201.
				String stringArray[] = (globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue","")).split(",");
				try {
					// Cleared first so a reparse after saving does not duplicate entries. An entry
					// with too few fields throws, and the catch stops parsing while keeping the
					// entries already added.
					AlarmWatchesListModelList.clear();
					for(int i = 0; i < stringArray.length; i++){
						String contentStr[];
						AlarmWatchesListModel alarmWatchesListModel = new AlarmWatchesListModel();
						// Empty items are skipped here, unlike in the pair branch above.
						if(!stringArray[i].equals("")){
							contentStr = stringArray[i].split("-");
							alarmWatchesListModel.Time = contentStr[0];
							alarmWatchesListModel.Switch = contentStr[1];
							if(globalVariablesp.getString("CmdCode", "").equals("1307")){
								alarmWatchesListModel.TipsType = contentStr[2];
								alarmWatchesListModel.Type = contentStr[3];
								if(alarmWatchesListModel.Type.equals("3")){
									String Week = "";
									// The stored week starts with Sunday, so this rotates it left
									// into Monday-first order: "1100000" becomes "100000" + "1" =
									// "1000001", which is Monday and Sunday.
									for(int s = 1; s < contentStr[4].length(); s++){
										Week = Week + contentStr[4].substring(s,s+1);
									}
									Week = Week + contentStr[4].substring(0,1);
									alarmWatchesListModel.Week = Week;
								}
							}else{
								alarmWatchesListModel.Type = contentStr[2];
								if(alarmWatchesListModel.Type.equals("3")){
									String Week = "";
									for(int s = 1; s < contentStr[3].length(); s++){
										Week = Week + contentStr[3].substring(s,s+1);
									}
									Week = Week + contentStr[3].substring(0,1);
									alarmWatchesListModel.Week = Week;
								}
								// Indices 4 and 5 assume a week at index 3, which holds for the
								// entries this screen builds for 2201, since they are created as
								// Type "3" and the other repeat options are hidden.
								if(globalVariablesp.getString("CmdCode", "").equals("2201")){
									alarmWatchesListModel.Name = contentStr[4];
									alarmWatchesListModel.volume = contentStr[5];
								}
							}
							AlarmWatchesListModelList.add(alarmWatchesListModel);
		    			}	
					}
				} catch (Exception e) {}
			}
		}
		
		// New alarm: switched on, appended, selected, and given the current time in the picker.
		// Its Time is left unset, so Submit rejects it until a time is picked.
		if(clickMark==1){
			AlarmWatchesListModel alarmWatchesListModel = new AlarmWatchesListModel();
			alarmWatchesListModel.Switch = "1";
			AlarmWatchesListModelList.add(alarmWatchesListModel);
			selectPosition = AlarmWatchesListModelList.size()-1;
			Calendar calendar = Calendar.getInstance();
			startHour = calendar.get(Calendar.HOUR_OF_DAY);
			startMinute = calendar.get(Calendar.MINUTE);
			
			if(globalVariablesp.getString("CmdCode", "").equals("0116")||
					globalVariablesp.getString("CmdCode", "").equals("1011")||
					globalVariablesp.getString("CmdCode", "").equals("0126")||
					globalVariablesp.getString("CmdCode", "").equals("2201")){
				AlarmWatchesListModelList.get(selectPosition).Type = "3";
				// The guard is true here, so the listener fires, writes Type "3" to the last entry
				// again and unchecks the other boxes.
				alarmWatchSettingCustomCheck.setChecked(true);
			}
		}else if(clickMark==2){
			// Editing re-enables the alarm. Time must be "HH:mm": "07:30" gives hour 7 from chars
			// 0–2 and minute 30 from chars 3–5.
			AlarmWatchesListModelList.get(selectPosition).Switch = "1";
			StarTime_TextView.setText(AlarmWatchesListModelList.get(selectPosition).Time);
			startHour = Integer.valueOf(AlarmWatchesListModelList.get(selectPosition).Time.subSequence(0, 2).toString());
    	    startMinute = Integer.valueOf(AlarmWatchesListModelList.get(selectPosition).Time.subSequence(3, 5).toString());
    	    if(AlarmWatchesListModelList.get(selectPosition).Type.equals("1")){
    	    	// The guard is off while restoring, so the listener does not rewrite Type or touch
    	    	// the other boxes.
    	    	ischeckChange = false;
				alarmWatchSettingOnceCheck.setChecked(true);
				ischeckChange = true;
    	    }else if(AlarmWatchesListModelList.get(selectPosition).Type.equals("2")){
    	    	ischeckChange = false;
				alarmWatchSettingEveryDayCheck.setChecked(true);
				ischeckChange = true;
    	    }else if(AlarmWatchesListModelList.get(selectPosition).Type.equals("3")){
    	    	ischeckChange = false;
				alarmWatchSettingCustomCheck.setChecked(true);
				ischeckChange = true;
				RepeatLaw_TextView.setText(setWeekStr(AlarmWatchesListModelList.get(selectPosition).Week));
    	    }
    	    
    	    // Checking a radio button fires the group listener, which writes the same TipsType
    	    // back.
    	    if(globalVariablesp.getString("CmdCode", "").equals("1307")){
    	    	if(AlarmWatchesListModelList.get(selectPosition).TipsType.equals("0")){
    	    		TipsType_RadioButton0.setChecked(true);
    	    	}else if(AlarmWatchesListModelList.get(selectPosition).TipsType.equals("1")){
    	    		TipsType_RadioButton1.setChecked(true);
    	    	}else if(AlarmWatchesListModelList.get(selectPosition).TipsType.equals("2")){
    	    		TipsType_RadioButton2.setChecked(true);
    	    	}
    	    }else if(globalVariablesp.getString("CmdCode", "").equals("2201")){
    	    	Clock_Name.setText(AlarmWatchesListModelList.get(selectPosition).Name);
    	    	CurrentVolumeText.setText(AlarmWatchesListModelList.get(selectPosition).volume);
    	    	// setProgress fires onProgressChanged, which stores the progress back as the
    	    	// volume string.
    	    	Volume_SeekBar.setProgress(Integer.valueOf(AlarmWatchesListModelList.get(selectPosition).volume));
    	    }
		}
	}
	
	public void SettingPopupWindow() {
		// Rebuilt from the selected entry's Monday-first Week. Slots 7 and 8 start false and are
		// then set by setWeekdays/setWeekend; for example "1111100" fills slots 0–4 and sets slot
		// 7.
		WeekBoolean = new ArrayList<Boolean>();	
		for(int i = 0; i < 9; i++){
			WeekBoolean.add(i < AlarmWatchesListModelList.get(selectPosition).Week.length() && i < 7
					&& AlarmWatchesListModelList.get(selectPosition).Week.charAt(i) == '1');
		}

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popv_view = inflater.inflate(R.layout.select_week_popview, null, true);
		Button Complete_Button = (Button)popv_view.findViewById(R.id.Complete_Button);
		Week1_TextView = (TextView)popv_view.findViewById(R.id.Week1_TextView);
		Week2_TextView = (TextView)popv_view.findViewById(R.id.Week2_TextView);
		Week3_TextView = (TextView)popv_view.findViewById(R.id.Week3_TextView);
		Week4_TextView = (TextView)popv_view.findViewById(R.id.Week4_TextView);
		Week5_TextView = (TextView)popv_view.findViewById(R.id.Week5_TextView);
		Week6_TextView = (TextView)popv_view.findViewById(R.id.Week6_TextView);
		Week7_TextView = (TextView)popv_view.findViewById(R.id.Week7_TextView);
		Weekdays_TextView = (TextView)popv_view.findViewById(R.id.Weekdays_TextView);
		Weekend_TextView = (TextView)popv_view.findViewById(R.id.Weekend_TextView);
		// Freshly inflated views show the default background, so only selected days need the
		// pressed drawable.
		TextView[] weekTextViews = {Week1_TextView, Week2_TextView, Week3_TextView, Week4_TextView, Week5_TextView, Week6_TextView, Week7_TextView};
		for(int i = 0; i < 7; i++){
			if(WeekBoolean.get(i)){
				weekTextViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
			}
		}
		setWeekdays();
		setWeekend();
		
		// Each day toggle flips its slot and background, recomputes both shortcuts, then setWeek
		// writes the new string to the entry at once. Closing the popup without Complete therefore
		// keeps the changes.
		Week1_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(WeekBoolean.get(0)){
					Week1_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(0, false);
				}else{
					Week1_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(0, true);
				}
				setWeekdays();
				setWeekend();
				setWeek();
			}
		});
		
		Week2_TextView.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if(WeekBoolean.get(1)){
					Week2_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(1, false);
				}else{
					Week2_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(1, true);
				}
				setWeekdays();
				setWeekend();
				setWeek();
			}
		});
		
		Week3_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(WeekBoolean.get(2)){
					Week3_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(2, false);
				}else{
					Week3_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(2, true);
				}
				setWeekdays();
				setWeekend();
				setWeek();
			}
		});
		
		Week4_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(WeekBoolean.get(3)){
					Week4_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(3, false);
				}else{
					Week4_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(3, true);
				}
				setWeekdays();
				setWeekend();
				setWeek();
			}
		});
		
		Week5_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(WeekBoolean.get(4)){
					Week5_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(4, false);
				}else{
					Week5_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(4, true);
				}
				setWeekdays();
				setWeekend();
				setWeek();
			}
		});
		
		Week6_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(WeekBoolean.get(5)){
					Week6_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(5, false);
				}else{
					Week6_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(5, true);
				}
				setWeekdays();
				setWeekend();
				setWeek();
			}
		});
		
		Week7_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(WeekBoolean.get(6)){
					Week7_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(6, false);
				}else{
					Week7_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(6, true);
				}
				setWeekdays();
				setWeekend();
				setWeek();
			}
		});

		// Turning weekdays on selects Monday–Friday and clears Saturday, Sunday and the weekend
		// shortcut; turning it off clears only Monday–Friday.
		Weekdays_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(WeekBoolean.get(7)){
					Weekdays_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(7, false);
					for(int i = 0; i < 5; i++){
						WeekBoolean.set(i, false);
					}
					Week1_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					Week2_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					Week3_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					Week4_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					Week5_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
				}else{
					Weekdays_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(7, true);
					for(int i = 0; i < 5; i++){
						WeekBoolean.set(i, true);
					}
					Week1_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					Week2_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					Week3_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					Week4_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					Week5_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					
					for(int i = 5; i < 7; i++){
						WeekBoolean.set(i, false);
					}
					Week6_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					Week7_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					Weekend_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(8, false);
				}
				setWeek();
			}
		});
		
		// Mirror of the weekdays toggle: turning it on selects Saturday and Sunday and clears the
		// five weekdays and the weekdays shortcut.
		Weekend_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(WeekBoolean.get(8)){
					Weekend_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(8, false);
					for(int i = 5; i < 7; i++){
						WeekBoolean.set(i, false);
					}
					Week6_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					Week7_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
				}else{
					Weekend_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(8, true);
					for(int i = 5; i < 7; i++){
						WeekBoolean.set(i, true);
					}
					Week6_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					Week7_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					
					for(int i = 0; i < 5; i++){
						WeekBoolean.set(i, false);
					}
					Week1_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					Week2_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					Week3_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					Week4_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					Week5_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					
					Weekdays_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(7, false);
				}
				setWeek();
			}
		});

		// The selection is already saved by setWeek, so Complete only closes the popup.
		Complete_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectWeekPopupWindow.dismiss();
			}
		});
		
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. A background drawable is set
		// so outside touches can dismiss the focusable popup.
		SelectWeekPopupWindow = new PopupWindow(popv_view, -1, -2, true);
		SelectWeekPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		SelectWeekPopupWindow.setFocusable(true);
		SelectWeekPopupWindow.setTouchable(true);
		SelectWeekPopupWindow.setOutsideTouchable(true);
		SelectWeekPopupWindow.showAtLocation(TitleText, Gravity.BOTTOM, 0, 0);
		if (Build.VERSION.SDK_INT != 24)
			SelectWeekPopupWindow.update();
	}
	
	/**
	 * Slot 7 is set only when all five weekdays are selected and both weekend days are not, since
	 * WeekendNumber counts unselected weekend days. For example "1111110" has Saturday selected,
	 * so WeekendNumber is 1 and the shortcut is cleared.
	 */
	public void setWeekdays(){
		Boolean isWeekdays0 = true;
		int WeekendNumber = 0;
		for(int i = 0; i < 5; i++){
			if(WeekBoolean.get(i) == false){
				isWeekdays0 = false;
			}
		}

		for(int i = 5; i < 7; i++){
			if(WeekBoolean.get(i) == false){
				WeekendNumber++;
			}
		}
		
		if(isWeekdays0 && WeekendNumber == 2){
			Weekdays_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
			WeekBoolean.set(7, true);
		}else{
			Weekdays_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
			WeekBoolean.set(7, false);
		}
	}
	
	/**
	 * Slot 8 is set only when Saturday and Sunday are both selected and all five weekdays are
	 * unselected.
	 */
	public void setWeekend(){
		int WeekdaysNumber = 0;
		for(int i = 0; i < 5; i++){
			if(WeekBoolean.get(i) == false){
				WeekdaysNumber++;
			}
		}
		
		Boolean isWeekdays1 = true;
		for(int i = 5; i < 7; i++){
			if(WeekBoolean.get(i) == false){
				isWeekdays1 = false;
			}
		}
		
		if(isWeekdays1 && WeekdaysNumber == 5){
			Weekend_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
			WeekBoolean.set(8, true);
		}else{
			Weekend_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
			WeekBoolean.set(8, false);
		}
	}
	
	/**
	 * size()-2 covers slots 0–6 of the nine-slot list and builds a Monday-first string. It is
	 * stored on the selected entry and shown as day names.
	 */
	public void setWeek(){
		 String Week = "";
		 for(int i = 0; i < WeekBoolean.size()-2; i++){
			 if(WeekBoolean.get(i)){
				 Week = Week + "1";
			 }else{
				 Week = Week + "0";
			 }
		 }
		 
		 AlarmWatchesListModelList.get(selectPosition).Week = Week;
		 
		 RepeatLaw_TextView.setText(setWeekStr(Week));
	}
	
	/**
	 * Static so the framework can instantiate it; it reaches the activity's fields by casting
	 * getActivity().
	 */
	@SuppressLint("ValidFragment")
	public static class StartTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
		int thisHour, thisMinute;
		public StartTimePickerFragment() {}
		
		public StartTimePickerFragment(int Hour, int Minute) {
			thisHour = Hour;
			thisMinute = Minute;
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The chosen start time is pushed into the activity, then a 24-hour TimePickerDialog
			// opens at it.
			AlarmWatchesListSettingActivity activity = (AlarmWatchesListSettingActivity) getActivity();
			activity.startHour = thisHour;
			activity.startMinute = thisMinute;
			return new TimePickerDialog(activity.context, this, activity.startHour, activity.startMinute, true);
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			AlarmWatchesListSettingActivity activity = (AlarmWatchesListSettingActivity) getActivity();
			activity.startHour = hourOfDay;
			activity.startMinute = minute;
			
			String strHour = "",strMinute = "";
			// Zero-padding keeps the "HH:mm" shape that getData's substring parsing needs: 7:05
			// becomes "07:05".
			if(activity.startHour<10){
				strHour = "0" + activity.startHour;
			}else{
				strHour = activity.startHour + "";
			}

			if(activity.startMinute<10){
				strMinute = "0" + activity.startMinute;
			}else{
				strMinute = activity.startMinute + "";
			}
			activity.StarTime_TextView.setText(strHour+":"+strMinute);
			
			// Both branches write the same entry, because for clickMark 1 selectPosition already
			// points at the last entry.
			if(activity.clickMark==2){
				activity.AlarmWatchesListModelList.get(activity.selectPosition).Time = strHour+":"+strMinute;
			}else if(activity.clickMark==1){
				activity.AlarmWatchesListModelList.get(activity.AlarmWatchesListModelList.size()-1).Time = strHour+":"+strMinute;
			}
		}
	}
	
	/**
	 * Runs the serialization and the network call off the UI thread and returns the string
	 * SendCommandDAL.SendCommand produces.
	 */
	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// params[0] is the command code passed by the Submit handler.
			SendCommandModel.CmdCode = params[0];
			ParamsStr = "";
			
			// Serializes to the flat "time,switch" pair format that getData's first branch parses.
			if(globalVariablesp.getString("CmdCode", "").equals("1807")||
					globalVariablesp.getString("CmdCode", "").equals("1504")){
				for(int i =0 ; i < AlarmWatchesListModelList.size(); i++){
					if(ParamsStr.equals("")){
						ParamsStr = AlarmWatchesListModelList.get(i).Time + "," + AlarmWatchesListModelList.get(i).Switch;
					}else{
						ParamsStr = ParamsStr + "," + AlarmWatchesListModelList.get(i).Time + "," + AlarmWatchesListModelList.get(i).Switch;
					}
				}
	    	}else{
	    		// Each entry becomes time-switch[-tips]-type[-week][-name-volume], and entries are
	    		// joined with commas, matching getData's second branch. For 1307 with tips "1" and
	    		// Monday plus Sunday this gives "07:30-1-1-3-1100000".
	    		for(int i =0 ; i < AlarmWatchesListModelList.size(); i++){	    			
	    			if(!ParamsStr.equals("")){
	    				ParamsStr = ParamsStr + ",";
	    			}
	    			
	    			ParamsStr = ParamsStr + AlarmWatchesListModelList.get(i).Time;
	    			ParamsStr = ParamsStr + "-" + AlarmWatchesListModelList.get(i).Switch;
	    			
	    			if(globalVariablesp.getString("CmdCode", "").equals("1307")){
		    			ParamsStr = ParamsStr + "-" + AlarmWatchesListModelList.get(i).TipsType;
	    			}
	    			ParamsStr = ParamsStr + "-" + AlarmWatchesListModelList.get(i).Type;
	    			
	    			if(AlarmWatchesListModelList.get(i).Type.equals("3")){
	    				
	    				// For the edited entry the week comes from WeekBoolean: slots 0–5 (size-3
	    				// is 6) give Monday–Saturday, and slot 6 is prepended as Sunday. Monday
	    				// and Sunday selected gives "100000", then "1100000".
	    				if(i==selectPosition&&WeekBoolean.size()>0){
	    					String Week = "";
	    					for(int s = 0; s < WeekBoolean.size()-3; s++){
	    						if(WeekBoolean.get(s)){
	   	   						 	Week = Week + "1";
	   	   						 }else{
	   	   							Week = Week + "0";
	   	   						 }
	    					}

	    					try {
	    						if(WeekBoolean.get(6)){
	   	   						 	Week = "1" + Week;
	   	   						 }else{
	   	   							Week = "0" + Week;
	   	   						 }
							} catch (Exception e) {
								Week = AlarmWatchesListModelList.get(i).Week;
							}
	    					ParamsStr = ParamsStr + "-"+ Week;
	    				}else{
	    					// Other Type "3" entries rotate their Monday-first Week right into
	    					// Sunday-first order. This needs a seven-character Week, because of
	    					// substring(6,7).
	    					String Week = "";
	    					for(int s = 0; s < AlarmWatchesListModelList.get(i).Week.length()-1; s++){
	    						Week = Week + AlarmWatchesListModelList.get(i).Week.substring(s,s+1);
	    					}	
	    					
	    					Week = AlarmWatchesListModelList.get(i).Week.substring(6,7) + Week;
		   					ParamsStr = ParamsStr + "-"+ Week;
	    				}
	    			}
	    			if(globalVariablesp.getString("CmdCode", "").equals("2201")){
	    				ParamsStr = ParamsStr + "-" + AlarmWatchesListModelList.get(i).Name;
	    				ParamsStr = ParamsStr + "-" + AlarmWatchesListModelList.get(i).volume;
	    			}
	    		}
	    	}
			
			// These codes pad the string to three entries' worth of commas: zero entries give
			// ",,", one gives "a,,", two give "a,b,". Three or more are left unchanged.
			if(globalVariablesp.getString("CmdCode", "").equals("1011")||
	    			globalVariablesp.getString("CmdCode", "").equals("0057")||
	    			globalVariablesp.getString("CmdCode", "").equals("2002")){
				switch (AlarmWatchesListModelList.size()) {
				case 0:
					ParamsStr = ",,";
					break;
				case 1:
					ParamsStr = ParamsStr+",,";
					break;
				case 2:
					ParamsStr = ParamsStr+",";
					break;
				}
			}
			
			SendCommandModel.Params = ParamsStr;
			// Kept in the field so onPostExecute reads returnState from the same instance that
			// sent the command.
			SendCommandDAL = new SendCommandDAL();	
			return SendCommandDAL.SendCommand(SendCommandModel);
		}
		
		@Override
	    protected void onPostExecute(String result) {
			// "NetworkError" is the result string that marks a failed request. States State_0 and
			// State_1803 both count as success.
			if(!result.equals("NetworkError")){
				int state = SendCommandDAL.returnState();
				if(state == Constant.State_0 || state == Constant.State_1803){
					if(state==Constant.State_0){
						Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					}else if(state==Constant.State_1803){
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1803), Toast.LENGTH_SHORT).show();
					}
					// For device model "1284", a fixed query SMS goes to the stored SIM number.
					// Without one, a dialog offers to open DeviceInformationActivity for this
					// device.
					if(globalVariablesp.getString("TypeValue", "").equals("1284")){
						if(!"".equals(globalVariablesp.getString("SIM", ""))){
							sendSMS(globalVariablesp.getString("SIM", ""),"ZCMDR,QUERY,BP25#");
						}else{
							new AlertDialog.Builder(context).setTitle(R.string.app_Tips).setMessage(R.string.DialogMessage).setPositiveButton(R.string.app_Confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(context,DeviceInformationActivity.class);
									intent.putExtra("DeviceID", globalVariablesp.getInt("DeviceID", 0));
									startActivity(intent);
								}
							}).show();
						}
					}
					
					// Stores the sent string under the key getData reads, so the list shows the
					// update the next time it is read. commit writes synchronously before the
					// reparse and finish.
					globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode", "")+"CmdValue",ParamsStr).commit();	
					getData();
					finish();
				}else{
					if(state == Constant.State_1800){
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
					}else if(state == Constant.State_1801){
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
					}else if(state == Constant.State_1802){
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
					}else if(state == Constant.State_1803){
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1803), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Reached in every outcome, so the loading dialog never stays open after a result
			// arrives.
			progressDialog.dismiss();
	    }
	}
	
	/**
	 * Logs the content, then sends each part with the same sent-broadcast PendingIntent and no
	 * delivery intent.
	 */
	private void sendSMS(String phoneNumber,String message) {
	    Log.i("HttpURLConnection", "SMS_Content=" +message);
	    //创建一个PendingIntent对象用于发送短信
	    SmsManager sms = SmsManager.getDefault();
	    Intent sentIntent = new Intent("SENT_SMS_ACTION");
	    PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, 0);
	    //如果短信内容长度大于70个字，则将它分成短信
	   if (message.length() > 70) {
	     ArrayList<String> msgs = sms.divideMessage(message);
         for (String msg : msgs) {
        	 sms.sendTextMessage(phoneNumber, null, msg, sentPI, null);
      }
   }else {
      sms.sendTextMessage(phoneNumber, null, message, sentPI, null);
   }
 }
	
	/**
	 * Turns a Monday-first string into comma-joined localized day names for each '1'. Indices past
	 * 6 are ignored, and a string with no '1' gives "". For example "1000001" gives the Monday and
	 * Sunday names.
	 */
	public String setWeekStr(String Week){
		String WeekStr = "";
		for (int i = 0; i < Week.length(); i++) {
			switch (i) {
			case 0:
				if (Week.substring(i, i + 1).equals("1")) {
					WeekStr = WeekStr + context.getResources().getString(R.string.OrderSet_1006_Monday);
				}
				break;
			case 1:
				// A comma is added only once a name is already present, so the list never starts
				// with a separator.
				if(WeekStr.equals("")){
					if (Week.substring(i, i + 1).equals("1")) {
						WeekStr = context.getResources().getString(R.string.OrderSet_1006_Tuesday);
					}
				}else{
					if (Week.substring(i, i + 1).equals("1")) {
						WeekStr = WeekStr + "," + context.getResources().getString(R.string.OrderSet_1006_Tuesday);
					}
				}
				break;
			case 2:
				if(WeekStr.equals("")){
					if (Week.substring(i, i + 1).equals("1")) {
						WeekStr = context.getResources().getString(R.string.OrderSet_1006_Wednesday);
					}
				}else{
					if (Week.substring(i, i + 1).equals("1")) {
						WeekStr = WeekStr + "," + context.getResources().getString(R.string.OrderSet_1006_Wednesday);
					}
				}
				break;
			case 3:
				if(WeekStr.equals("")){
					if (Week.substring(i, i + 1).equals("1")) {
						WeekStr = context.getResources().getString(R.string.OrderSet_1006_Thursday);
					}
				}else{
					if (Week.substring(i, i + 1).equals("1")) {
						WeekStr = WeekStr + "," + context.getResources().getString(R.string.OrderSet_1006_Thursday);
					}
				}
				break;
			case 4:
				if(WeekStr.equals("")){
					if (Week.substring(i, i + 1).equals("1")) {
						WeekStr = context.getResources().getString(R.string.OrderSet_1006_Friday);
					}
				}else{
					if (Week.substring(i, i + 1).equals("1")) {
						WeekStr = WeekStr + "," + context.getResources().getString(R.string.OrderSet_1006_Friday);
					}
				}
				break;
			case 5:
				if(WeekStr.equals("")){
					if (Week.substring(i, i + 1).equals("1")) {
						WeekStr = context.getResources().getString(R.string.OrderSet_1006_Saturday);
					}
				}else{
					if (Week.substring(i, i + 1).equals("1")) {
						WeekStr = WeekStr + "," + context.getResources().getString(R.string.OrderSet_1006_Saturday);
					}
				}
				break;
			case 6:
				if(WeekStr.equals("")){
					if (Week.substring(i, i + 1).equals("1")) {
						WeekStr = context.getResources().getString(R.string.OrderSet_1006_Sunday);
					}
				}else{
					if (Week.substring(i, i + 1).equals("1")) {
						WeekStr = WeekStr + "," + context.getResources().getString(R.string.OrderSet_1006_Sunday);
					}
				}
				break;
			}
		}
		return WeekStr;
	}
}
