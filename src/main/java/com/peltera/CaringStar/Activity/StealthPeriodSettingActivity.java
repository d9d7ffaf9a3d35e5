/*
 * Lets the user add or edit one scheduled entry of a device command, chosen by the "CmdCode"
 * preference, and then sends every entry of that command back to the device. onCreate reads the
 * device, token, clickMark and selectPosition from the "globalvariable" preferences. getView wires
 * the form and shows or hides rows per command code, and getData splits the stored
 * "<CmdCode>CmdValue" string into the entry lists and fills the form when editing. The time picker
 * fragments and the day popup write straight into the entry at selectPosition, so the lists,
 * selectPosition and the form views are state that all of them share. Submit validates per command
 * and starts AsyncSendCommandToDevices_Peltera, which rebuilds the comma-separated value from the
 * lists and sends it; on success it stores the value under the same preference key and closes the
 * screen.
 */
package com.peltera.CaringStar.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.RemindListModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Model.StealthPeriodListModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * Adds or edits one time-period entry of a device command (quiet periods, reminders and similar)
 * and sends the whole list of entries to the device.
 */
public class StealthPeriodSettingActivity extends BaseActivity {

	/**
	 * Entries of every command except 2606, in stored order; getData fills only one of this list
	 * and remindListModelList for a given command code, and the other stays empty.
	 */
	private ArrayList<StealthPeriodListModel> stealthPeriodListModelList;
	/**
	 * Entries of command 2606, each holding a time, a seven-character day mask in Interval, two
	 * switches and a remark.
	 */
	private ArrayList<RemindListModel> remindListModelList;
	/**
	 * Scratch entry reused by getData, both while parsing 2606 groups and for the blank entry
	 * appended when adding.
	 */
	private RemindListModel remindListModel;
	private Dialog progressDialog;
	/**
	 * Seed time for the start picker when no start time is shown yet (22:00), with the end seed at
	 * 08:00 below; the picker fragments overwrite these four fields when they open and on every
	 * pick.
	 */
	private int startHour = 22;
	private int startMinute = 0;
	private int endHour = 8;
	private int endMinute = 0;
	/**
	 * Mirrors RepeatSwitch_CheckBox as "1" or "0" through its listener; only the 2606 submit path
	 * copies it into an entry.
	 */
	private String RepeatSwitch_CheckBoxStr = "0";
	/**
	 * Mirrors Switch_CheckBox as "1" or "0"; copied into the entry on submit for 2606 and 2753
	 * only.
	 */
	private String Switch_CheckBoxStr = "0";
	private Context context;
	private ImageView BackImageView;
	private TextView TitleText;
	private RelativeLayout Total_Switch;
	private CheckBox Switch_CheckBox;
	private RelativeLayout Repeat_Switch;
	private CheckBox RepeatSwitch_CheckBox;
	private RelativeLayout StarTime_RelativeLayout;
	private TextView StarTimeTips_TextView;
	private TextView StarTime_TextView;
	private RelativeLayout EndTime_RelativeLayout;
	private TextView EndTimeTips_TextView;
	private TextView EndTime_TextView;
	private RelativeLayout RepeatLaw_RelativeLayout;
	private TextView RepeatLaw_TextView;
	private RelativeLayout TimeInterval_RelativeLayout;
	private EditText TimeInterval_EditText;
	private RelativeLayout RemarkContent_RelativeLayout;
	private EditText RemarkContent_EditText;
	private Button Submit_Button;
	private SharedPreferences globalVariablesp;
	private int clickMark = -1;//1 = add a new entry, 2 = edit the entry at selectPosition
	/**
	 * Index of the entry being edited, read from preferences; when adding, getData replaces it
	 * with the index of the blank entry it appends, so the pickers, popup and submit path address
	 * the current entry through it.
	 */
	private int selectPosition = -1;
	/**
	 * Built by the send task on its worker thread and read again in onPostExecute, where it is
	 * saved as the command's new stored value.
	 */
	private String ParamsStr = "";
	private int Frequency = 0;//counts rejected time picks so the warning toast is shown only once

	private PopupWindow SelectWeekPopupWindow;
	private TextView Week1_TextView;
	private TextView Week2_TextView;
	private TextView Week3_TextView;
	private TextView Week4_TextView;
	private TextView Week5_TextView;
	private TextView Week6_TextView;
	private TextView Week7_TextView;
	private TextView Weekdays_TextView;
	private TextView Weekend_TextView;
	private ArrayList<Boolean> WeekBoolean = new ArrayList<Boolean>();//0-6 Monday..Sunday, 7 weekdays, 8 weekend
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	private SendCommandDAL sendCommandDAL;
	private SendCommandModel sendCommandModel;
	/**
	 * Kept only to call show; each click on a time row creates a new fragment seeded with the
	 * current time.
	 */
	private StartTimePickerFragment startTimePickerFragment;
	private EndTimePickerFragment endTimePickerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stealth_period_setting_view);
		// Every input to this screen, including the command code, its stored value and which entry
		// to edit, comes from this preferences file.
		globalVariablesp = getSharedPreferences("globalvariable",Context.MODE_PRIVATE);
		context = this;
		stealthPeriodListModelList = new ArrayList<StealthPeriodListModel>();
		remindListModelList = new ArrayList<RemindListModel>();
		// A first task instance is created here, but each submit replaces it, because an AsyncTask
		// instance can be executed only once.
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		// Device identity and access token for the request; -1 and empty strings are the fallbacks
		// when nothing is stored.
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
		// clickMark and selectPosition decide in getData whether a blank entry is appended or an
		// existing one is loaded into the form.
		clickMark = globalVariablesp.getInt("clickMark", -1);
		selectPosition = globalVariablesp.getInt("selectPosition", -1);
		// getView must run first: getData writes into the text views and checkboxes that getView
		// looks up.
		getView();
		getData();
	}

	private void getView(){
		// Loading dialog shown while a send runs and dismissed in onPostExecute; it cannot be
		// cancelled, so the user waits for the result.
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		BackImageView = (ImageView)findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		// Leaving by the back arrow discards any edits, since the stored value is written only
		// after a successful send.
		BackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TitleText =(TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(globalVariablesp.getString("CommandName", ""));
		StarTime_RelativeLayout = (RelativeLayout) findViewById(R.id.StarTime_RelativeLayout);
		StarTime_RelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A shown start time is split on the colon to seed the picker, so "07:30" opens it
				// at 7 and 30; with no text the picker opens at startHour:startMinute. Frequency
				// is reset so that the first rejected pick of this session shows its warning.
				if(!StarTime_TextView.getText().toString().equals("")){
					Frequency = 0;
					String[] timeStr = StarTime_TextView.getText().toString().split(":");
					Log.i("RemindListItem","timeStr:"+timeStr[0]+","+timeStr[1]);
					startTimePickerFragment = new StartTimePickerFragment(Integer.valueOf(timeStr[0]),Integer.valueOf(timeStr[1]));
					startTimePickerFragment.show(getFragmentManager(), "startTimePickerFragment");
				}else{
					Frequency = 0;
					startTimePickerFragment = new StartTimePickerFragment(startHour,startMinute);
					startTimePickerFragment.show(getFragmentManager(), "startTimePickerFragment");
				}
			}
		});
		EndTime_RelativeLayout = (RelativeLayout) findViewById(R.id.EndTime_RelativeLayout);
		// Entries of 2606 and 2753 carry a single time, so the end-time row is hidden for them.
		if(globalVariablesp.getString("CmdCode", "").equals("2606") || globalVariablesp.getString("CmdCode", "").equals("2753")){
			EndTime_RelativeLayout.setVisibility(View.GONE);
		}else{
			EndTime_RelativeLayout.setVisibility(View.VISIBLE);
		}
		EndTime_RelativeLayout.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				if(!EndTime_TextView.getText().toString().equals("")){
					Frequency = 0;
					// The end text is read by character positions 0-1 and 3-4, so it must be the
					// zero-padded HH:MM form that onTimeSet writes; "08:00" seeds the picker at 8
					// and 0.
					endTimePickerFragment = new EndTimePickerFragment(Integer.valueOf(EndTime_TextView.getText().toString().subSequence(0, 2).toString()),Integer.valueOf(EndTime_TextView.getText().toString().subSequence(3, 5).toString()));
					endTimePickerFragment.show(getFragmentManager(), "endTimePickerFragment");
				}else{
					Frequency = 0;
					endTimePickerFragment = new EndTimePickerFragment(endHour,endMinute);
					endTimePickerFragment.show(getFragmentManager(), "endTimePickerFragment");
				}
			}
		});
		RepeatLaw_RelativeLayout = (RelativeLayout) findViewById(R.id.RepeatLaw_RelativeLayout);
		// For these six commands the repeat-days row is hidden and gets no click listener, so
		// SettingPopupWindow is not reachable for them from this screen.
		if(globalVariablesp.getString("CmdCode", "").equals("1107") || globalVariablesp.getString("CmdCode", "").equals("1209") || globalVariablesp.getString("CmdCode", "").equals("1203") || globalVariablesp.getString("CmdCode", "").equals("0121") || globalVariablesp.getString("CmdCode", "").equals("0127") || globalVariablesp.getString("CmdCode", "").equals("1808")){
			RepeatLaw_RelativeLayout.setVisibility(View.GONE);
		}else{
			RepeatLaw_RelativeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SettingPopupWindow();
				}
			});
		}
		TimeInterval_RelativeLayout = (RelativeLayout) findViewById(R.id.TimeInterval_RelativeLayout);
		// The interval row is made visible for 1209, the command whose entries carry an extra
		// interval field in the stored value.
		if(globalVariablesp.getString("CmdCode", "").equals("1209"))
			TimeInterval_RelativeLayout.setVisibility(View.VISIBLE);
		RemarkContent_RelativeLayout = (RelativeLayout) findViewById(R.id.RemarkContent_RelativeLayout);
		// The remark row is made visible for 2606, whose entries carry RemindMark.
		if(globalVariablesp.getString("CmdCode", "").equals("2606"))
			RemarkContent_RelativeLayout.setVisibility(View.VISIBLE);
		Total_Switch = (RelativeLayout) findViewById(R.id.Total_Switch);
		Switch_CheckBox = (CheckBox) findViewById(R.id.Switch_CheckBox);
		// The overall switch row is made visible for 2606, 2753 and 2756, but its state reaches an
		// entry only in the 2606 and 2753 submit paths.
		if(globalVariablesp.getString("CmdCode", "").equals("2606")||globalVariablesp.getString("CmdCode", "").equals("2753")||globalVariablesp.getString("CmdCode", "").equals("2756"))
			Total_Switch.setVisibility(View.VISIBLE);
		Switch_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if(isChecked){
					Switch_CheckBoxStr = "1";
				}else{
					Switch_CheckBoxStr = "0";
				}
			}
		});
		Repeat_Switch = (RelativeLayout) findViewById(R.id.Repeat_Switch);
		RepeatSwitch_CheckBox = (CheckBox) findViewById(R.id.RepeatSwitch_CheckBox);
		if(globalVariablesp.getString("CmdCode", "").equals("2606"))
			Repeat_Switch.setVisibility(View.VISIBLE);
		// Turning repeat off makes the repeat-days row unclickable, so days can be chosen only
		// while repeat is on; getData sets the same checkbox and clickable pair when it loads a
		// 2606 entry.
		RepeatSwitch_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if(isChecked){
					RepeatSwitch_CheckBoxStr = "1";
					RepeatLaw_RelativeLayout.setClickable(true);
				}else{
					RepeatSwitch_CheckBoxStr = "0";
					RepeatLaw_RelativeLayout.setClickable(false);
				}
			}
		});
		StarTimeTips_TextView = (TextView) findViewById(R.id.StarTimeTips_TextView);
		// The start label is changed for 2606 and 2751 only; the other commands keep the label
		// from the layout.
		if(globalVariablesp.getString("CmdCode", "").equals("2606"))
			StarTimeTips_TextView.setText(R.string.OrderSet_260606_SelectTime);
		else if(globalVariablesp.getString("CmdCode", "").equals("2751"))
			StarTimeTips_TextView.setText(R.string.OrderSet_2751_StarTime);
		StarTime_TextView = (TextView) findViewById(R.id.StarTime_TextView);
		EndTimeTips_TextView = (TextView) findViewById(R.id.EndTimeTips_TextView);
		if(globalVariablesp.getString("CmdCode", "").equals("2751"))
			EndTimeTips_TextView.setText(R.string.OrderSet_2751_EndTime);
		EndTime_TextView = (TextView) findViewById(R.id.EndTime_TextView);
		RepeatLaw_TextView = (TextView) findViewById(R.id.RepeatLaw_TextView);
		TimeInterval_EditText =(EditText) findViewById(R.id.TimeInterval_EditText);
		RemarkContent_EditText = (EditText) findViewById(R.id.RemarkContent_EditText);
		Submit_Button = (Button)findViewById(R.id.Submit_Button);
		Submit_Button.setText(context.getResources().getString(R.string.app_Confirm));
		Submit_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Commands outside these six are checked per command below, while the six without
				// a day row need a start and an end time on the selected entry, plus an interval
				// for 1209.
				if(!globalVariablesp.getString("CmdCode", "").equals("1107") && !globalVariablesp.getString("CmdCode", "").equals("1209") && !globalVariablesp.getString("CmdCode", "").equals("1203") && !globalVariablesp.getString("CmdCode", "").equals("0121") && !globalVariablesp.getString("CmdCode", "").equals("0127") && !globalVariablesp.getString("CmdCode", "").equals("1808")){
					// 2606 needs a start time, and also repeat days when repeat is on; both cases
					// show the same message.
					if(globalVariablesp.getString("CmdCode", "").equals("2606")){
						if(StarTime_TextView.getText().toString().equals("")){
							Toast.makeText(context, context.getResources().getString(R.string.OrderSet_2606_EmptyStartTimeTips), Toast.LENGTH_SHORT).show();
							return;
						}else if(RepeatSwitch_CheckBoxStr.equals("1") && RepeatLaw_TextView.getText().toString().equals("")){
							Toast.makeText(context, context.getResources().getString(R.string.OrderSet_2606_EmptyStartTimeTips), Toast.LENGTH_SHORT).show();
							return;
						}else{
							// The form's remark and switches are copied into the entry only here
							// at submit time. A new entry with repeat off gets "0000000" as its
							// mask, so the Interval field sent is still seven characters long.
							if(clickMark == 1){
								remindListModelList.get(remindListModelList.size() -1).RemindMark = RemarkContent_EditText.getText().toString();
								remindListModelList.get(remindListModelList.size() -1).RepeatSwitch = RepeatSwitch_CheckBoxStr;
								if(RepeatSwitch_CheckBoxStr.equals("0")){
									remindListModelList.get(remindListModelList.size() -1).Interval = "0000000";
								}
								remindListModelList.get(remindListModelList.size() -1).Switch = Switch_CheckBoxStr;
							}else if(clickMark == 2){
								remindListModelList.get(selectPosition).RemindMark = RemarkContent_EditText.getText().toString();
								remindListModelList.get(selectPosition).RepeatSwitch = RepeatSwitch_CheckBoxStr;
								remindListModelList.get(selectPosition).Switch = Switch_CheckBoxStr;
							}
							// Overwrites the entry's time with the displayed text, so 2606 sends
							// the colon form HH:MM rather than the HHMM the picker stored; when
							// adding, selectPosition is the appended entry because getData set it.
							remindListModelList.get(selectPosition).RemindTime = StarTime_TextView.getText().toString();
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							// Each submit runs on a newly created cached thread pool, and the
							// loading dialog is shown right after the task starts.
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{globalVariablesp.getString("CmdCode","")});
							progressDialog.show();
						}
					}else if(globalVariablesp.getString("CmdCode", "").equals("2753")){
						// 2753 entries have no end time, so only the start time and repeat days
						// are required; the overall switch from the form is then copied into the
						// entry.
						if(StarTime_TextView.getText().toString().equals("") || RepeatLaw_TextView.getText().toString().equals("")){
							Toast.makeText(context, context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
							return;
						}else{
							if(clickMark == 1){
								stealthPeriodListModelList.get(stealthPeriodListModelList.size() - 1).Switch = Switch_CheckBoxStr;
							}else if(clickMark == 2){
								stealthPeriodListModelList.get(selectPosition).Switch = Switch_CheckBoxStr;
							}
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{globalVariablesp.getString("CmdCode","")});
							progressDialog.show();
						}
					}else{
						// The remaining commands are checked on the entry itself: the start, end
						// and day fields filled by the pickers and the popup must all be
						// non-empty.
						if(stealthPeriodListModelList.get(selectPosition).EndTime.equals("") || stealthPeriodListModelList.get(selectPosition).StarTime.equals("") || stealthPeriodListModelList.get(selectPosition).Week.equals("")){
							Toast.makeText(context, context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
							return;
						}else{
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{globalVariablesp.getString("CmdCode","")});
							progressDialog.show();
						}
					}

				}else{
					if(!stealthPeriodListModelList.get(selectPosition).EndTime.equals("") && !stealthPeriodListModelList.get(selectPosition).StarTime.equals("")){
						// For 1209 the interval must be filled in and lie from 1 to 60; for
						// example, 0 or 75 is refused with a toast and nothing is sent.
						if(globalVariablesp.getString("CmdCode", "").equals("1209") && "".equals(TimeInterval_EditText.getText().toString())){
							Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1209_TimeIntervalNull), Toast.LENGTH_SHORT).show();
							return;
						}else if (globalVariablesp.getString("CmdCode", "").equals("1209") && (Integer.valueOf(TimeInterval_EditText.getText().toString()) > 60 || Integer.valueOf(TimeInterval_EditText.getText().toString()) < 1)) {
							Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1209_TimeIntervalTips), Toast.LENGTH_SHORT).show();
							return;
						}else{
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{globalVariablesp.getString("CmdCode","")});
							progressDialog.show();
						}
					}else{
						// A missing start or end time on the entry stops the submit with the
						// generic empty-field message.
						Toast.makeText(context, context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
						return;
					}

				}
			}
		});
	}

	//Parses the stored comma-separated value of the current command into the entry lists
	public void getData(){
		// The stored value sits under the command code followed by "CmdValue"; when it is empty
		// the lists keep their contents and only the clickMark step below runs.
		if(!globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue","").equals("")){
			// String.split drops trailing empty fields, so a group reaching past the end raises an
			// index error; the catch around each loop ends parsing and keeps the entries already
			// added.
			String[] numberStr = globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue","").split(",");
			stealthPeriodListModelList.clear();
			remindListModelList.clear();
			// 1808 holds groups of three fields (start, end and switch) with times in HH:MM form.
			// The loop's own increment plus the two below move on by one group, and a group whose
			// first field is empty is skipped.
			if(globalVariablesp.getString("CmdCode", "").equals("1808")){
				try {
					for (int i = 0; i < numberStr.length; i++) {
						StealthPeriodListModel stealthPeriodListModel = new StealthPeriodListModel();
						if(!numberStr[i].equals("")){
							stealthPeriodListModel.StarTime = numberStr[i];
							stealthPeriodListModel.EndTime = numberStr[i+1];
							stealthPeriodListModel.Switch = numberStr[i+2];
							stealthPeriodListModelList.add(stealthPeriodListModel);
						}
						i++;
						i++;
					}
				} catch (Exception e) {
				}
			}else if(globalVariablesp.getString("CmdCode", "").equals("2606")){
				try {
					// 2606 starts at index 1 because index 0 is the overall switch, then reads
					// groups of five: time, day mask, switch, repeat switch and remark. For
					// example, "1,07:30,1111100,1,1,walk" yields one entry at 07:30, Monday to
					// Friday, on and repeating.
					for(int i=1;i<numberStr.length;i++){
						remindListModel = new RemindListModel();
						if(!numberStr[i].equals("")){
							remindListModel.RemindTime = numberStr[i];
							remindListModel.Interval = numberStr[i+1];
							remindListModel.Switch = numberStr[i+2];
							remindListModel.RepeatSwitch = numberStr[i+3];
							// The remark has its own try, so a group missing its last field is
							// still added, with the remark left as the model set it.
							try {
								remindListModel.RemindMark = numberStr[i+4];
							} catch (Exception e) {
							}
							remindListModelList.add(remindListModel);
						}
						i++;
						i++;
						i++;
						i++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(globalVariablesp.getString("CmdCode", "").equals("2750") || globalVariablesp.getString("CmdCode", "").equals("2751")){
				try {
					for (int i = 0; i < numberStr.length; i++) {
						StealthPeriodListModel stealthPeriodListModel = new StealthPeriodListModel();
						if(!numberStr[i].equals("")){
							stealthPeriodListModel.StarTime = numberStr[i];
							stealthPeriodListModel.EndTime = numberStr[i+1];
							stealthPeriodListModel.Week = numberStr[i+2];
							stealthPeriodListModelList.add(stealthPeriodListModel);
						}
						i++;
						i++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(globalVariablesp.getString("CmdCode", "").equals("2753")){
				try {
					for (int i = 0; i < numberStr.length; i++) {
						StealthPeriodListModel stealthPeriodListModel = new StealthPeriodListModel();
						if(!numberStr[i].equals("")){
							stealthPeriodListModel.Switch = numberStr[i];
							stealthPeriodListModel.StarTime = numberStr[i+1];
							stealthPeriodListModel.Week = numberStr[i+2];
							stealthPeriodListModelList.add(stealthPeriodListModel);
						}
						i++;
						i++;
					}
				} catch (Exception e) {
				}
			}else{
				try {
					// Other commands use groups of start, end, day digits and switch, plus an
					// interval for 1209. For example, "1,2200,0800,12345,1" gives one entry, 22:00
					// to 08:00 on Monday to Friday, switched on; index 1 reads four fields, and
					// the three increments plus the loop's own move i to 5. Here the increments
					// run only for a non-empty field, so an empty field moves on by one position.
					for (int i = 0; i < numberStr.length; i++) {
						StealthPeriodListModel stealthPeriodListModel = new StealthPeriodListModel();
						//the first value is the overall switch
						if(i > 0){
							if(!numberStr[i].equals("")){
								stealthPeriodListModel.StarTime = numberStr[i];
								stealthPeriodListModel.EndTime = numberStr[i+1];
								stealthPeriodListModel.Week = numberStr[i+2];
								stealthPeriodListModel.Switch = numberStr[i+3];
								if(globalVariablesp.getString("CmdCode", "").equals("1209")){
									try {
										stealthPeriodListModel.Interval = numberStr[i+4];
									} catch (Exception e) {
									}
									i++;
									i++;
									i++;
									i++;
								}else{
									i++;
									i++;
									i++;
								}
								stealthPeriodListModelList.add(stealthPeriodListModel);
							}
						}

					}
				} catch (Exception e) {
				}
			}

		}

		// A new entry is appended as a blank model and becomes the selected one, so the pickers,
		// popup and submit all write into it.
		if(clickMark == 1){
			if(globalVariablesp.getString("CmdCode", "").equals("2606")){
				remindListModel = new RemindListModel();
				remindListModelList.add(remindListModel);
				selectPosition = remindListModelList.size() -1;
			}else{
				StealthPeriodListModel stealthPeriodListModel = new StealthPeriodListModel();
				stealthPeriodListModelList.add(stealthPeriodListModel);
				selectPosition = stealthPeriodListModelList.size() -1;
			}

		}else if(clickMark == 2){
			// When editing, the entry is set on for commands other than 2606 and 2753, whose
			// switch comes from the form checkbox instead.
			if(!globalVariablesp.getString("CmdCode", "").equals("2606") && !globalVariablesp.getString("CmdCode", "").equals("2753"))
				stealthPeriodListModelList.get(selectPosition).Switch = "1";
			if(globalVariablesp.getString("CmdCode", "").equals("1808")){
				// 1808 times are stored with the colon and shown unchanged; the hour is read from
				// characters 0-1.
				StarTime_TextView.setText(stealthPeriodListModelList.get(selectPosition).StarTime);
				startHour = Integer.valueOf(stealthPeriodListModelList.get(selectPosition).StarTime.subSequence(0,2).toString());
				startMinute = Integer.valueOf(stealthPeriodListModelList.get(selectPosition).StarTime.subSequence(4,5).toString());
				EndTime_TextView.setText(stealthPeriodListModelList.get(selectPosition).EndTime);
				endHour = Integer.valueOf(stealthPeriodListModelList.get(selectPosition).EndTime.subSequence(0,2).toString());
				endMinute = Integer.valueOf(stealthPeriodListModelList.get(selectPosition).EndTime.subSequence(4,5).toString());
			}else if(globalVariablesp.getString("CmdCode", "").equals("2606")){
				// setChecked fires the listeners set in getView when the state changes, so the
				// mirrored "1"/"0" strings and the clickable state of the day row end up matching
				// the stored switches.
				if(remindListModelList.get(selectPosition).Switch.equals("1")){
					Switch_CheckBox.setChecked(true);
				}else{
					Switch_CheckBox.setChecked(false);
				}
				if(remindListModelList.get(selectPosition).RepeatSwitch.equals("1")){
					RepeatSwitch_CheckBox.setChecked(true);
					RepeatLaw_RelativeLayout.setClickable(true);
				}else{
					RepeatSwitch_CheckBox.setChecked(false);
					RepeatLaw_RelativeLayout.setClickable(false);
				}
				StarTime_TextView.setText(remindListModelList.get(selectPosition).RemindTime);
				Log.i("HttpURLConnection","startHour="+startHour+",startMinute="+startMinute);
				RemarkContent_EditText.setText(remindListModelList.get(selectPosition).RemindMark);
			}else if(globalVariablesp.getString("CmdCode", "").equals("2753")){
				Log.i("Cmd2753","Switch="+stealthPeriodListModelList.get(selectPosition).Switch+",SelectPosition="+selectPosition);
				if(stealthPeriodListModelList.get(selectPosition).Switch.equals("1")){
					Switch_CheckBox.setChecked(true);
				}else{
					Switch_CheckBox.setChecked(false);
				}
				// Stored HHMM is shown as HH:MM and split into the picker seed, so "0930" shows
				// "09:30" and sets 9 and 30.
				StarTime_TextView.setText(stealthPeriodListModelList.get(selectPosition).StarTime.subSequence(0,2)+":"+stealthPeriodListModelList.get(selectPosition).StarTime.subSequence(2,4));
				startHour = Integer.valueOf(stealthPeriodListModelList.get(selectPosition).StarTime.subSequence(0,2).toString());
				startMinute = Integer.valueOf(stealthPeriodListModelList.get(selectPosition).StarTime.subSequence(2,4).toString());
			}else{
				// Both times are shown and seeded the same way, so "2200" and "0800" display as
				// "22:00" and "08:00".
				StarTime_TextView.setText(stealthPeriodListModelList.get(selectPosition).StarTime.subSequence(0,2)+":"+stealthPeriodListModelList.get(selectPosition).StarTime.subSequence(2,4));
				startHour = Integer.valueOf(stealthPeriodListModelList.get(selectPosition).StarTime.subSequence(0,2).toString());
				startMinute = Integer.valueOf(stealthPeriodListModelList.get(selectPosition).StarTime.subSequence(2,4).toString());
				EndTime_TextView.setText(stealthPeriodListModelList.get(selectPosition).EndTime.subSequence(0,2)+":"+stealthPeriodListModelList.get(selectPosition).EndTime.subSequence(2,4));
				endHour = Integer.valueOf(stealthPeriodListModelList.get(selectPosition).EndTime.subSequence(0,2).toString());
				endMinute = Integer.valueOf(stealthPeriodListModelList.get(selectPosition).EndTime.subSequence(2,4).toString());
			}
			// 2606 keeps its days as a seven-character mask in Interval and other commands keep
			// them as day digits in Week; setWeekStr reads whichever form matches the command.
			if(globalVariablesp.getString("CmdCode", "").equals("2606")){
				RepeatLaw_TextView.setText(setWeekStr(remindListModelList.get(selectPosition).Interval));
			}else{
				RepeatLaw_TextView.setText(setWeekStr(stealthPeriodListModelList.get(selectPosition).Week));
			}
			// For 2606 the stealth list is empty, so this lookup throws, the exception is caught,
			// and the interval field is left unchanged.
			try {
				TimeInterval_EditText.setText(stealthPeriodListModelList.get(selectPosition).Interval);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//Shows the popup for choosing the repeat days
	public void SettingPopupWindow(){
		// The nine flags are rebuilt from the entry's stored days each time the popup opens:
		// positions 0-6 come from isDayStored, while 7 and 8 start false until setWeekdays and
		// setWeekend recompute them.
		WeekBoolean = new ArrayList<Boolean>();
		String storedWeek = globalVariablesp.getString("CmdCode", "").equals("2606") ? remindListModelList.get(selectPosition).Interval : stealthPeriodListModelList.get(selectPosition).Week;
		for (int i = 0; i < 9; i++) {
			WeekBoolean.add(i < 7 && isDayStored(storedWeek, i));
		}
		LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The popup layout is inflated fresh on each opening, so the day views held in the fields
		// always belong to the latest popup.
		View wechat_control_view = mLayoutInflater.inflate(R.layout.select_week_popview, null,true);
		Button Complete_Button = (Button) wechat_control_view.findViewById(R.id.Complete_Button);
		Week1_TextView = (TextView) wechat_control_view.findViewById(R.id.Week1_TextView);
		Week2_TextView = (TextView) wechat_control_view.findViewById(R.id.Week2_TextView);
		Week3_TextView = (TextView) wechat_control_view.findViewById(R.id.Week3_TextView);
		Week4_TextView = (TextView) wechat_control_view.findViewById(R.id.Week4_TextView);
		Week5_TextView = (TextView) wechat_control_view.findViewById(R.id.Week5_TextView);
		Week6_TextView = (TextView) wechat_control_view.findViewById(R.id.Week6_TextView);
		Week7_TextView = (TextView) wechat_control_view.findViewById(R.id.Week7_TextView);
		Weekdays_TextView = (TextView) wechat_control_view.findViewById(R.id.Weekdays_TextView);
		Weekend_TextView = (TextView) wechat_control_view.findViewById(R.id.Weekend_TextView);
		TextView[] dayViews = {Week1_TextView, Week2_TextView, Week3_TextView, Week4_TextView, Week5_TextView, Week6_TextView, Week7_TextView};
		// Only selected days get the pressed background; the others keep the layout's default.
		for (int i = 0; i < 7; i++) {
			if(WeekBoolean.get(i))
				dayViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
		}
		// The shortcut highlights are derived from the day flags, so they match the stored
		// selection when the popup opens.
		setWeekdays();
		setWeekend();
		// Each day toggle flips its flag and background, recomputes both shortcuts and writes the
		// selection into the entry at once through setWeek, so the entry changes even when the
		// popup is closed by an outside touch.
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
		// When off, the weekdays shortcut turns Monday to Friday on and clears Saturday, Sunday
		// and the weekend flag; when already on, it clears Monday to Friday and leaves the weekend
		// days as they were. setWeek then stores the result.
		Weekdays_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(WeekBoolean.get(7)){
					Weekdays_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(7, false);
					for (int i = 0; i < 5; i++) {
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
					for (int i = 0; i < 5; i++) {
						WeekBoolean.set(i, true);
					}
					Week1_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					Week2_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					Week3_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					Week4_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					Week5_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					for (int i = 5; i < 7; i++) {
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
		// The weekend shortcut mirrors the weekdays one: turning it on selects only Saturday and
		// Sunday, and turning it off clears those two days.
		Weekend_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(WeekBoolean.get(8)){
					Weekend_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(8, false);
					for (int i = 5; i < 7; i++) {
						WeekBoolean.set(i, false);
					}
					Week6_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					Week7_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
				}else{
					Weekend_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(8, true);
					for (int i = 5; i < 7; i++) {
						WeekBoolean.set(i, true);
					}
					Week6_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					Week7_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					for (int i = 0; i < 5; i++) {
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
		// Completing only closes the popup, since setWeek has already stored the selection.
		Complete_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectWeekPopupWindow.dismiss();
			}
		});

		// A focusable popup with a background drawable closes on an outside touch; it is placed at
		// the bottom of the window that holds TitleText.
		SelectWeekPopupWindow = new PopupWindow(wechat_control_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		SelectWeekPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		SelectWeekPopupWindow.setFocusable(true);
		SelectWeekPopupWindow.setTouchable(true);
		SelectWeekPopupWindow.setOutsideTouchable(true);
		SelectWeekPopupWindow.showAtLocation(TitleText, Gravity.BOTTOM, 0, 0);
		//update() is skipped on API 24
		if(Build.VERSION.SDK_INT != 24)
		{
			SelectWeekPopupWindow.update();
		}
	}

	//Whether the given day (0 = Monday) is set in the stored day value
	private boolean isDayStored(String week, int day){
		// A null value selects no day.
		if(week == null)
			return false;
		// For 2606 the value is a position mask, so "0010000" selects Wednesday (index 2). Other
		// commands hold day digits, so "135" selects indexes 0, 2 and 4, that is Monday, Wednesday
		// and Friday.
		if(globalVariablesp.getString("CmdCode", "").equals("2606"))
			return week.length() > day && week.charAt(day) == '1';
		return week.contains(String.valueOf(day + 1));
	}

	//Highlights the weekdays shortcut when exactly Monday to Friday are selected
	public void setWeekdays(){
		// Weekends counts the unselected weekend days, so the shortcut is on only when all of
		// Monday to Friday are selected and both Saturday and Sunday are clear; flag 7 is kept in
		// step with the background.
		boolean Weekdays = true;
		for (int i = 0; i < 5; i++) {
			if(!WeekBoolean.get(i)){
				Weekdays = false;
			}
		}
		int Weekends = 0;
		for (int i = 5; i < 7; i++) {
			if(!WeekBoolean.get(i)){
				Weekends++;
			}
		}
		if(Weekdays && Weekends == 2){
			Weekdays_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
			WeekBoolean.set(7, true);
		}else{
			Weekdays_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
			WeekBoolean.set(7, false);
		}
	}

	//Highlights the weekend shortcut when exactly Saturday and Sunday are selected
	public void setWeekend(){
		// Weekdays counts the unselected weekdays; the weekend shortcut needs all five clear and
		// both Saturday and Sunday selected, and flag 8 follows it.
		int Weekdays = 0;
		for (int i = 0; i < 5; i++) {
			if(!WeekBoolean.get(i)){
				Weekdays++;
			}
		}
		boolean Weekends = true;
		for (int i = 5; i < 7; i++) {
			if(!WeekBoolean.get(i)){
				Weekends = false;
			}
			Log.i("RemindListItem", "setWeekend:weekends="+String.valueOf(WeekBoolean.get(i)));
		}
		if(Weekends && Weekdays == 5){
			Weekend_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
			WeekBoolean.set(8, true);
		}else{
			Weekend_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
			WeekBoolean.set(8, false);
		}
	}

	//Stores the selected days on the current entry: a 7-char 0/1 mask for 2606, otherwise the day numbers 1-7
	public void setWeek(){
		// size()-2 leaves out the two shortcut flags, so only the seven day flags are written.
		// With Monday, Wednesday and Friday selected, this stores "1010100" for 2606 and "135"
		// otherwise. Selecting nothing stores "0000000" or an empty string, which the submit
		// checks treat as no days chosen.
		if(globalVariablesp.getString("CmdCode", "").equals("2606")){
			String week = "";
			for (int i = 0; i < WeekBoolean.size()-2; i++) {
				if(WeekBoolean.get(i).equals(true)){
					String weekStr = "1";
					week += weekStr;
				}else{
					String weekStr = "0";
					week += weekStr;
				}
			}
			Log.i("RemindListItem","week="+week);
			remindListModelList.get(selectPosition).Interval=week;
			RepeatLaw_TextView.setText(setWeekStr(week));
		}else{
			String week = "";
			for (int i = 0; i < WeekBoolean.size()-2; i++) {
				if(WeekBoolean.get(i)){
					week += (i+1);
				}
			}
			stealthPeriodListModelList.get(selectPosition).Week = week;
			RepeatLaw_TextView.setText(setWeekStr(week));
		}
	}

	//Turns the stored day value into a comma-separated list of day names
	public String setWeekStr(String week){
		String WeekStr = "";
		// The mask form reads characters 0-6 one at a time, so it needs at least seven characters;
		// each set day adds its name, with a comma before every name after the first.
		if(globalVariablesp.getString("CmdCode", "").equals("2606")){
			if(week.substring(0, 1).equals("1")){
				WeekStr += context.getResources().getString(R.string.OrderSet_1006_Monday);
			}
			if(week.substring(1, 2).equals("1")){
				if(WeekStr.equals("")){
					WeekStr = context.getResources().getString(R.string.OrderSet_1006_Tuesday);
				}else{
					WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Tuesday);
				}
			}
			if(week.substring(2, 3).equals("1")){
				if(WeekStr.equals("")){
					WeekStr = context.getResources().getString(R.string.OrderSet_1006_Wednesday);
				}else{
					WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Wednesday);
				}
			}
			if(week.substring(3, 4).equals("1")){
				if(WeekStr.equals("")){
					WeekStr = context.getResources().getString(R.string.OrderSet_1006_Thursday);
				}else{
					WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Thursday);
				}
			}
			if(week.substring(4, 5).equals("1")){
				if(WeekStr.equals("")){
					WeekStr = context.getResources().getString(R.string.OrderSet_1006_Friday);
				}else{
					WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Friday);
				}
			}
			if(week.substring(5, 6).equals("1")){
				if(WeekStr.equals("")){
					WeekStr = context.getResources().getString(R.string.OrderSet_1006_Saturday);
				}else{
					WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Saturday);
				}
			}
			if(week.substring(6, 7).equals("1")){
				if(WeekStr.equals("")){
					WeekStr = context.getResources().getString(R.string.OrderSet_1006_Sunday);
				}else{
					WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Sunday);
				}
			}
		}else{
			// The digit form tests for each of 1 to 7 anywhere in the string, so order and repeats
			// do not matter: "71" and "17" both give Monday,Sunday in weekday order.
			if(week.contains("1")){
				WeekStr += context.getResources().getString(R.string.OrderSet_1006_Monday);
			}
			if(week.contains("2")){
				if(WeekStr.equals("")){
					WeekStr = context.getResources().getString(R.string.OrderSet_1006_Tuesday);
				}else{
					WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Tuesday);
				}
			}
			if(week.contains("3")){
				if(WeekStr.equals("")){
					WeekStr = context.getResources().getString(R.string.OrderSet_1006_Wednesday);
				}else{
					WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Wednesday);
				}
			}
			if(week.contains("4")){
				if(WeekStr.equals("")){
					WeekStr = context.getResources().getString(R.string.OrderSet_1006_Thursday);
				}else{
					WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Thursday);
				}
			}
			if(week.contains("5")){
				if(WeekStr.equals("")){
					WeekStr = context.getResources().getString(R.string.OrderSet_1006_Friday);
				}else{
					WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Friday);
				}
			}
			if(week.contains("6")){
				if(WeekStr.equals("")){
					WeekStr = context.getResources().getString(R.string.OrderSet_1006_Saturday);
				}else{
					WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Saturday);
				}
			}
			if(week.contains("7")){
				if(WeekStr.equals("")){
					WeekStr = context.getResources().getString(R.string.OrderSet_1006_Sunday);
				}else{
					WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Sunday);
				}
			}
		}

		return WeekStr;
	}

	/**
	 * Builds the parameter string for the current command from all entries and sends it to the device.
	 */
	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread; params[0] is the command code passed by the submit handler.
			// The string built below mirrors the group layout that getData parses for the same
			// command, so a successful send can be stored and read back.
			sendCommandModel.CmdCode = params[0];
			if(globalVariablesp.getString("CmdCode", "").equals("1808")){
				// 1808: start, end and switch for each entry, joined by commas with no leading
				// field; for example, two entries give six fields.
				ParamsStr = "";
				for(int i=0;i<stealthPeriodListModelList.size();i++){
					if(ParamsStr.equals("")){
						ParamsStr +=stealthPeriodListModelList.get(i).StarTime;
					}else{
						ParamsStr = ParamsStr+","+stealthPeriodListModelList.get(i).StarTime;
					}
					ParamsStr +=","+stealthPeriodListModelList.get(i).EndTime;
					ParamsStr +=","+stealthPeriodListModelList.get(i).Switch;
				}
			}else if(globalVariablesp.getString("CmdCode", "").equals("2606")){
				// 2606 begins with the overall switch stored under "TotalSwitch", followed by five
				// fields for each entry in the same order getData reads them.
				ParamsStr = globalVariablesp.getString("TotalSwitch", "");
				for(int i=0;i<remindListModelList.size();i++){
					ParamsStr+=","+remindListModelList.get(i).RemindTime;
					ParamsStr+=","+remindListModelList.get(i).Interval;
					ParamsStr+=","+remindListModelList.get(i).Switch;
					ParamsStr+=","+remindListModelList.get(i).RepeatSwitch;
					ParamsStr+=","+remindListModelList.get(i).RemindMark;
				}
				Log.i("HttpURLConnection","ParamsStr="+ParamsStr);
			}else if(globalVariablesp.getString("CmdCode", "").equals("2750") || globalVariablesp.getString("CmdCode", "").equals("2751")){
				// 2750 and 2751: start, end and days for each entry, with no leading field.
				ParamsStr = "";
				for(int i=0;i<stealthPeriodListModelList.size();i++){
					if(ParamsStr.equals("")){
						ParamsStr +=stealthPeriodListModelList.get(i).StarTime;
					}else{
						ParamsStr = ParamsStr+","+stealthPeriodListModelList.get(i).StarTime;
					}
					ParamsStr +=","+stealthPeriodListModelList.get(i).EndTime;
					ParamsStr +=","+stealthPeriodListModelList.get(i).Week;
				}
			}else if(globalVariablesp.getString("CmdCode", "").equals("2753")){
				// 2753: switch, time and days for each entry, with no leading field.
				ParamsStr = "";
				for(int i=0;i<stealthPeriodListModelList.size();i++){
					if(ParamsStr.equals("")){
						ParamsStr +=stealthPeriodListModelList.get(i).Switch;
					}else{
						ParamsStr = ParamsStr+","+stealthPeriodListModelList.get(i).Switch;
					}
					ParamsStr = ParamsStr+","+stealthPeriodListModelList.get(i).StarTime;
					ParamsStr = ParamsStr+","+stealthPeriodListModelList.get(i).Week;
					Log.i("HttpURLConnection", "ParamsStr = "+ParamsStr);
				}
			}else{
				// Other commands keep the overall switch from the first stored field, or "1" when
				// nothing is stored. The -1 limit keeps empty fields, so a value made only of
				// commas still has an element 0.
				String savedValue = globalVariablesp.getString(globalVariablesp.getString("CmdCode", "") + "CmdValue", "");
				ParamsStr = savedValue.equals("") ? "1" : savedValue.split(",", -1)[0];
				for(int i=0;i<stealthPeriodListModelList.size();i++){
					ParamsStr +=","+stealthPeriodListModelList.get(i).StarTime;
					ParamsStr +=","+stealthPeriodListModelList.get(i).EndTime;
					ParamsStr +=","+stealthPeriodListModelList.get(i).Week;
					ParamsStr +=","+stealthPeriodListModelList.get(i).Switch;
					if(globalVariablesp.getString("CmdCode", "").equals("1209")){
						// The single interval from the form is written into every entry before it
						// is appended, so all 1209 entries are sent with the same interval.
						stealthPeriodListModelList.get(i).Interval = TimeInterval_EditText.getText().toString().trim();
						try {
							ParamsStr +=","+stealthPeriodListModelList.get(i).Interval;
						} catch (Exception e) {
						}
					}
				}
			}
			// 1006 is padded to a fixed seventeen fields: the overall switch plus four slots of
			// four fields. With one entry, the 1 + 4 fields get 12 empty fields added; with none,
			// the value becomes "1" followed by sixteen empty fields; with four or more entries,
			// the string is sent as built.
			if(globalVariablesp.getString("CmdCode", "").equals("1006")){
				switch (stealthPeriodListModelList.size()) {//pad the unused period slots with empty fields
				case 0:
					ParamsStr = "1,,,,,,,,,,,,,,,,";
					break;
				case 1:
					ParamsStr += ",,,,,,,,,,,,";
					break;
				case 2:
					ParamsStr += ",,,,,,,,";
					break;
				case 3:
					ParamsStr += ",,,,";
					break;
				default:
					break;
				}
			}
			// The data-access object is replaced for each send, and onPostExecute reads the state
			// from this same instance.
			sendCommandModel.Params = ParamsStr;
			sendCommandDAL = new SendCommandDAL();
			return sendCommandDAL.SendCommand(sendCommandModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// Any result other than "NetworkError" counts as a reply, and its outcome comes from
			// returnState compared against the Constant states.
			if (!result.equals("NetworkError")) {
				int state = sendCommandDAL.returnState();
				if (state == Constant.State_0) {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					// Only State_0 saves the sent string as the command's stored value, so later
					// openings of this screen parse it; every other outcome leaves both the stored
					// value and this screen unchanged so the user can try again.
					globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode","")+"CmdValue", ParamsStr).commit();
					// getData parses the saved value back into the lists before the screen closes.
					getData();
					finish();
				}else if(state == Constant.State_1800){
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				}else if(state == Constant.State_1801){
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
				}else if(state == Constant.State_1802){
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// The loading dialog is dismissed whatever the outcome.
			progressDialog.dismiss();
		}

	}

	/**
	 * Start-time dialog that keeps its seed time in its own fields; its callbacks reach the
	 * activity's fields through getActivity cast to this activity, so it works only when this
	 * activity hosts it. onTimeSet zero-pads the pick, checks it for 1203 and 1209, and writes the
	 * display text and the selected entry's StarTime (or RemindTime for 2606) in the format each
	 * command stores.
	 */
	@SuppressLint("ValidFragment")
	public static class StartTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener{
		int thisHour,thisMinute;
		/**
		 * The no-argument constructor leaves the seed at 0:00.
		 */
		public StartTimePickerFragment(){}
		public StartTimePickerFragment(int hour,int minute){
			this.thisHour = hour;
			this.thisMinute = minute;
		}
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			StealthPeriodSettingActivity activity = (StealthPeriodSettingActivity) getActivity();

			// Opening the dialog copies the seed into startHour and startMinute, and the dialog
			// uses the 24-hour clock.
			activity.startHour = thisHour;
			activity.startMinute = thisMinute;
			return new TimePickerDialog(activity.context, this, activity.startHour, activity.startMinute, true);
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute){
			StealthPeriodSettingActivity activity = (StealthPeriodSettingActivity) getActivity();
			activity.startHour = hourOfDay;
			activity.startMinute = minute;
			// Hour and minute are zero-padded to two digits, so 7 and 5 become "07" and "05" and
			// the display text is "07:05".
			String strHour;
			String strMinute;
			if(activity.startHour < 10){
				strHour = "0"+activity.startHour;
			}else{
				strHour = activity.startHour+"";
			}
			if(activity.startMinute < 10){
				strMinute = "0"+activity.startMinute;
			}else{
				strMinute = activity.startMinute+"";
			}
			// For 1203 and 1209 a pick is compared with the shown end time through
			// ToolsClass.TimeCompare. A rejected pick leaves both the text and the entry
			// unchanged, and Frequency limits the warning to the first rejection since the picker
			// opened.
			if(activity.globalVariablesp.getString("CmdCode", "").equals("1203") || activity.globalVariablesp.getString("CmdCode", "").equals("1209")){
				try {
					if(!activity.EndTime_TextView.getText().toString().equals("")){
						//reject a start time that is not before the end time
						if(new ToolsClass().TimeCompare(strHour+":"+strMinute, activity.EndTime_TextView.getText().toString())){
							if(activity.Frequency == 0)
								Toast.makeText(activity.context, activity.context.getResources().getString(R.string.app_StarTimeCompareTips), Toast.LENGTH_SHORT).show();
							activity.Frequency ++;
						}else{
							activity.StarTime_TextView.setText(strHour+":"+strMinute);
							// clickMark 2 writes into the edited entry, and clickMark 1 into the
							// last entry, which is the blank one getData appended.
							if(activity.clickMark == 2){
								activity.stealthPeriodListModelList.get(activity.selectPosition).StarTime= strHour+strMinute;
							}else if(activity.clickMark == 1){
								activity.stealthPeriodListModelList.get(activity.stealthPeriodListModelList.size() -1).StarTime= strHour+strMinute;
							}
						}
					}else{
						activity.StarTime_TextView.setText(strHour+":"+strMinute);
						if(activity.clickMark == 2){
							activity.stealthPeriodListModelList.get(activity.selectPosition).StarTime= strHour+strMinute;
						}else if(activity.clickMark == 1){
							activity.stealthPeriodListModelList.get(activity.stealthPeriodListModelList.size() -1).StarTime= strHour+strMinute;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(activity.globalVariablesp.getString("CmdCode", "").equals("1808")){
				// 1808 stores the time with its colon, matching the HH:MM fields that getData
				// reads back for it.
				activity.StarTime_TextView.setText(strHour+":"+strMinute);
				if(activity.clickMark == 2){
					activity.stealthPeriodListModelList.get(activity.selectPosition).StarTime= strHour+":"+strMinute;
				}else if(activity.clickMark == 1){
					activity.stealthPeriodListModelList.get(activity.stealthPeriodListModelList.size() -1).StarTime= strHour+":"+strMinute;
				}
			}else if(activity.globalVariablesp.getString("CmdCode", "").equals("2606")){
				// 2606 stores HHMM here, but the submit handler replaces it with the displayed
				// HH:MM text before sending.
				activity.StarTime_TextView.setText(strHour+":"+strMinute);
				if(activity.clickMark == 2){
					activity.remindListModelList.get(activity.selectPosition).RemindTime= strHour+strMinute;
				}else if(activity.clickMark == 1){
					activity.remindListModelList.get(activity.remindListModelList.size() -1).RemindTime= strHour+strMinute;
				}
				Log.i("HttpURLConnection","TimeStr="+activity.remindListModelList.get(activity.selectPosition).RemindTime);
			}else if(activity.globalVariablesp.getString("CmdCode", "").equals("2750")){
				// 2750 stores the time as HHMM, so a pick of 7:05 becomes "0705".
				activity.StarTime_TextView.setText(strHour+":"+strMinute);
				if(activity.clickMark == 2){
					activity.stealthPeriodListModelList.get(activity.selectPosition).StarTime = strHour+strMinute;
				}else if(activity.clickMark == 1){
					activity.stealthPeriodListModelList.get(activity.stealthPeriodListModelList.size() -1).StarTime = strHour+strMinute;
				}
			}else{
				// The remaining commands, 2753 among them, use the same HHMM form that getData
				// splits at characters 2 and 4 when editing.
				activity.StarTime_TextView.setText(strHour+":"+strMinute);
				if(activity.clickMark == 2){
					activity.stealthPeriodListModelList.get(activity.selectPosition).StarTime = strHour+strMinute;
				}else if(activity.clickMark == 1){
					activity.stealthPeriodListModelList.get(activity.stealthPeriodListModelList.size() -1).StarTime = strHour+strMinute;
				}
			}
		}
	}

	/**
	 * End-time counterpart of StartTimePickerFragment: it writes endHour, endMinute, the end text
	 * and the entry's EndTime, again reaching the activity through getActivity.
	 */
	@SuppressLint("ValidFragment")
	public static class EndTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener{
		int thisHour,thisMinute;
		public EndTimePickerFragment(){}
		public EndTimePickerFragment(int hour,int minute){
			this.thisHour = hour;
			this.thisMinute = minute;
		}
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			StealthPeriodSettingActivity activity = (StealthPeriodSettingActivity) getActivity();

			// Opening copies the seed into endHour and endMinute, and the dialog uses the 24-hour
			// clock.
			activity.endHour = thisHour;
			activity.endMinute = thisMinute;
			return new TimePickerDialog(activity.context, this, activity.endHour, activity.endMinute, true);
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			StealthPeriodSettingActivity activity = (StealthPeriodSettingActivity) getActivity();
			activity.endHour = hourOfDay;
			activity.endMinute = minute;
			String strHour;
			String strMinute;
			if(activity.endHour < 10){
				strHour = "0"+activity.endHour;
			}else{
				strHour = activity.endHour+"";
			}
			if(activity.endMinute < 10){
				strMinute = "0"+activity.endMinute;
			}else{
				strMinute = activity.endMinute+"";
			}
			// The comparison passes the shown start first and the new end second, the reverse of
			// the start picker, and uses the same Frequency counter, which only a click on a time
			// row resets.
			if(activity.globalVariablesp.getString("CmdCode", "").equals("1203") || activity.globalVariablesp.getString("CmdCode", "").equals("1209")){
				try {
					if(!activity.StarTime_TextView.getText().toString().equals("")){
						//reject an end time that is not after the start time
						if(new ToolsClass().TimeCompare(activity.StarTime_TextView.getText().toString(), strHour+":"+strMinute)){
							if(activity.Frequency == 0)
								Toast.makeText(activity.context, activity.context.getResources().getString(R.string.app_EndTimeCompareTips), Toast.LENGTH_SHORT).show();
							activity.Frequency ++;
						}else{
							activity.EndTime_TextView.setText(strHour+":"+strMinute);
							if(activity.clickMark == 2){
								activity.stealthPeriodListModelList.get(activity.selectPosition).EndTime= strHour+strMinute;
							}else if(activity.clickMark == 1){
								activity.stealthPeriodListModelList.get(activity.stealthPeriodListModelList.size() -1).EndTime= strHour+strMinute;
							}
						}
					}else{
						activity.EndTime_TextView.setText(strHour+":"+strMinute);
						if(activity.clickMark == 2){
							activity.stealthPeriodListModelList.get(activity.selectPosition).EndTime= strHour+strMinute;
						}else if(activity.clickMark == 1){
							activity.stealthPeriodListModelList.get(activity.stealthPeriodListModelList.size() -1).EndTime= strHour+strMinute;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(activity.globalVariablesp.getString("CmdCode", "").equals("1808")){
				// 1808 keeps the colon in the stored end time, as it does for the start.
				activity.EndTime_TextView.setText(strHour+":"+strMinute);
				if(activity.clickMark == 2){
					activity.stealthPeriodListModelList.get(activity.selectPosition).EndTime= strHour+":"+strMinute;
				}else if(activity.clickMark == 1){
					activity.stealthPeriodListModelList.get(activity.stealthPeriodListModelList.size() -1).EndTime= strHour+":"+strMinute;
				}
			}else if(activity.globalVariablesp.getString("CmdCode", "").equals("2750")){
				// 2750 stores HHMM, so 8:00 becomes "0800".
				activity.EndTime_TextView.setText(strHour+":"+strMinute);
				if(activity.clickMark == 2){
					activity.stealthPeriodListModelList.get(activity.selectPosition).EndTime = strHour+strMinute;
				}else if(activity.clickMark == 1){
					activity.stealthPeriodListModelList.get(activity.stealthPeriodListModelList.size() -1).EndTime = strHour+strMinute;
				}
			}else{
				// The remaining commands also store HHMM; 2606 and 2753 cannot reach this path,
				// because their end-time row is hidden.
				activity.EndTime_TextView.setText(strHour+":"+strMinute);
				if(activity.clickMark == 2){
					activity.stealthPeriodListModelList.get(activity.selectPosition).EndTime = strHour+strMinute;
				}else if(activity.clickMark == 1){
					activity.stealthPeriodListModelList.get(activity.stealthPeriodListModelList.size() -1).EndTime = strHour+strMinute;
				}
			}

		}
	}
}
