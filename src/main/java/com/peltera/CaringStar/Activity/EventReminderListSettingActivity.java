/*
 * Edits one event reminder. It takes an EventReminderListModel from the launching intent, then
 * fills in the device and account values from the "globalvariable" preferences. The user sets a
 * start time, an interval, a text, a repeat cycle, a weekday mask and an optional voice clip
 * recorded by holding a button. Confirming checks the inputs, packs the recorded AMR file into the
 * model as Base64 and sends it through SetEventRemindDAL on a background task; only state State_0
 * closes the screen. Listening checks for the clip on disk, then has NoticeVoiceService play
 * either the local file or the model's VoiceUrl, and the service's end broadcast resets the play
 * icon. A one-second Timer posts to a Handler that stops recording when the countdown reaches
 * zero; the receiver is registered in onResume and unregistered in onPause, so those two stay
 * paired.
 */
package com.peltera.CaringStar.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.SetEventRemindDAL;
import com.peltera.CaringStar.Model.EventReminderListModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.NoticeVoiceService;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

public class EventReminderListSettingActivity extends BaseActivity{
	//事件提醒设置页
	private ImageView BackImageView; //左上角返回
	private ImageView RightImageView; //右上角确认按钮
	private ImageView Listen_ImageView; //试听
	private ImageView Recording_ImageView; //录音
	private TextView TitleText; //标题
	/**
	 * Shows the seconds left while recording. Each timer tick writes recLen into it, and it is
	 * cleared when the button is released.
	 */
	private TextView TimeCountText;
	private Context context;
	private RelativeLayout WatchRepeat_RelativeLayout; //闹钟重复布局
   	private TextView Week1_TextView, Week2_TextView, Week3_TextView, Week4_TextView, Week5_TextView, Week6_TextView,Week7_TextView;//星期
   	private TextView Weekdays_TextView, Weekend_TextView;//工作日,周末
   	private TextView Time_TextView; //闹钟时间
   	private TextView RepeatLaw_TextView; //重复规律
   	private RelativeLayout AlarmWatchSetting_Once, AlarmWatchSetting_EveryDay;
   	private RelativeLayout StarTime_RelativeLayout; //开始时间
   	private EditText TipsContent_EditText; //提示内容
   	private EditText Interval_EditText; //间隔时长
   	private TextView messageWarmingText; //文本框提示
	/**
	 * The object sent to the server. Every edit on this screen is written into it, and getView
	 * reads its ETime, EContent, Interval, EType, EWeek and IsVoice to fill the views.
	 */
	private EventReminderListModel eventReminderListModel;
	private SetEventRemindDAL setEventRemindDAL;
	private Dialog progressDialog;
	private RelativeLayout Cycle_RelativeLayout; //周期
	private TextView Cycle_TextView;
	private RelativeLayout RepeatLaw_RelativeLayout; //重复规律
	private PopupWindow SelectWeekPopupWindow; //选择闹钟星期窗体
	private StartTimePickerFragment startTimePickerFragment;
	private PopupWindow DialogPopupWindow; //选择闹钟周期弹出窗体
	private LinearLayout Custom_LinearLayout;
	/**
	 * Rebuilt before each listen request, because an AsyncTask instance can be executed only once.
	 */
	private AsyncTaskGetAudionByName asyncTaskGetAudionByName;
	private NoticeVoiceServiceEnd_Receiver noticeVoiceServiceEnd_Receiver;
	private IntentFilter filter;
	/**
	 * Base64 of the recorded clip. While it stays "", the confirm handler keeps the model's
	 * existing voice fields for a reminder that is already a voice reminder.
	 */
	private String base64YingPin = "";
	private AnimationDrawable animationDrawable;
	/**
	 * Set only after the recorder prepares and starts. Until the first recording it is null, and
	 * the isFile check in the confirm handler then throws inside its try.
	 */
	private File fileAudio;
	private String filePath; //本地存放录音根目录
	private String fileAudioName; //本地录音文件名称
	private File dir; //目录
	private MediaRecorder mediaRecorder;
	private AsyncSendSetEventRemind asyncSendSetEventRemind;
	/**
	 * Cycle picked in the cycle dialog, using the EType codes 0 to 3; -1 means nothing is picked.
	 */
	private int Type = -1;
	private String IdentityID = "";
	/**
	 * Tells AsyncNoticeVoiceService how to play the clip: 4 means a local file, 3 means the
	 * model's VoiceUrl.
	 */
	private Integer VoiceType = -1;
	/**
	 * Countdown of seconds left, starting at 10. The touch handler also reads the value 10 as "no
	 * tick has happened yet" or "already stopped".
	 */
	private int recLen = 10; //录音计时变量
	/**
	 * Seconds recorded so far. On confirm it is sent as the model's Long.
	 */
	private int recordLeng = 0; //录音文件时长变量
	private Timer timer; //计时器
	private TimerTask task; //定时任务
	private SharedPreferences globalVariablesp; //全局变量
	/**
	 * Created on the main thread, so handleMessage runs there. Each timer tick sends what 10. When
	 * recLen reaches 0 it stops the timer and the recorder and resets recLen to 10, so the later
	 * ACTION_UP check skips a second stop. Example: the first tick fires at once, giving recLen 9
	 * and recordLeng 1; the tenth tick gives 0 and 10, and recording stops.
	 */
	Handler handler = new Handler(){//判断是哪一个message
	     @Override  
	     public void handleMessage(Message msg) {
	      switch (msg.what) {   
	      case 10:
	   
		   if(recLen == 0){
			   Toast.makeText(context,R.string.Message_SoundRecordings_Long,Toast.LENGTH_SHORT).show(); 
			   try{
		    	    timer.cancel();
		    	    task.cancel();
		    	    stopAudion();    
		    	   }catch(Exception e){
		    		   e.printStackTrace();
		    	   }	   
			   recLen = 10; 
			}
		   break;
		   }   	
	     super.handleMessage(msg);
	      }       
	};   
	/**
	 * Start time offered to the picker. onCreate replaces it with the current clock, and getView
	 * replaces that with the model's ETime when it parses.
	 */
	private int startHour = 22;
	private int startMinute = 0;
	private Boolean ischeckChange = true;
	/**
	 * Nine flags. Indexes 0 to 6 are the days from Monday to Sunday, 7 is the weekdays shortcut
	 * and 8 is the weekend shortcut. SettingPopupWindow rebuilds the list each time it opens.
	 */
	private ArrayList<Boolean> WeekBoolean = new ArrayList<Boolean>(); //标记选择星期
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_reminder_setting_view);
		// The same preferences later supply DeviceID for the voice folders and CommandName for the
		// title.
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = this; //绑定对象
		filter = new IntentFilter();
		filter.addAction("NoticeVoiceService_End");
		filter.addAction("VoicePush_Action");
        noticeVoiceServiceEnd_Receiver = new NoticeVoiceServiceEnd_Receiver();
        // Both tasks are created up front, so the cancel calls made before the first real run act
        // on an idle task instead of null.
        asyncTaskGetAudionByName = new AsyncTaskGetAudionByName();
        asyncSendSetEventRemind = new AsyncSendSetEventRemind();
        setEventRemindDAL = new SetEventRemindDAL();
        eventReminderListModel = new EventReminderListModel();
        try{
            // The passed model replaces the blank one created above. The catch covers a failed
            // cast.
            eventReminderListModel = (EventReminderListModel) getIntent().getSerializableExtra("EventReminderListModel");
		   	 }catch(Exception e){}
        // The identity and token fields always come from the stored preferences, overriding
        // whatever the intent's model carried, so the request uses the current device and login.
        eventReminderListModel.DeviceId = globalVariablesp.getInt("DeviceID",-1);
        eventReminderListModel.Model = globalVariablesp.getString("TypeValue",""); //获取手表类型名称
        eventReminderListModel.Token = globalVariablesp.getString("Access_Token","");
        eventReminderListModel.UserId = globalVariablesp.getInt("UserID",-1);
		// Defaults the picker to the current time. getView overrides it when ETime holds "HH:mm".
		Calendar c = Calendar.getInstance();
        startHour = c.get(Calendar.HOUR_OF_DAY);
        startMinute = c.get(Calendar.MINUTE);
        // Must run after the model is final, because it builds every view from the model's values.
        getView();
	}

	private void getView(){
		ToolsClass toolsClass = new ToolsClass();
		// Makes sure the root voice folder exists. mkdir creates only the last path level;
		// recordings themselves go into the per-device subfolder that startAudio builds.
		filePath = toolsClass.getVoiceFirstDirectoryPath(); //本地存放录音根目录
		dir = new File(filePath);
		//判断文件夹是否存在
		if(dir.exists() == false){
			dir.mkdir(); //创建文件夹
		}
    	// Cannot be cancelled, so it stays up for the whole send.
    	// AsyncSendSetEventRemind.onPostExecute dismisses it.
    	progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));//加载框
    	progressDialog.setCancelable(false);
    	//取消键监听
    	progressDialog.setOnCancelListener(new OnCancelListener(){
    		@Override
    		public void onCancel(DialogInterface arg0) {
    		}
    	});
		//顶部按钮
		BackImageView = (ImageView)findViewById(R.id.main_title_button_left); //left
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		RightImageView = (ImageView)findViewById(R.id.main_title_button_right); //right
		RightImageView.setImageResource(R.drawable.app_tick);
		RightImageView.setVisibility(View.VISIBLE);
		RightImageView.setOnClickListener(new OnClickListener() {   //发送报文设置事件提醒
			@Override
			public void onClick(View v) {
				// Start time, interval and text must all be non-empty. For the custom cycle (EType
				// 2) EWeek must be non-empty too; any failure shows one shared toast and nothing
				// is sent.
				if (eventReminderListModel.ETime.length() == 0 || Interval_EditText.getText().toString().length() == 0 || TipsContent_EditText.getText().toString().length() == 0 || (eventReminderListModel.EType == 2 && eventReminderListModel.EWeek.length() == 0)) {
					Toast.makeText(context, context.getResources().getString(R.string.app_EnterEmpte),
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						// Encodes the latest recording. With no recording yet, fileAudio is null,
						// the exception is swallowed and base64YingPin keeps its value.
						if (fileAudio.isFile()) {
							base64YingPin = new ToolsClass().VoiceToBase64String(fileAudio);
						}
					} catch (Exception e) {
					}
					eventReminderListModel.EContent = TipsContent_EditText.getText().toString();
					eventReminderListModel.Interval = Interval_EditText.getText().toString();
					// The voice fields are replaced only when a new clip was encoded or the
					// reminder is not a voice one. Example: IsVoice true with no new recording
					// gives base64 "", the test is false, and the old VoiceBase64, IdentityID and
					// Long are sent unchanged.
					if (!base64YingPin.equals("") || !eventReminderListModel.IsVoice) {
						eventReminderListModel.Long = recordLeng + ""; //录音时长,单位秒
						eventReminderListModel.VoiceBase64 = base64YingPin;
						eventReminderListModel.IdentityID = fileAudioName;
					}
					// Any voice data turns the reminder into a voice reminder. Nothing on this
					// path sets IsVoice back to false.
					if (!eventReminderListModel.VoiceBase64.equals("")) //有录音数据时标记为语音提醒
						eventReminderListModel.IsVoice = true;
					// Stamped at send time with the UTC time string from ToolsClass.
					eventReminderListModel.VoiceTime = new ToolsClass().getUTCTimeStr();
						try
						{
							progressDialog.show();
						} catch (Exception e1) {}						
						try {
							// Drops any send still running and starts a fresh task, because an
							// executed AsyncTask cannot run again. Each send gets its own cached
							// thread pool.
							asyncSendSetEventRemind.cancel(true);
						} catch (Exception e) {}
						asyncSendSetEventRemind = new AsyncSendSetEventRemind();
						asyncSendSetEventRemind.executeOnExecutor(Executors.newCachedThreadPool());
         	   }			
			}
		});
		TitleText = (TextView)findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(globalVariablesp.getString("CommandName",""));

    	Listen_ImageView = (ImageView) findViewById(R.id.Listen_ImageView); //试听
    	Listen_ImageView.setBackgroundResource(R.drawable.event_reminder3);
    	// Cancels any earlier lookup, restarts the play animation from its first frame, then runs
    	// a lookup with 4, which means "prefer the local file". AsyncTaskGetAudionByName picks
    	// local or URL playback.
    	Listen_ImageView.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			try {
    				asyncTaskGetAudionByName.cancel(true);
    			} catch (Exception e) {
    			}
    			Listen_ImageView.setBackgroundResource(R.drawable.listen_play_animation);
    			animationDrawable = (AnimationDrawable)Listen_ImageView.getBackground();
    			try{
         	    	    animationDrawable.stop();
         	    	    animationDrawable.start();
         	    	   }catch(Exception e){}    			
    			asyncTaskGetAudionByName = new AsyncTaskGetAudionByName();
    			asyncTaskGetAudionByName.executeOnExecutor(Executors.newCachedThreadPool(), 4); //判断该录音文件是否存在                	
    		}
    	});
    	// A reminder without voice shows a disabled listen icon that cannot be clicked. Pressing
    	// the record button turns it back on.
    	if (eventReminderListModel.IsVoice == false) {
    		Listen_ImageView.setBackgroundResource(R.drawable.event_reminder_false);
    		Listen_ImageView.setClickable(false);
    	}
    	TimeCountText = (TextView)findViewById(R.id.TimeCountText); //倒计时文本
    	Recording_ImageView = (ImageView) findViewById(R.id.Recording_ImageView); //录音
    	Recording_ImageView.setBackgroundResource(R.drawable.event_reminder_recording4);
    	// ACTION_DOWN resets both counters and starts the recorder and the timer. ACTION_UP stops
    	// them only when at least one tick has run and the cap has not already stopped them. If
    	// the release comes before the first tick (recLen still 10), the handler stops the
    	// recorder once the count reaches 0. Returning true keeps the later events of the gesture
    	// coming to this listener.
    	Recording_ImageView.setOnTouchListener(new View.OnTouchListener() {
    		@SuppressLint("NewApi")
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			if (event.getAction() == MotionEvent.ACTION_DOWN) {
    				Listen_ImageView.setBackgroundResource(R.drawable.event_reminder3); //试听图标变正常			    				
    				Listen_ImageView.setClickable(true);
					try{
    	    	    	animationDrawable.stop();
    	    	    	}catch(Exception e){}
    				recLen = 10; 
         	    	recordLeng = 0;
    				startAudio();
    				Recording_ImageView.setBackgroundResource(R.drawable.recording_play_animation); //录音图标变成动态
					animationDrawable = (AnimationDrawable)Recording_ImageView.getBackground();
					try{
    	    	    	animationDrawable.stop();
    	    	    	animationDrawable.start();
    	    	    	}catch(Exception e){}
    			}
    			if (event.getAction() == MotionEvent.ACTION_UP) {
    				if (recLen != 10 && recLen >0) {
    				   try{
    					timer.cancel();
    					task.cancel();
    				   }catch(Exception e){}
    				stopAudion();      
         	    	recLen = 10; 
         	    	TimeCountText.setText("");
    				}
    				try{
	    	    animationDrawable.stop();
	    	   }catch(Exception e){}
    				Recording_ImageView.setBackgroundResource(R.drawable.event_reminder_recording4); //录音图标恢复默认
    			}    			   			
    			return true;
    		}
    	});
		WatchRepeat_RelativeLayout = (RelativeLayout) findViewById(R.id.WatchRepeat_RelativeLayout);//闹钟重复主布局
		
		Custom_LinearLayout = (LinearLayout) findViewById(R.id.Custom_LinearLayout);//自定义重复日期布局
		
		AlarmWatchSetting_Once = (RelativeLayout) findViewById(R.id.AlarmWatchSetting_Once);//仅一次选项
		
		AlarmWatchSetting_EveryDay = (RelativeLayout) findViewById(R.id.AlarmWatchSetting_EveryDay);//每天重复选项
		
		StarTime_RelativeLayout = (RelativeLayout) findViewById(R.id.StarTime_RelativeLayout);	//开始时间的选择布局
		// Opens the picker seeded with the current startHour and startMinute. The fragment writes
		// the chosen time back into this activity.
		StarTime_RelativeLayout.setOnClickListener(new OnClickListener() { //开始时间的点击事件
			@Override
			public void onClick(View v) {
				startTimePickerFragment = new StartTimePickerFragment(startHour,startMinute);
				startTimePickerFragment.show(getFragmentManager(), "startTimePickerFragment");
			}
		});
		
		RepeatLaw_RelativeLayout = (RelativeLayout) findViewById(R.id.RepeatLaw_RelativeLayout); //重复规律布局
		// The weekday sheet opens only for the custom cycle (EType 2). For the other cycles the
		// row is hidden anyway.
		RepeatLaw_RelativeLayout.setOnClickListener(new OnClickListener() {	//重复规律的点击事件				
			@Override
			public void onClick(View v) {
				if (eventReminderListModel.EType == 2) {
					SettingPopupWindow();
				}				
			}
		});	
		Time_TextView = (TextView) findViewById(R.id.Time_TextView);//设置开始时间
		Time_TextView.setText(eventReminderListModel.ETime);
		if (!eventReminderListModel.ETime.equals("")) {
			try {
				// ETime is read as "HH:mm": characters 0 and 1 give the hour, 3 and 4 give the
				// minute. For example "07:30" gives 7 and 30. A shorter or non-numeric value
				// leaves the current-clock defaults.
				startHour = Integer.valueOf(eventReminderListModel.ETime.substring(0, 2));
				startMinute = Integer.valueOf(eventReminderListModel.ETime.substring(3, 5));
			}catch(Exception e){}			
		}
		TipsContent_EditText = (EditText)findViewById(R.id.TipsContent_EditText); //提示内容
		TipsContent_EditText.setText(eventReminderListModel.EContent);
		TipsContent_EditText.addTextChangedListener(watcher);
    	messageWarmingText = (TextView)findViewById(R.id.message_warming); //提示文本框
    	// Characters left out of 70. Example: content of 12 characters shows "58"; the watcher
    	// keeps the count current while typing.
    	messageWarmingText.setText(70 - eventReminderListModel.EContent.length()+"");  
		Interval_EditText = (EditText)findViewById(R.id.Interval_EditText); //设置时间间隔
		Interval_EditText.setText(eventReminderListModel.Interval);		
		RepeatLaw_TextView = (TextView) findViewById(R.id.RepeatLaw_TextView); //重复规律文本框
		// The repeat row exists only for the custom cycle. It lists the selected day names that
		// setWeekStr builds from the EWeek mask.
		if(eventReminderListModel.EType == 2){
			RepeatLaw_TextView.setText(setWeekStr(eventReminderListModel.EWeek));			
			RepeatLaw_RelativeLayout.setVisibility(View.VISIBLE);
		}else{
			RepeatLaw_RelativeLayout.setVisibility(View.GONE);
		}
		Cycle_TextView = (TextView) findViewById(R.id.Cycle_TextView); //周期文本
		// EType codes map to labels: 0 is Once, 1 is EveryDay, 2 is Custom and 3 is Weekly. Any
		// other value leaves the label as the layout set it.
		if (eventReminderListModel.EType == 0) {
			Cycle_TextView.setText(getResources().getString(R.string.OrderSet_1313_Once));
		}else if (eventReminderListModel.EType == 1) {
			Cycle_TextView.setText(getResources().getString(R.string.OrderSet_1313_EveryDay));
		}else if (eventReminderListModel.EType == 2) {
			Cycle_TextView.setText(getResources().getString(R.string.OrderSet_1313_Custom));
		}else if (eventReminderListModel.EType == 3) {
			Cycle_TextView.setText(getResources().getString(R.string.OrderSet_1313_Weekly));
		}
		Cycle_RelativeLayout = (RelativeLayout) findViewById(R.id.Cycle_RelativeLayout); //周期布局
		Cycle_RelativeLayout.setOnClickListener(new OnClickListener() { //周期的点击事件
			@Override
			public void onClick(View v) {				
				AlertDialog();
			}
		});
	}
	
	private void AlertDialog(){
		// Reset before each opening. The listener is attached before the current EType's button is
		// checked, so that setChecked fires it and Type already holds the current code. Type stays
		// -1 only when EType is outside 0 to 3 and the user picks nothing.
		Type = -1;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View view_window = inflater.inflate(R.layout.dialog_popuwindow_view,null, true);
		TextView DialogTitle_TextView = (TextView)view_window.findViewById(R.id.DialogTitle_TextView); 
		DialogTitle_TextView.setVisibility(View.VISIBLE);
		DialogTitle_TextView.setText(getResources().getString(R.string.OrderSet_1313_Cycle));
		LinearLayout OrderSet_1314_LinearLayout = (LinearLayout)view_window.findViewById(R.id.OrderSet_1314_LinearLayout); 
		OrderSet_1314_LinearLayout.setVisibility(View.VISIBLE);
		RadioGroup OrderSet_1314_RadioGroup = (RadioGroup)view_window.findViewById(R.id.OrderSet_1314_RadioGroup); 
		RadioButton OrderSet_1314_RadioButton1 = (RadioButton)view_window.findViewById(R.id.OrderSet_1314_RadioButton1); 
		RadioButton OrderSet_1314_RadioButton2 = (RadioButton)view_window.findViewById(R.id.OrderSet_1314_RadioButton2); 
		RadioButton OrderSet_1314_RadioButton3 = (RadioButton)view_window.findViewById(R.id.OrderSet_1314_RadioButton3); 
		RadioButton OrderSet_1314_RadioButton4 = (RadioButton)view_window.findViewById(R.id.OrderSet_1314_RadioButton4); 
		OrderSet_1314_RadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Button 3 maps to code 3 (Weekly) and button 4 to code 2 (Custom), which matches
				// the pre-check below. Button 4 falls through into default, which only breaks.
				switch (checkedId) {
				case R.id.OrderSet_1314_RadioButton1:
					Type = 0;
					break;
				case R.id.OrderSet_1314_RadioButton2:
					Type = 1;
					break;
				case R.id.OrderSet_1314_RadioButton3:
					Type = 3;
					break;
				case R.id.OrderSet_1314_RadioButton4:
					Type = 2;
				default:
					break;
				}
			}
		});
		if (eventReminderListModel.EType == 0) {
			OrderSet_1314_RadioButton1.setChecked(true);
		}else if (eventReminderListModel.EType == 1) {
			OrderSet_1314_RadioButton2.setChecked(true);
		}else if (eventReminderListModel.EType == 2) {
			OrderSet_1314_RadioButton4.setChecked(true);
		}else if (eventReminderListModel.EType == 3) {
			OrderSet_1314_RadioButton3.setChecked(true);
		}
		TextView Cancel_TextView = (TextView)view_window.findViewById(R.id.Cancel_TextView); //取消
		Cancel_TextView.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();				
			}
		});
		TextView Confirm_TextView = (TextView)view_window.findViewById(R.id.Confirm_TextView); //确定
		Confirm_TextView.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (Type == -1) {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1313_CycleTips),
					Toast.LENGTH_SHORT).show();
				}else {
					// Applies the chosen cycle. Only Custom shows the repeat row; EWeek is left as
					// it was when switching to another cycle.
					eventReminderListModel.EType = Type;
					if (eventReminderListModel.EType == 0) {
						Cycle_TextView.setText(getResources().getString(R.string.OrderSet_1313_Once));
						RepeatLaw_RelativeLayout.setVisibility(View.GONE);
					}else if (eventReminderListModel.EType == 1) {
						Cycle_TextView.setText(getResources().getString(R.string.OrderSet_1313_EveryDay));
						RepeatLaw_RelativeLayout.setVisibility(View.GONE);
					}else if (eventReminderListModel.EType == 2) {
						Cycle_TextView.setText(getResources().getString(R.string.OrderSet_1313_Custom));
						RepeatLaw_RelativeLayout.setVisibility(View.VISIBLE);
					}else if (eventReminderListModel.EType == 3) {
						Cycle_TextView.setText(getResources().getString(R.string.OrderSet_1313_Weekly));
						RepeatLaw_RelativeLayout.setVisibility(View.GONE);
					}
				}
				// Closes the popup on both branches, including after the "choose a cycle" toast.
				DialogPopupWindow.dismiss();		
			}
		});
	    DialogPopupWindow = new PopupWindow(view_window ,LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT,true);
        // A background drawable lets a focusable, outside-touchable PopupWindow close when the
        // user taps outside it.
        DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        DialogPopupWindow.setFocusable(true);
        DialogPopupWindow.setTouchable(true);
        DialogPopupWindow.setOutsideTouchable(true);
        DialogPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//软键盘弹出时调整窗体大小
        // TitleText is used only as the anchor that supplies a window token; the popup is centered
        // on screen.
        DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
        DialogPopupWindow.update(); // 刷新状态
	}
	
	
	private void startAudio()
	 {
		 //语音文件存放地址
		 ToolsClass toolsClass = new ToolsClass();
		 // Per-device subfolder, the same one GetAudionByName searches, so a clip recorded here is
		 // found when listening.
		 filePath = toolsClass.getVoiceSecondDirectoryPath(globalVariablesp.getInt("DeviceID",-1)+""); 
		 dir = new File(filePath);
			//判断文件夹是否存在
		 if(dir.exists() == false){
				dir.mkdir(); //创建文件夹
		 }
			
    	// Stops the timer of any earlier recording. On the first recording both fields are null,
    	// and the exception is swallowed.
    	try{
    		timer.cancel();
    		task.cancel();
    	}catch(Exception e){}
 	   	 // A new Timer each time, because a cancelled Timer cannot schedule new tasks.
 	   	 timer = new Timer();
 	   	 task = new TimerTask() {
		   @Override
		   public void run() {
		    // Runs on the timer thread. The main thread reads the same counters in the handler and
		    // the touch listener.
		    recLen--;
		    recordLeng++;
		    // The TextView is changed only on the UI thread; changing it from the timer thread
		    // would throw.
		    runOnUiThread(new Runnable() { //倒计时后的UI修改，这里需要放在run的UI线程里进行，不然会出错
		     @Override
		     public void run() {
		      TimeCountText.setText(recLen+""); //每隔1000ms修改一次UI
		     }
		    });
		   
		    Message message = new Message();
		              message.what = 10;
		              handler.sendMessage(message);
		   }
		  };
 		 // Zero delay with a 1000 ms period: the first tick fires at once, so the display shows 9
 		 // right away, and ten ticks cover about nine seconds.
 		 timer.schedule(task, 0, 1000);
		String StringToday = String.valueOf(new ToolsClass().getStringToday());
		// File name is today's string from ToolsClass, then "-", then the device serial. It is
		// also stored as the model's IdentityID so that a later listen looks up this clip.
		fileAudioName = StringToday + "-" +Build.SERIAL;
		eventReminderListModel.IdentityID = fileAudioName;
		mediaRecorder=new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置录音的音频来源
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//设置录音保存的文件格式
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//设置编码格式
		// The ".amr" suffix must match what GetAudionByName looks for.
		mediaRecorder.setOutputFile(filePath+"/"+fileAudioName+".amr");
		try {
			// MediaRecorder requires prepare before start. If either fails, fileAudio keeps its
			// previous value.
			mediaRecorder.prepare();
			mediaRecorder.start();
			fileAudio = new File(filePath+"/"+fileAudioName+".amr");
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	 private void stopAudion()//停止录音
	 {
		// stop throws when too little audio was captured, so the catch still releases the
		// recorder. Setting it to null makes the repeat calls from the handler, the touch listener
		// and onDestroy do nothing.
		if(mediaRecorder!=null){
			try{				
			  mediaRecorder.stop();
			  mediaRecorder.release();
			  mediaRecorder = null;
			}catch(Exception e){
				e.printStackTrace();
				mediaRecorder.release();
				mediaRecorder = null;
			}						
		}
	 }  
	 public void SettingPopupWindow(){
		WeekBoolean = new ArrayList<Boolean>();
		// Builds the nine flags from EWeek: index i below 7 is true when character i is '1', and a
		// missing or short EWeek gives false. Indexes 7 and 8 start false, then setWeekdays and
		// setWeekend recompute them. Example: "1111100" sets 0 to 4, and setWeekdays then sets 7.
		for(int i = 0; i < 9; i++){
         WeekBoolean.add(i < 7 && eventReminderListModel.EWeek != null && i < eventReminderListModel.EWeek.length() && eventReminderListModel.EWeek.charAt(i) == '1');
        }
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View view_window = inflater.inflate(R.layout.select_week_popview,null, true);
			
		Button Complete_Button = (Button)view_window.findViewById(R.id.Complete_Button); //完成 	
		
       	Week1_TextView = (TextView)view_window.findViewById(R.id.Week1_TextView); //星期一
       	Week2_TextView = (TextView)view_window.findViewById(R.id.Week2_TextView); //星期二
       	Week3_TextView = (TextView)view_window.findViewById(R.id.Week3_TextView); //星期三
       	Week4_TextView = (TextView)view_window.findViewById(R.id.Week4_TextView); //星期四
       	Week5_TextView = (TextView)view_window.findViewById(R.id.Week5_TextView); //星期五
       	Week6_TextView = (TextView)view_window.findViewById(R.id.Week6_TextView); //星期六
       	Week7_TextView = (TextView)view_window.findViewById(R.id.Week7_TextView); //星期日
    	Weekdays_TextView = (TextView)view_window.findViewById(R.id.Weekdays_TextView); //工作日
    	Weekend_TextView = (TextView)view_window.findViewById(R.id.Weekend_TextView); //周末
    	// Array index i matches WeekBoolean index i, so Monday's view is tied to flag 0.
    	TextView[] weekViews = {Week1_TextView, Week2_TextView, Week3_TextView, Week4_TextView, Week5_TextView, Week6_TextView, Week7_TextView};
    	for (int i = 0; i < 7; i++) {
    		if (WeekBoolean.get(i))
    			weekViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
    	}
    	setWeekdays();
    	setWeekend();
    	
		// Each of the seven day handlers toggles its own flag and icon, recomputes both shortcuts,
		// then writes the new mask to the model through setWeek.
		Week1_TextView.setOnClickListener(new OnClickListener() { //选择星期一
			@Override
			public void onClick(View v) {
				if (WeekBoolean.get(0)) {
					Week1_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(0, false);
				}else {
					Week1_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(0, true);
				}
				setWeekdays();
				setWeekend();
				setWeek();
			}
		});
		Week2_TextView.setOnClickListener(new OnClickListener() { //选择星期二
			@Override
			public void onClick(View v) {
				if (WeekBoolean.get(1)) {
					Week2_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(1, false);
				}else {
					Week2_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(1, true);
				}
				setWeekdays();
				setWeekend();
				setWeek();
			}
		});
		Week3_TextView.setOnClickListener(new OnClickListener() { //选择星期三
			@Override
			public void onClick(View v) {
				if (WeekBoolean.get(2)) {
					Week3_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(2, false);
				}else {
					Week3_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(2, true);
				}
				setWeekdays();
				setWeekend();
				setWeek();
			}
		});
		Week4_TextView.setOnClickListener(new OnClickListener() { //选择星期四
			@Override
			public void onClick(View v) {
				if (WeekBoolean.get(3)) {
					Week4_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(3, false);
				}else {
					Week4_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(3, true);
				}
				setWeekdays();
				setWeekend();
				setWeek();
			}
		});
		Week5_TextView.setOnClickListener(new OnClickListener() { //选择星期五
			@Override
			public void onClick(View v) {
				if (WeekBoolean.get(4)) {
					Week5_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(4, false);
				}else {
					Week5_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(4, true);
				}
				setWeekdays();
				setWeekend();
				setWeek();
			}
		});
		Week6_TextView.setOnClickListener(new OnClickListener() { //选择星期六
			@Override
			public void onClick(View v) {
				if (WeekBoolean.get(5)) {
					Week6_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(5, false);
				}else {
					Week6_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(5, true);
				}
				setWeekdays();
				setWeekend();
				setWeek();
			}
		});
		Week7_TextView.setOnClickListener(new OnClickListener() { //选择星期日
			@Override
			public void onClick(View v) {
				if (WeekBoolean.get(6)) {
					Week7_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(6, false);
				}else {
					Week7_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
					WeekBoolean.set(6, true);
				}
				setWeekdays();
				setWeekend();
				setWeek();
			}
		});
		// Turning the weekdays shortcut off clears Monday to Friday. Turning it on selects them
		// and clears Saturday, Sunday and the weekend shortcut, so the mask becomes exactly
		// "1111100".
		Weekdays_TextView.setOnClickListener(new OnClickListener() { //选择工作日
			@Override
			public void onClick(View v) {
				if (WeekBoolean.get(7)) {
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
				}else {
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
		// Turning the weekend shortcut on sets the mask to exactly "0000011" and clears the
		// weekdays shortcut. Turning it off clears only Saturday and Sunday.
		Weekend_TextView.setOnClickListener(new OnClickListener() { //选择周末
			@Override
			public void onClick(View v) {
				if (WeekBoolean.get(8)) {
					Weekend_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					WeekBoolean.set(8, false);
					for (int i = 5; i < 7; i++) {
						WeekBoolean.set(i, false);
					}
					Week6_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
					Week7_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
				}else {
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
   	    	      	    	
    	// Only closes the sheet, because every tap has already written EWeek. Closing without any
    	// tap leaves EWeek unchanged.
    	Complete_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectWeekPopupWindow.dismiss();
			}
		});			
	    // Full-width sheet shown at the bottom of the screen, anchored through TitleText's window.
	    SelectWeekPopupWindow = new PopupWindow(view_window ,LayoutParams.MATCH_PARENT ,LayoutParams.WRAP_CONTENT,true);
        SelectWeekPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        SelectWeekPopupWindow.setFocusable(true);
        SelectWeekPopupWindow.setTouchable(true);
        SelectWeekPopupWindow.setOutsideTouchable(true);
        SelectWeekPopupWindow.showAtLocation(TitleText, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
        SelectWeekPopupWindow.update(); // 刷新状态
	}
	//判断工作日
	public void setWeekdays(){
    	// Flag 7 is set only for an exact match: all of Monday to Friday on and both weekend days
    	// off. Example: "1111110" has Saturday on, so WeekendNumber is 1 and the shortcut is
    	// cleared.
    	Boolean isWeekdays = true;
    	for(int i = 0; i < 5; i++){
    		if(!WeekBoolean.get(i)){
    			isWeekdays = false;
    		}
    	}
    	int WeekendNumber = 0;
    	for(int j = 5; j < 7; j++){
    		if(!WeekBoolean.get(j)){
    			WeekendNumber++;				    			
    		}
    	}
    	if(isWeekdays && WeekendNumber == 2){ //工作日选中
    		Weekdays_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
    		WeekBoolean.set(7, true);
    	}else{
    		Weekdays_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
    		WeekBoolean.set(7, false);
    	}
	}
	//判断周末
	public void setWeekend(){
    	// Flag 8 is set only when Saturday and Sunday are on and all five weekdays are off, which
    	// is the mask "0000011".
    	int WeekdaysNumber = 0;
    	for(int i = 0; i < 5; i++){
    		if(!WeekBoolean.get(i)){
    			WeekdaysNumber++;
    		}
    	}
    	Boolean isWeekend = true;
    	for(int j = 5; j < 7; j++){
    		if(!WeekBoolean.get(j)){
    			isWeekend = false;				    			
    		}
    	}
    	if(isWeekend && WeekdaysNumber == 5){ //周末选中
    		Weekend_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
    		WeekBoolean.set(8, true);
    	}else{
    		Weekend_TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
    		WeekBoolean.set(8, false);
    	}
	}
	//判断星期
	public void setWeek(){
		String Week = "";
		// size()-2 is 7, so only the day flags enter the mask and the two shortcut flags do not.
		// Example: Monday and Wednesday on give "1010000".
		for(int i = 0; i < WeekBoolean.size()-2; i++){ //Week
			if(WeekBoolean.get(i)){
				Week = Week+"1";
			}else{
				Week = Week+"0";
			}
		}
		eventReminderListModel.EWeek = Week;
		RepeatLaw_TextView.setText(setWeekStr(Week)); //判断星期字符串
	}
	
	public String setWeekStr(String Week){
		String WeekStr = "";
    	// Joins the names of the days whose character is '1' with commas. The empty-string branch
    	// keeps the first name from getting a leading comma, characters after index 6 are ignored,
    	// and no selected day returns "". Example: "1010000" gives the Week1 name, a comma, then
    	// the Week3 name.
    	for(int i = 0; i < Week.length(); i++){
    		switch(i){
    		case 0:
    			if(Week.substring(i,i+1).equals("1"))
    				WeekStr = WeekStr + context.getResources().getString(R.string.OrderSet_1313_Week1);
    			break;
    		case 1:
    			if(WeekStr.equals("")){
    				if(Week.substring(i,i+1).equals("1"))
    					WeekStr = context.getResources().getString(R.string.OrderSet_1313_Week2);
    			}else{
    				if(Week.substring(i,i+1).equals("1"))
    					WeekStr = WeekStr + "," + context.getResources().getString(R.string.OrderSet_1313_Week2);
    			}
    			break;
    		case 2:
    			if(WeekStr.equals("")){
    				if(Week.substring(i,i+1).equals("1"))
    					WeekStr = context.getResources().getString(R.string.OrderSet_1313_Week3);
    			}else{
    				if(Week.substring(i,i+1).equals("1"))
    					WeekStr = WeekStr + "," + context.getResources().getString(R.string.OrderSet_1313_Week3);
    			}
    			break;
    		case 3:
    			if(WeekStr.equals("")){
    				if(Week.substring(i,i+1).equals("1"))
    					WeekStr = context.getResources().getString(R.string.OrderSet_1313_Week4);
    			}else{
    				if(Week.substring(i,i+1).equals("1"))
    					WeekStr = WeekStr + "," + context.getResources().getString(R.string.OrderSet_1313_Week4);
    			}
    			break;
    		case 4:
    			if(WeekStr.equals("")){
    				if(Week.substring(i,i+1).equals("1"))
    					WeekStr = context.getResources().getString(R.string.OrderSet_1313_Week5);
    			}else{
    				if(Week.substring(i,i+1).equals("1"))
    					WeekStr = WeekStr + "," + context.getResources().getString(R.string.OrderSet_1313_Week5);
    			}
    			break;
    		case 5:
    			if(WeekStr.equals("")){
    				if(Week.substring(i,i+1).equals("1"))
    					WeekStr = context.getResources().getString(R.string.OrderSet_1313_Week6);
    			}else{
    				if(Week.substring(i,i+1).equals("1"))
    					WeekStr = WeekStr + "," + context.getResources().getString(R.string.OrderSet_1313_Week6);
    			}
    			break;
    		case 6:
    			if(WeekStr.equals("")){
    				if(Week.substring(i,i+1).equals("1"))
    					WeekStr = context.getResources().getString(R.string.OrderSet_1313_Week7);
    			}else{
    				if(Week.substring(i,i+1).equals("1"))
    					WeekStr = WeekStr + "," + context.getResources().getString(R.string.OrderSet_1313_Week7);
    			}
    			break;
    		}
    	}  
    	return WeekStr;
	}	
	    
    @SuppressLint("ValidFragment")
    public static class StartTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    	/**
    	 * Seed time from the two-argument constructor. The empty constructor, which the system
    	 * uses to re-create the fragment, leaves both at 0, so the dialog then opens at 00:00.
    	 */
    	int thisHour;
    	int thisMinute;
        public StartTimePickerFragment() {}
        public StartTimePickerFragment(int hour,int minute) {
        	thisHour=hour;
        	thisMinute=minute;
		}
    	@Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Copies the seed into the activity's fields, then opens a 24-hour TimePickerDialog
            // that reports back to onTimeSet.
            EventReminderListSettingActivity activity = (EventReminderListSettingActivity) getActivity();
            activity.startHour=thisHour;
            activity.startMinute=thisMinute;
            return new TimePickerDialog(activity.context, this, activity.startHour, activity.startMinute,true);
        }
        
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        	// Stores the picked time, zero-pads it to "HH:mm" and writes it to both the label and
        	// the model's ETime. Example: 7 and 5 give "07:05", the same format getView parses.
        	EventReminderListSettingActivity activity = (EventReminderListSettingActivity) getActivity();
        	activity.startHour = hourOfDay; //时
        	activity.startMinute = minute; //分
        	String strHour;
    		String strMinute;
    		if(activity.startHour < 10)//小于10，前面补零
    			strHour = "0"+activity.startHour;
    		else
    			strHour = ""+activity.startHour;
    		if(activity.startMinute < 10)//小于10，前面补零
    			strMinute = "0"+activity.startMinute;
    		else
    			strMinute = ""+activity.startMinute;
    	    activity.Time_TextView.setText(strHour+":"+strMinute);
    	    activity.eventReminderListModel.ETime = strHour+":"+strMinute;
        }
    }
	
	class AsyncNoticeVoiceService extends
	AsyncTask<Integer, Integer, String> // 语音推送service
    {
     @Override
     protected String doInBackground(Integer... params)
     {				
    	  // Stops any playback still running, then starts the service again with the clip's name.
    	  // 4 sends the local file path as URL, 3 sends the model's VoiceUrl, and any other value
    	  // adds no type or URL.
    	  Intent intent = new Intent(context, NoticeVoiceService.class);
          try
          {
        	  context.stopService(intent);
          } catch (Exception e) {}  	  	            
 		  intent.putExtra("IdentityID", fileAudioName);//语音文件唯一标识
 		  if(params[0] == 4){ //本地路径录音		
 		   intent.putExtra("VoiceType", "LocalFile"); //语音类型为本地文件
 		   ToolsClass toolsClass = new ToolsClass();
 		   intent.putExtra("URL",toolsClass.getVoiceFilePath(globalVariablesp.getInt("DeviceID",-1)+"", fileAudioName));
 		  }else if(params[0] == 3){
 		   intent.putExtra("VoiceType", "URL"); //语音类型为URL
          intent.putExtra("URL", eventReminderListModel.VoiceUrl);
 		  }   
          context.startService(intent);
       return "";
     }

     @Override
     protected void onPostExecute(String resultString)
     {

     }
     
    }
	
	/**
	 * doInBackground posts the whole model through a new DAL. onPostExecute runs on the UI thread
	 * and reads returnState from that same DAL instance.
	 */
	class AsyncSendSetEventRemind extends AsyncTask<String, Integer, String>{
        @Override
        protected String doInBackground(String... params) {
        	setEventRemindDAL = new SetEventRemindDAL();
            return setEventRemindDAL.SetEventRemind(eventReminderListModel);
        }
		@Override
		protected void onPostExecute(String result) {
			// "NetworkError" means the request failed before a state came back. Otherwise each
			// known state has its own toast, and only State_0 finishes the activity.
			if(!result.equals("NetworkError")){
				int state = setEventRemindDAL.returnState(); //取返回信息值
				if (state == Constant.State_0){
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					finish();
				}else if (state == Constant.State_5){
					Toast.makeText(context, context.getResources().getString(R.string.app_State_5), Toast.LENGTH_SHORT).show();
				}else if (state == Constant.State_1800){
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				}else if (state == Constant.State_1801){
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
				}else if (state == Constant.State_1802){
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}			
	    	// Reached on every path, so the loading dialog shown by the confirm button always
	    	// closes.
	    	progressDialog.dismiss();//隐藏加载框
		}
	}    
	 
	class AsyncTaskGetAudionByName extends AsyncTask<Integer, Integer, Boolean>
    {
     @Override
     protected Boolean doInBackground(Integer... params)
     {
    	 // With 4, a clip saved under the model's IdentityID is played from disk (VoiceType 4);
    	 // when no clip is found, playback falls back to the URL (VoiceType 3). fileAudioName is
    	 // set to that IdentityID, which AsyncNoticeVoiceService sends as the clip's identity.
    	 if (params[0] == 4) {
    		 IdentityID = eventReminderListModel.IdentityID;
        	 if (GetAudionByName(IdentityID)) { //判断该录音文件是否存在
        		 fileAudioName = IdentityID;
        	     VoiceType = 4;
			  } else if (GetAudionByName(eventReminderListModel.IdentityID)) {
				  fileAudioName = eventReminderListModel.IdentityID;
				  VoiceType = 4;				
			  }else {
				  fileAudioName = eventReminderListModel.IdentityID;
				  VoiceType = 3;
			  } 
    	 }else {
    		 fileAudioName = eventReminderListModel.IdentityID; 
    		 if (GetAudionByName(fileAudioName)) {
				  VoiceType = 4;
			  }else {
				  VoiceType = 3;
			  }
		  }
      return true;
     }

     @Override
     protected void onPostExecute(Boolean result)
     {
      // Starts playback only after the lookup has set VoiceType and fileAudioName on this task's
      // thread.
      new AsyncNoticeVoiceService().executeOnExecutor(Executors.newCachedThreadPool(), VoiceType);
     
     }
    }
	
	/**
	 * Looks in the per-device voice folder for a file named Name plus ".amr" and creates the
	 * folder if it is missing. Example: "abc" matches "abc.amr". A null listing or any error
	 * returns false.
	 */
	private Boolean GetAudionByName(String Name){
		ToolsClass toolsClass = new ToolsClass();
		String voiceSecondDirectoryPath = toolsClass.getVoiceSecondDirectoryPath(globalVariablesp.getInt("DeviceID",-1)+""); 
		File dir = new File(voiceSecondDirectoryPath);
		try {
			if(dir.exists() == false){
				dir.mkdir(); //创建文件夹
			}
		} catch (Exception e) {}
		try {
		  File[] childfile = dir.listFiles();
		  for(File f : childfile){
			  if(f.getName().equals(Name+".amr")){
				  Log.i("FileName",f.getName());
				  return true;
			  }
		  }
	 	} catch (Exception e) {}
	 	return false;
	}
	
	 @Override
	 protected void onPause() {
		// Paired with the registerReceiver in onResume. The next lines stop any playback and the
		// recording countdown, but the recorder itself is released in onDestroy.
		unregisterReceiver(noticeVoiceServiceEnd_Receiver);
		 try
		 {
			 Intent intent = new Intent(EventReminderListSettingActivity.this, NoticeVoiceService.class);
			 EventReminderListSettingActivity.this.stopService(intent);
		 } catch (Exception e) {
			 } 
	        try
	         {
		     timer.cancel();
		     task.cancel();
	         } catch (Exception e) {}   	     
	  super.onPause();
	 }

	 @Override
	 protected void onDestroy() {
		stopAudion();
		super.onDestroy();
	 }

	 @Override
	 protected void onResume() {
		// Registered only while the screen is in the foreground, so end broadcasts that arrive
		// while paused are not seen.
		registerReceiver(noticeVoiceServiceEnd_Receiver, filter);
	  super.onResume();
	 }
	 
	public class NoticeVoiceServiceEnd_Receiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {

            // Only the end action resets the play icon. "VoicePush_Action" is in the filter but is
            // not handled here.
            if (intent.getAction().equals("NoticeVoiceService_End"))
            {
                try
                {
            		animationDrawable.stop();
            	    } catch (Exception e) {}
            	    Listen_ImageView.setBackgroundResource(R.drawable.event_reminder3);         
                }
        }
    }
	private TextWatcher watcher = new TextWatcher(){  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before,  
                int count){  
        	// Counts against a limit of 70 characters. Example: 75 characters shows "-5".
        	int n = 70 - s.length();
        	
           messageWarmingText.setText(n+""); }  
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count,  
                int after) {  
        }  
        @Override  
        public void afterTextChanged(Editable s){  
          
        }  
          
          
     };  
}
