/*
 * Loads the push-notification settings of the signed-in user or device from the server, shows them
 * as three switches plus a quiet-hours start and end time, and sends the edited settings back on
 * request. onCreate reads the login identity from shared preferences, builds the views in getView,
 * then starts AsyncGetPushSettingDAL. That task's onPostExecute replaces savePushSettingModel with
 * the server's copy and sets the switches while IsCheck is false, so their listeners ignore those
 * changes. The switch listeners and the two time-picker fragments only edit savePushSettingModel;
 * AsyncSavePushSettingDAL posts it when the tick icon or the confirm button is pressed, and both
 * tasks dismiss the shared progressDialog when they finish.
 */
package com.peltera.CaringStar.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peltera.CaringStar.Logic.GetPushSettingDAL;
import com.peltera.CaringStar.Logic.SavePushSettingDAL;
import com.peltera.CaringStar.Model.GetPushSettingModel;
import com.peltera.CaringStar.Model.ReturnSavePushSettingModel;
import com.peltera.CaringStar.Model.SavePushSettingModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;

/******************************************************************************
 * 通知中心类
 */

public class NotificationCenterActivity extends BaseActivity {
	
	/**
	 * Kept in a field because AsyncGetPushSettingDAL.onPostExecute reads returnState and the
	 * returned model from the same instance its doInBackground used.
	 */
	private GetPushSettingDAL getPushSettingDAL;
	private AsyncGetPushSettingDAL asyncGetPushSettingDAL;
	private SavePushSettingDAL savePushSettingDAL;
	private AsyncSavePushSettingDAL asyncSavePushSettingDAL;
	private StartTimePickerFragment startTimePickerFragment;
	private EndTimePickerFragment endTimePickerFragment;
	
	/**
	 * Settings being edited: switch listeners and time pickers write into it and
	 * AsyncSavePushSettingDAL sends it. A successful load replaces it with the server's Item, so
	 * values set on the instance created in onCreate, such as Id, are dropped at that point.
	 */
	private SavePushSettingModel savePushSettingModel;
	/**
	 * Request parameters for loading: Id, LoginType and Token, filled once in onCreate.
	 */
	private GetPushSettingModel getPushSettingModel;
	
	private ScrollView mScrollView;
	private int Id;//用户或设备Id
	/**
	 * Guard for the switch listeners. Code that sets a switch from loaded data sets this to false
	 * around setChecked, so the listener neither edits the model nor cancels a save.
	 */
	private Boolean IsCheck=true;
	private int LoginType;
	private String Token;
	private Context context;	
	private int startHour = 22;   				// 假如没有任何设置的话， 默认的开始小时数为22时
	private int startMinute = 0;				// 假如没有任何设置的话， 默认的开始分钟数为00分
	
	private int endHour = 8;   					// 假如没有任何设置的话， 默认的结束小时数为08时
	private int endMinute = 00;					// 假如没有任何设置的话， 默认的结束分钟数为00分
	
	private PullToRefreshScrollView mPullRefreshScrollView;
	private ImageView BackImageRightView;//确认按钮  
	private Button Notificationcenter_Confirm;			 
	private ImageView BackImageView;	//返回按钮
	private TextView TitleText;			//标题
	private CheckBox NewsCheckSwitchButton;
	private CheckBox SoundCheckSwitchButton;
	private CheckBox NoDisturbCheckSwitchButton;
	private RelativeLayout StarTime_RelativeLayout;
	private RelativeLayout EndTime_RelativeLayout;
	private TextView StarTime_TextView;
	private TextView EndTime_TextView;
	
	private SharedPreferences globalVariablesp;
	private Dialog progressDialog;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificationcenter_view);

		//获取SharedPreferences对象
		globalVariablesp = getSharedPreferences("globalvariable",Context.MODE_PRIVATE);
		context = NotificationCenterActivity.this;
		savePushSettingDAL = new SavePushSettingDAL();
		savePushSettingModel = new SavePushSettingModel();
		asyncSavePushSettingDAL = new AsyncSavePushSettingDAL();
		getPushSettingDAL = new GetPushSettingDAL();
		asyncGetPushSettingDAL = new AsyncGetPushSettingDAL();
		getPushSettingModel = new GetPushSettingModel();
		
		// LoginType becomes 0 for a user account and 1 for a device, and Id comes from the
		// matching stored key. If the stored type matches neither constant, both keep their int
		// default of 0.
		if (globalVariablesp.getInt("LoginType", -1)== Constant.LoginType_User) {
			LoginType=0;
			Id = globalVariablesp.getInt("UserID", -1);
		}
		else if(globalVariablesp.getInt("LoginType", -1)== Constant.LoginType_Device) {
			LoginType=1;
			Id = globalVariablesp.getInt("DeviceID", -1);
		}
		savePushSettingModel.Id = Id;
		Token = globalVariablesp.getString("Access_Token", "");
		
		getPushSettingModel.Id = Id;
		getPushSettingModel.LoginType = LoginType;
		getPushSettingModel.Token = Token;
		// getView must run before the task starts because it creates progressDialog, which
		// onPostExecute dismisses, and the cancel listener that refers to both task fields.
		this.getView();

		asyncGetPushSettingDAL = new AsyncGetPushSettingDAL();
		// Each run gets its own newly created cached thread pool instead of the AsyncTask default
		// executor.
		asyncGetPushSettingDAL.executeOnExecutor(Executors.newCachedThreadPool());
        progressDialog.show();
		
	}

	/**
	 * Finds every view and wires the title bar, pull-to-refresh, switches, time rows and confirm
	 * button. Listeners registered here read fields such as StarTime_TextView only when they fire,
	 * so those fields may be assigned further down this method.
	 */
	@SuppressLint("NewApi")
	private void getView() {
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(false);
		// setCancelable(false) blocks cancelling with the back key, so this listener runs only if
		// the dialog is cancelled in code; it then cancels both tasks.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
					asyncGetPushSettingDAL.cancel(true);
					asyncSavePushSettingDAL.cancel(true);
				}
			});
				
			// 返回图片
			BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
			BackImageView.setImageResource(R.drawable.app_back);
			BackImageView.setVisibility(View.VISIBLE);
			BackImageView.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) { 
					NotificationCenterActivity.this.finish();
				}
			});
			
			TitleText	 = (TextView)findViewById(R.id.main_title_textview_left);
			TitleText.setVisibility(View.VISIBLE);
			TitleText.setText(context.getResources().getString(R.string.NotificationCenter_Title));
			
			// 确认图片
			BackImageRightView = (ImageView) findViewById(R.id.main_title_button_right);
			BackImageRightView.setImageResource(R.drawable.app_tick);
			BackImageRightView.setVisibility(View.VISIBLE);
			BackImageRightView.setOnClickListener(new Button.OnClickListener()  {
				public void onClick(View v) {
					// Any save still running is cancelled before a new one starts; the empty catch
					// swallows whatever cancel throws.
					try {
						asyncSavePushSettingDAL.cancel(true);
					} catch (Exception e) {
					}
					asyncSavePushSettingDAL =new AsyncSavePushSettingDAL();
					asyncSavePushSettingDAL.executeOnExecutor(Executors.newCachedThreadPool());
					progressDialog.show();					
				}
			});
			
			// 刷新的View
			mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
			// 刷新的操作
			mPullRefreshScrollView.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

					// A refresh replaces the running load task. No progress dialog is shown here,
					// and the new task's onPostExecute ends the pull-to-refresh animation.
					try {
						asyncGetPushSettingDAL.cancel(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					asyncGetPushSettingDAL = new AsyncGetPushSettingDAL();
					asyncGetPushSettingDAL.executeOnExecutor(Executors.newCachedThreadPool());
				}
			});
			
			NewsCheckSwitchButton=(CheckBox) findViewById(R.id.NewsCheckSwitchButton);
			NewsCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
 
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					// Switch changes only update the model and cancel any save in progress;
					// nothing is sent until the tick icon or confirm button is pressed.
					if (IsCheck) {
						if (isChecked) {
							savePushSettingModel.IsPush=true;
						}else {
							savePushSettingModel.IsPush=false;
						}
						try {
							asyncSavePushSettingDAL.cancel(true);
						} catch (Exception e) {
						}
					}  
				}  
			});
			
			
			SoundCheckSwitchButton=(CheckBox) findViewById(R.id.SoundCheckSwitchButton);
			SoundCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
 
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if (IsCheck) {
						// With sound on, JPush notifications use all defaults (sound, vibration,
						// lights); with sound off they use only vibration and lights. The builder
						// is set both as the default and under builder id 1.
						if (isChecked) {
							savePushSettingModel.Sound=true;
							        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
							        builder.notificationDefaults = Notification.DEFAULT_ALL; // 设置为铃声、震动、呼吸灯闪烁都要
							        JPushInterface.setDefaultPushNotificationBuilder(builder);
							        JPushInterface.setPushNotificationBuilder(1, builder);
						}else {
							savePushSettingModel.Sound=false;
									BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
							        builder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS; // 设置为震动、呼吸灯闪烁
							        JPushInterface.setDefaultPushNotificationBuilder(builder);
							        JPushInterface.setPushNotificationBuilder(1, builder);
						}
						try {
							asyncSavePushSettingDAL.cancel(true);
						} catch (Exception e) {
						}
					}  
				}  
			});
			
			NoDisturbCheckSwitchButton=(CheckBox) findViewById(R.id.NoDisturbCheckSwitchButton);
			NoDisturbCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
 
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if (IsCheck) {
						if (isChecked) {
							// Turning quiet hours on copies the start and end text currently shown
							// into the model; after a load that found quiet hours off, these are
							// 22:00 and 08:00. Turning it off only hides the time rows and leaves
							// the old times in the model.
							savePushSettingModel.AllDayPush=true;
							savePushSettingModel.StartTime=StarTime_TextView.getText().toString().trim();
							savePushSettingModel.EndTime=EndTime_TextView.getText().toString().trim();
							StarTime_RelativeLayout.setVisibility(View.VISIBLE);
							EndTime_RelativeLayout.setVisibility(View.VISIBLE);
						}else {
							savePushSettingModel.AllDayPush=false;
							StarTime_RelativeLayout.setVisibility(View.GONE);
							EndTime_RelativeLayout.setVisibility(View.GONE);
						}
						try {
							asyncSavePushSettingDAL.cancel(true);
						} catch (Exception e) {
						}
					}  
				}  
			}); 
			
			StarTime_RelativeLayout=(RelativeLayout) findViewById(R.id.StarTime_RelativeLayout);
			StarTime_RelativeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The picker opens at the last chosen or loaded time, for example 22:00 when
					// nothing has been set.
					startTimePickerFragment =  new StartTimePickerFragment(startHour, startMinute);
					startTimePickerFragment.show(getFragmentManager(), "startTimePickerFragment");
				}
			});
			
			EndTime_RelativeLayout=(RelativeLayout) findViewById(R.id.EndTime_RelativeLayout);
			EndTime_RelativeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					endTimePickerFragment =  new EndTimePickerFragment(endHour, endMinute);
					endTimePickerFragment.show(getFragmentManager(), "endTimePickerFragment");
				}
			});
			
			
			StarTime_TextView=(TextView) findViewById(R.id.StarTime_TextView);
			EndTime_TextView=(TextView) findViewById(R.id.EndTime_TextView);
	
			Notificationcenter_Confirm=(Button) findViewById(R.id.Notificationcenter_Confirm);
			Notificationcenter_Confirm.setOnClickListener(new View.OnClickListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onClick(View arg0) {
					// Unlike the tick icon, this does not cancel an earlier save or show
					// progressDialog, though onPostExecute still dismisses it.
					asyncSavePushSettingDAL = new AsyncSavePushSettingDAL();
					asyncSavePushSettingDAL.executeOnExecutor(Executors.newCachedThreadPool());
				}
			});
	
	}

	/**
	 * 异步访问接口 获取 推送设置信息
	 */
	class AsyncGetPushSettingDAL extends AsyncTask<Integer, String, String> {

		@SuppressLint("ShowToast")
		protected String doInBackground(Integer... params) {
			getPushSettingDAL = new GetPushSettingDAL();
			return getPushSettingDAL.GetPushSetting(getPushSettingModel);
		}

		@Override
		protected void onPostExecute(String result) {
			
			try {
				mPullRefreshScrollView.onRefreshComplete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A result of "NetworkError" shows a toast. Any other result is applied only when the
			// DAL reports Constant.State_0; otherwise the screen is left unchanged.
			if (!result.equals("NetworkError")) {
				if (getPushSettingDAL.returnState() == Constant.State_0) {

				ReturnSavePushSettingModel returnSavePushSettingModel=new ReturnSavePushSettingModel();

				returnSavePushSettingModel=getPushSettingDAL.returnSavePushSettingModel();
				// The loaded settings replace the model outright, so later saves send the server's
				// copy plus any edits made after this point.
				savePushSettingModel=returnSavePushSettingModel.Item;
					try {
						// IsCheck is cleared around each setChecked, so the listeners do not write
						// back into the model or cancel a save while the loaded state is shown.
						if (savePushSettingModel.IsPush) {
							IsCheck=false;
							NewsCheckSwitchButton.setChecked(true);
							IsCheck=true;
						} else {
							IsCheck=false;
							NewsCheckSwitchButton.setChecked(false);
							IsCheck=true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (savePushSettingModel.Sound) {
							IsCheck=false;
							SoundCheckSwitchButton.setChecked(true);
							IsCheck=true;
						} else {
							IsCheck=false;
							SoundCheckSwitchButton.setChecked(false);
							IsCheck=true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						Log.i("AllDayPush", "AllDayPush="+savePushSettingModel.AllDayPush);
						if (savePushSettingModel.AllDayPush) {
							StarTime_TextView.setText(savePushSettingModel.StartTime);
							
							EndTime_TextView.setText(savePushSettingModel.EndTime);
							
							try {
								// Times are read as fixed-position "HH:mm" text: for "07:30",
								// characters 0-2 give hour 7 and characters 3-5 give minute 30. A
								// string that is too short or not numeric throws and is ignored,
								// leaving any value not yet parsed at its previous setting for the
								// pickers.
								startHour=Integer.valueOf(savePushSettingModel.StartTime.subSequence(0, 2).toString());
								startMinute=Integer.valueOf(savePushSettingModel.StartTime.subSequence(3, 5).toString());
							} catch (Exception e) {
							}
							try {
								endHour=Integer.valueOf(savePushSettingModel.EndTime.subSequence(0, 2).toString());
								endMinute=Integer.valueOf(savePushSettingModel.EndTime.subSequence(3, 5).toString());
							} catch (Exception e) {
							}
							StarTime_RelativeLayout.setVisibility(View.VISIBLE);
							EndTime_RelativeLayout.setVisibility(View.VISIBLE);
							IsCheck=false;
							NoDisturbCheckSwitchButton.setChecked(true);
							IsCheck=true;
						} else {
							IsCheck=false;
							NoDisturbCheckSwitchButton.setChecked(false);
							IsCheck=true;
							StarTime_RelativeLayout.setVisibility(View.GONE);
							EndTime_RelativeLayout.setVisibility(View.GONE);
							// When quiet hours are off, the picker values and the displayed times
							// go back to 22:00 and 08:00, so turning the switch on later starts
							// from those.
							startHour = 22;   				// 假如没有任何设置的话， 默认的开始小时数为22时
							startMinute = 0;				// 假如没有任何设置的话， 默认的开始分钟数为00分
							
							endHour = 8;   					// 假如没有任何设置的话， 默认的结束小时数为08时
							endMinute = 00;					// 假如没有任何设置的话， 默认的结束分钟数为00分
							StarTime_TextView.setText("22"+":"+"00");
							EndTime_TextView.setText("08"+":"+"00");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						mPullRefreshScrollView.onRefreshComplete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			
			// Reached after every branch, including a non-zero state, so the dialog shown in
			// onCreate or by the tick icon is closed.
			progressDialog.dismiss();
		}
	}		
	/**
	 * 异步访问接口  保存 推送设置信息
	 */
	class AsyncSavePushSettingDAL extends AsyncTask<Integer, String, String> {
		/**
		 * This task's own DAL instance, separate from the activity's savePushSettingDAL field, so
		 * onPostExecute reads the state of the request this task made.
		 */
		private SavePushSettingDAL savePushSettingDAL;

		@SuppressLint("ShowToast")
		protected String doInBackground(Integer... params) {
			savePushSettingDAL = new SavePushSettingDAL();
			// Sends whatever savePushSettingModel holds when the background thread reaches this
			// line, including edits made after the task was started.
			return savePushSettingDAL.SavePushSetting(savePushSettingModel); 
			
		}

		@Override
		protected void onPostExecute(String result) {
			// The outcome is reported only by toast: success when the DAL state is
			// Constant.State_0, failure for any other state, and a network-error message for
			// "NetworkError".
			if (!result.equals("NetworkError")) {
				if (savePushSettingDAL.returnState() == Constant.State_0) 
				{
					Toast.makeText(context, context.getResources().getString(R.string.Notificationcenter_Success), Toast.LENGTH_SHORT).show();
				} 
				else
				{

					Toast.makeText(context, context.getResources().getString(R.string.Notificationcenter_Failure), Toast.LENGTH_SHORT).show();
				}
			}else
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
		
			}
			progressDialog.dismiss();
		}
	}		
	
	 /**
	  * Time picker for the quiet-hours start. The two-argument constructor carries the time to
	  * show; onCreateDialog copies it into the activity's startHour and startMinute and opens a
	  * 24-hour TimePickerDialog.
	  */
	 @SuppressLint("ValidFragment")
	public static class StartTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
		 int thisHour;
		 int thisMinute;
		 public StartTimePickerFragment() {}
		 
		 public StartTimePickerFragment(int hour, int minute) {
			 this.thisHour = hour;
			 this.thisMinute = minute;
		 }
		 
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			NotificationCenterActivity activity = (NotificationCenterActivity) getActivity();
			
			activity.startHour = thisHour;
			activity.startMinute = thisMinute;
			return new TimePickerDialog(activity.context, this, activity.startHour, activity.startMinute, true);
		}

		/**
		 * Stores the chosen time in the activity and formats it as zero-padded "HH:mm" (hour 7,
		 * minute 5 gives "07:05"). It then shows the time, writes it to
		 * savePushSettingModel.StartTime and cancels any save in progress; nothing is sent until
		 * confirmed.
		 */
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			NotificationCenterActivity activity = (NotificationCenterActivity) getActivity();
			
			activity.startHour = hourOfDay;
			activity.startMinute = minute;
			String strHour = "";
			String strMinute = "";
			
			if (activity.startHour < 10) {
				strHour = "0" + activity.startHour;
			} else {
				strHour = "" + activity.startHour;
			}
			
			if (activity.startMinute < 10) {
				strMinute = "0" + activity.startMinute;
			} else {
				strMinute = "" + activity.startMinute;
			}
			activity.StarTime_TextView.setText(strHour + ":" + strMinute);
			activity.savePushSettingModel.StartTime=strHour + ":" + strMinute;
			try {
				activity.asyncSavePushSettingDAL.cancel(true);
			} catch (Exception e) {
			}
		}
	}
	 /**
	  * Counterpart of StartTimePickerFragment for the quiet-hours end. It reads and writes
	  * endHour, endMinute, EndTime_TextView and savePushSettingModel.EndTime in the same way.
	  */
	 @SuppressLint("ValidFragment")
	public static class EndTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

		 int thisHour;
		 int thisMinute;
		 public EndTimePickerFragment() {}
		 
		 public EndTimePickerFragment(int hour, int minute) {
			 this.thisHour = hour;
			 this.thisMinute = minute;
		 }
		 
			@Override
			public Dialog onCreateDialog(Bundle savedInstanceState) {
				NotificationCenterActivity activity = (NotificationCenterActivity) getActivity();
				
				activity.endHour = thisHour;
				activity.endMinute = thisMinute;
				return new TimePickerDialog(activity.context, this, activity.endHour, activity.endMinute, true);
			}

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				NotificationCenterActivity activity = (NotificationCenterActivity) getActivity();
				
				activity.endHour = hourOfDay;
				activity.endMinute = minute;
				String strHour = "";
				String strMinute = "";
				
				if (activity.endHour < 10) {
					strHour = "0" + activity.endHour;
				} else {
					strHour = "" + activity.endHour;
				}
				
				if (activity.endMinute < 10) {
					strMinute = "0" + activity.endMinute;
				} else {
					strMinute = "" + activity.endMinute;
				}
				activity.EndTime_TextView.setText(strHour + ":" + strMinute);
				activity.savePushSettingModel.EndTime=strHour + ":" + strMinute;
				try {
					activity.asyncSavePushSettingDAL.cancel(true);
				} catch (Exception e) {
				}
			}
		}
}
