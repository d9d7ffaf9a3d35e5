/*
 * Replays a device's stored location track on a map, one batch of points per timer tick. A
 * background AsyncHistoryDAL fetches up to SelectCount points from the start time to the end time
 * shown in the two time text views. Its onPostExecute puts the batch in GetDeviceHistoryList and
 * starts a Timer, whose ticks pass through `handler` to UIChangedHandler on the main thread.
 * UIChangedHandler swaps in the pending batch when the current one is used up, draws one point per
 * tick, and asks for the next batch halfway through a full one. The play checkbox, speed and
 * settings popups, and the date picker callback all pause or restart that timer and reset the
 * shared lists and counters, clearing isUserCheck around programmatic checkbox changes so the
 * checkbox listener ignores them.
 */
package com.peltera.CaringStar.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.peltera.CaringStar.Logic.HistoryDAL;
import com.peltera.CaringStar.Model.HistoryListModel;
import com.peltera.CaringStar.Model.HistoryModel;
import com.peltera.CaringStar.Model.ReturnHistoryListModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.DateTimePickDialogUtil;
import com.peltera.CaringStar.Util.DateTimePickDialogUtil.DateTimeSelectListener;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

@SuppressLint("SimpleDateFormat")
public class DevicesHistoryActivity extends BaseActivity {

	/**
	 * A fresh instance is created before every run, because an AsyncTask can execute only once;
	 * cancel calls therefore always reach the latest fetch.
	 */
	private AsyncHistoryDAL asyncHistoryDAL;// 异步历史轨迹请求
	private ImageView BackImageView;
	private TextView TitleText;
	private SharedPreferences globalVariablesp;
	private Context context;
	private Boolean ShowLBSCheck;// 显示LBS开关
	private Dialog progressDialog;// 数据同步等待提示框
	/**
	 * Index into CurrentDrawabledeviceHistoryList of the next point to draw; it goes back to 0
	 * whenever a new batch is swapped in. The value 0 also tells the listeners that nothing of the
	 * current batch has played yet.
	 */
	private int timeCount = 0;// 定时器循环计数器
	/**
	 * Running index over all batches, never reset by a batch swap. It is used as the marker zIndex
	 * and as the index into AllDeviceHistoryList, so a tapped marker can find its point again.
	 */
	private int pointCount = 0;// 定时器循环计数器
	private Timer timer;
	private TimerTask task;
	private Handler UIChangedHandler;
	private ImageView main_title_imageview_right1;
	/**
	 * Holds a fetched batch until the current batch has been played through; UIChangedHandler then
	 * moves it into the other two lists.
	 */
	private List<HistoryListModel> GetDeviceHistoryList;// 分批次获取的时候，存储这次获取的轨迹
	private List<HistoryListModel> AllDeviceHistoryList;// 所有数据
	private List<HistoryListModel> CurrentDrawabledeviceHistoryList;// 当前正在播放的数据
	// 区分用户点击与代码设置播放按钮的标志位
	private boolean isUserCheck = true;
	/**
	 * Timer period in milliseconds; the speed popup offers 1000, 800, 600, 400 and 200, so a
	 * smaller value plays faster.
	 */
	private int PlaySpeedGreed = 1000;// 播放速度
	/**
	 * 0 draws only the line and clears the map on every tick, 1 keeps every marker, 2 keeps
	 * markers and draws the line; it is saved as "PlayModeInt".
	 */
	private int PlayMode = 0;// 播放模式,默认0
	/**
	 * Edited in the settings popup and saved under "InfoWindowCheck" on Confirm; drawing reads the
	 * saved value, not this field.
	 */
	private Boolean InfoWindowCheck = true;
	/**
	 * Batch size sent with each request. A batch of exactly this size is taken to have more after
	 * it and triggers a follow-up fetch.
	 */
	private int SelectCount = 200;// 分批加载每次获取的数量
	private HistoryModel historyModel;
	private HistoryDAL historyDAL;
	// 地图类
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private BitmapDescriptor bitmapDescriptor;
	/**
	 * Positions collected across all batches for the track line; cleared only when the replay is
	 * restarted.
	 */
	private List<LatLng> latLngList;
	private PopupWindow popWindow;
	private CheckBox playCheckBox;
	private TextView startTimeText;
	private TextView endTimeText;
	/**
	 * Timer tasks run on the Timer's own thread, so each tick posts message 100 here, and it
	 * forwards an empty message to UIChangedHandler so that all map drawing happens on the main
	 * thread.
	 */
	Handler handler = new Handler() {    
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case 100:
            	Message msg1 = UIChangedHandler.obtainMessage();
				UIChangedHandler.sendMessage(msg1);
                break;  
            }  
            super.handleMessage(msg);  
        }  
	};
	// 气泡部分
	private TextView popHistoryTime;
	private TextView popHistorySpeed;
	private View mPopupW;
	private InfoWindow infoWindow;
	/**
	 * Holds the icon of the point type drawn last; its height lifts the info window above the
	 * marker, both during playback and when a marker is tapped.
	 */
	private Drawable drawable; // 用于计算气泡偏移高度
	
	private PopupWindow SettingPopupWindow;// 设置
	private ImageView Setting_Btn;// 设置按钮
	/**
	 * For today (0) and yesterday (1) the value is also the number of days Confirm subtracts from
	 * the current date.
	 */
	private int DateTypeInt = 0;// 设置时间类型，默认是今天。0，代表今天，1代表昨天，3代表自定义
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		this.setContentView(R.layout.devicehistory_view);
		globalVariablesp = DevicesHistoryActivity.this
				.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		this.context = this;
		// Seeds the LBS switch from the saved preference; the fetch still reads the preference
		// first and uses this field only as a fallback.
		ShowLBSCheck = globalVariablesp.getBoolean("ShowLBSCheck", false);
		UIChangedHandler = new UIChangedHandler();
		historyDAL = new HistoryDAL();
		asyncHistoryDAL = new AsyncHistoryDAL();
		historyModel = new HistoryModel();
		GetDeviceHistoryList = new ArrayList<HistoryListModel>();// 当前时间范围内的点集合
		CurrentDrawabledeviceHistoryList = new ArrayList<HistoryListModel>();// 当前画的点集合
		AllDeviceHistoryList = new ArrayList<HistoryListModel>();// 全部点的集合
		latLngList = new ArrayList<LatLng>();
		// getView installs listeners that use the handler, DAL, model and lists created above, so
		// it has to run last. No fetch starts here; the first load comes from the play checkbox,
		// the settings Confirm or a new end time.
		getView();
	}

	private void getView() {
		progressDialog = new ToolsClass().createLoadingDialog(
				DevicesHistoryActivity.this, getResources().getString(
						R.string.app_Loding));
		progressDialog.setCancelable(true);
		// Cancelling the loading dialog also cancels the running fetch, so a dismissed wait never
		// delivers a late result.
		progressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncHistoryDAL.cancel(true);
			}
		});
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(
				R.string.Product_Footprints));
		// 后退返回按钮
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 标题栏更多按钮
		main_title_imageview_right1 = ((ImageView) this
				.findViewById(R.id.main_title_imageview_right1));
		main_title_imageview_right1.setVisibility(View.VISIBLE);
		main_title_imageview_right1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowSpeedPopupWindow(v);
			}
		});
		// 是否播放选择器按钮
		playCheckBox = (CheckBox) findViewById(R.id.main_title_CheckBox);
		playCheckBox.setVisibility(View.VISIBLE);
		playCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Log.i("playCheckBox", isChecked + "=isChecked,"
								+ isUserCheck + "=isUserCheck");
						// Only taps by the user are handled; code that sets the checkbox clears
						// isUserCheck first so this block is skipped.
						if (isUserCheck) {
							if (!isChecked) {
								// 点击停止按钮，结束计时器
								try {
									timer.cancel();
									task.cancel();
								} catch (Exception e) {
									e.printStackTrace();
								}
								// When no point of the current batch has been drawn yet, a fetch
								// from the start time is started here.
								if (timeCount == 0) {
									asyncHistoryDAL = new AsyncHistoryDAL();
									// 开始加载数据
									asyncHistoryDAL
											.executeOnExecutor(
													Executors
															.newCachedThreadPool(),
													new ToolsClass()
															.getStringToUTC(startTimeText.getText().toString().trim()));
									progressDialog.show();
								}
							} else {
								// A finished batch also matches when both values are 0, so the
								// first tap on play resets everything and loads from the start
								// time. Otherwise playback resumes from timeCount.
								if (timeCount >= CurrentDrawabledeviceHistoryList
										.size()) {
									timeCount = 0;
									pointCount = 0;
									mBaiduMap.clear();
									latLngList.clear();
									GetDeviceHistoryList.clear();
									CurrentDrawabledeviceHistoryList.clear();
									AllDeviceHistoryList.clear();
									asyncHistoryDAL = new AsyncHistoryDAL();
									// 开始加载数据
									asyncHistoryDAL
											.executeOnExecutor(
													Executors
															.newCachedThreadPool(),new ToolsClass()
															.getStringToUTC(startTimeText.getText().toString().trim()));
									progressDialog.show();
								} else {
									// 点击播放按钮，先尝试关闭现有的正在执行的timer。然后开启新的timer，继续循环
									try {
										timer.cancel();
										task.cancel();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// A cancelled Timer cannot schedule again, so every resume
									// builds a new Timer and TimerTask. The delay of 0 draws the
									// next point at once.
									timer = new Timer();
									task = new TimerTask() {
										public void run() {
											Message message = new Message();  
							                message.what = 100;  
							                handler.sendMessage(message); 
										}
									};
									timer.schedule(task, 0, PlaySpeedGreed);
									
								}
							}
						}

					}
				});

		Setting_Btn = (ImageView) findViewById(R.id.deviceHistorySetting_Btn);
		Setting_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 首先将播放暂停，然后弹出窗口
				if (playCheckBox.isChecked()) {
					try {
						timer.cancel();
						task.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				SettingPopupWindow();
			}
		});
		startTimeText = (TextView) findViewById(R.id.startTimeText);
		endTimeText = (TextView) findViewById(R.id.endTimeText);
		// The default range runs from midnight today ("yyyy-MM-dd 00:00") to the current minute,
		// in the same "yyyy-MM-dd HH:mm" form the date picker callback parses.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		startTimeText.setText(formatter.format(curDate) + " 00:00");
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		endTimeText.setText(formatter1.format(curDate));
		startTimeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playback is paused while the picker is open. The chosen value comes back through
				// dateTimeSelectListener with the mark "Start" or "End".
				try {
					timer.cancel();
					task.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					new DateTimePickDialogUtil(DevicesHistoryActivity.this,
							startTimeText.getText().toString(), "Start");
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		endTimeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					timer.cancel();
					task.cancel();
				} catch (Exception e) {
				}
				try {
					new DateTimePickDialogUtil(DevicesHistoryActivity.this,
							endTimeText.getText().toString(), "End");
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		mMapView = (MapView) findViewById(R.id.deviceHistoryMapview_baidu);
		// 去掉缩放按钮
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(14);
		mBaiduMap.animateMapStatus(u);

		// One bubble view is inflated once and reused for every InfoWindow; setView rewrites its
		// two text fields before each showing.
		mPopupW = LayoutInflater.from(this).inflate(
				R.layout.popwindowlayout_history, null);
		popHistoryTime = (TextView) mPopupW.findViewById(R.id.history_time);
		popHistorySpeed = (TextView) mPopupW.findViewById(R.id.history_speed);
		// 设置marker点击事件
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// The marker's zIndex was set to pointCount when it was drawn, which is its
				// position in AllDeviceHistoryList. That index gives both the bubble text and the
				// position to centre on.
				try {
					setView(marker.getZIndex());
				} catch (Exception e) {
					e.printStackTrace();
				}
				LatLng latLng = new LatLng(Double
						.parseDouble(AllDeviceHistoryList.get(marker
								.getZIndex()).Lat), Double
						.parseDouble(AllDeviceHistoryList.get(marker
								.getZIndex()).Lng));
				moveToPoint(latLng);
				// The negative icon height moves the bubble up so it sits above the marker instead
				// of covering it.
				infoWindow = new InfoWindow(mPopupW, latLng, -drawable
						.getIntrinsicHeight());
				mBaiduMap.showInfoWindow(infoWindow);
				return false;
			}
		});
	}

	/**
	 * The popup is 30% of the display width, so a 1080 px wide display gives 324 px. It drops
	 * below the title button with offsets of -100 and 22 px.
	 */
	public void ShowSpeedPopupWindow(View v) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.devicehistory_popwindow, null,
				true);
		final RadioGroup Speed_RadioGroup = (RadioGroup) view
				.findViewById(R.id.rg);
		final RadioButton VerySlow_RadioButton = (RadioButton) view.
				findViewById(R.id.superslowButton);
		final RadioButton Slow_RadioButton = (RadioButton) view
				.findViewById(R.id.slowButton);
		final RadioButton Ordinary_RadioButton = (RadioButton) view
				.findViewById(R.id.normalButton);
		final RadioButton Fast_RadioButton = (RadioButton) view
				.findViewById(R.id.fastButton);
		final RadioButton VeryFast_RadioButton = (RadioButton) view
				.findViewById(R.id.superfastButton);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		popWindow = new PopupWindow(view, display.getWidth() * 30 / 100,
				LayoutParams.WRAP_CONTENT, false);
		popWindow.setAnimationStyle(R.anim.anim_pop);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// A background drawable is set together with outside touch so that a tap outside can
		// dismiss the popup.
		popWindow.setBackgroundDrawable(new ColorDrawable(0));
		popWindow.showAsDropDown(main_title_imageview_right1, -100, 22);
		popWindow.update();
		// 设置默认
		if (PlaySpeedGreed == 1000) {
			VerySlow_RadioButton.setChecked(true);
		} else if (PlaySpeedGreed == 800) {
			Slow_RadioButton.setChecked(true);
		} else if (PlaySpeedGreed == 600) {
			Ordinary_RadioButton.setChecked(true);
		} else if (PlaySpeedGreed == 400) {
			Fast_RadioButton.setChecked(true);
		} else if (PlaySpeedGreed == 200) {
			VeryFast_RadioButton.setChecked(true);
		}
		Speed_RadioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.superslowButton) {
							PlaySpeedGreed = 1000;
							popWindow.dismiss();
						} else if (checkedId == R.id.slowButton) {
							PlaySpeedGreed = 800;
							popWindow.dismiss();
						} else if (checkedId == R.id.normalButton) {
							PlaySpeedGreed = 600;
							popWindow.dismiss();
						} else if (checkedId == R.id.fastButton) {
							PlaySpeedGreed = 400;
							popWindow.dismiss();
						} else if (checkedId == R.id.superfastButton) {
							PlaySpeedGreed = 200;
							popWindow.dismiss();
						}
						// A new speed applies at once only while playing with loaded data: the old
						// timer is replaced by one using the new period. When paused, it applies
						// at the next resume.
						if (playCheckBox.isChecked()) {
							if (AllDeviceHistoryList.size() > 0) {
								// 先暂停之前的timer
								try {
									timer.cancel();
									task.cancel();
								} catch (Exception e) {
									e.printStackTrace();
								}
								timer = new Timer();
								task = new TimerTask() {
									public void run() {
										Message message = new Message();  
								        message.what = 100;  
								        handler.sendMessage(message);  
									}
								};
								Log.i("PlaySpeedGreed", "PlaySpeedGreed=" + PlaySpeedGreed);
								timer.schedule(task, 0, PlaySpeedGreed);
							}
						}

					}
				});
	}

	
	// 历史轨迹设置窗口
	public void SettingPopupWindow()
	{
		// Builds the settings popup. Play mode and the bubble and LBS switches change fields here
		// but are saved only on Confirm. Drawing reads play mode and the bubble switch from the
		// saved preferences, falling back to the PlayMode field only when no mode has been saved.
		LayoutInflater mLayoutInflater =(LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View menuView = mLayoutInflater.inflate(R.layout.history_setting_view, null, true);
		//时间选择器
		final RadioGroup TimeSelect_RadioGroup = (RadioGroup) menuView.findViewById(R.id.TimeSelect_RadioGroup);
		final RadioButton Today_RadioButton = (RadioButton) menuView.findViewById(R.id.Today_RadioButton);
		final RadioButton Yestoday_RadioButton = (RadioButton) menuView.findViewById(R.id.Yestoday_RadioButton);
		final RadioButton CustomSelect_RadioButton = (RadioButton) menuView.findViewById(R.id.CustomSelect_RadioButton);
		final LinearLayout TimeSelect_Linearlayout = (LinearLayout) menuView.findViewById(R.id.TimeSelect_Linearlayout);
		final TextView StartTime_TextView = (TextView) menuView.findViewById(R.id.StartTime_TextView);
		final TextView EndTime_TextView = (TextView) menuView.findViewById(R.id.EndTime_TextView);
		
		// 设置默认
		if (DateTypeInt == 0)// 今天
		{
			Today_RadioButton.setChecked(true);
			Yestoday_RadioButton.setChecked(false);
			CustomSelect_RadioButton.setChecked(false);
			TimeSelect_Linearlayout.setVisibility(View.GONE);
		}
		else if (DateTypeInt == 1)// 昨天
		{
			Today_RadioButton.setChecked(false);
			Yestoday_RadioButton.setChecked(true);
			CustomSelect_RadioButton.setChecked(false);
			TimeSelect_Linearlayout.setVisibility(View.GONE);
		}
		else if (DateTypeInt == 3)// 自定义
		{
			Today_RadioButton.setChecked(false);
			Yestoday_RadioButton.setChecked(false);
			CustomSelect_RadioButton.setChecked(true);
			TimeSelect_Linearlayout.setVisibility(View.VISIBLE);
		}
		TimeSelect_RadioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.Today_RadioButton) {
							DateTypeInt = 0;//今天
						} else if (checkedId == R.id.Yestoday_RadioButton) {
							DateTypeInt = 1;//昨天
						} else if (checkedId == R.id.CustomSelect_RadioButton) {
							DateTypeInt = 3;// 自定义
						}
					}
			});
		
		//播放模式的选择
		final RadioGroup PlayMode_RadioGroup = (RadioGroup) menuView.findViewById(R.id.PlayMode_RadioGroup);
	
		final RadioButton PlayMode_Line_RadioButton = (RadioButton) menuView.findViewById(R.id.PlayMode_Line_RadioButton);
		final RadioButton PlayMode_Dot_RadioButton  = (RadioButton) menuView.findViewById(R.id.PlayMode_Dot_RadioButton);
		final RadioButton PlayMode_DotAndLine_RadioButton = (RadioButton) menuView.findViewById(R.id.PlayMode_DotAndLine_RadioButton);
		// Reloads the saved mode into PlayMode so the popup opens on what is saved, not on an
		// unconfirmed earlier edit.
		int PlayModeInt = globalVariablesp.getInt("PlayModeInt", PlayMode);
		PlayMode = PlayModeInt;
		// 设置默认
		switch(PlayModeInt)
		{
			case 0:
				PlayMode_Line_RadioButton.setChecked(true);
				break;
			case 1:
				PlayMode_Dot_RadioButton.setChecked(true);
				break;
			case 2:
				PlayMode_DotAndLine_RadioButton.setChecked(true);
				break;
		}
		PlayMode_RadioGroup
		.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.PlayMode_Line_RadioButton) {
					PlayMode = 0;// 连线
				} else if (checkedId == R.id.PlayMode_Dot_RadioButton) {
					PlayMode = 1;// 打点
				} else if (checkedId == R.id.PlayMode_DotAndLine_RadioButton) {
					PlayMode = 2;// 打点并且连线
				}
			}
		});
		
		//气泡信息显示设置
		final CheckBox InfoWindowCheckSwitchButton = (CheckBox) menuView.findViewById(R.id.InfoWindowCheckSwitchButton);
		InfoWindowCheckSwitchButton.setChecked(globalVariablesp.getBoolean("InfoWindowCheck", true));
		InfoWindowCheckSwitchButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						InfoWindowCheck = isChecked;
					}
				});
		//订阅显示LBS点
		final CheckBox ShowLBSCheckSwitchButton = (CheckBox) menuView.findViewById(R.id.ShowLBSCheckSwitchButton);
		ShowLBSCheckSwitchButton.setChecked(globalVariablesp.getBoolean("ShowLBSCheck", false));
		Log.i("ShowLBSCheck", "ShowLBSCheck=" + globalVariablesp.getBoolean("ShowLBSCheck", false));
		ShowLBSCheckSwitchButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						ShowLBSCheck = isChecked;
					}
				});
		//取消
		final TextView Cancel_Text = (TextView) menuView.findViewById(R.id.Cancel_Text);
		Cancel_Text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SettingPopupWindow.dismiss();
				// 重新开启定时器
				if (timeCount < CurrentDrawabledeviceHistoryList.size() && playCheckBox.isChecked())
				{
					try
					{
						timer.cancel();
						task.cancel();
					} catch (Exception e) {
						
					}
					timer = new Timer();
					task = new TimerTask() {
						public void run() {
							Message message = new Message();  
							message.what = 100;  
							handler.sendMessage(message);  
						}
					};
					timer.schedule(task, 0, PlaySpeedGreed);
				}
			}
		});
		//确定
		final TextView Confirm_Text = (TextView) menuView.findViewById(R.id.Confirm_Text);
		Confirm_Text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Saves the choices, marks play as checked without running the checkbox listener,
				// and clears all counters, lists and overlays before reloading.
				SettingPopupWindow.dismiss();
				// 保存
				globalVariablesp.edit()
				.putInt("PlayModeInt", PlayMode)
				.putBoolean("InfoWindowCheck", InfoWindowCheck)
				.putBoolean("ShowLBSCheck", ShowLBSCheck).commit();
				// 开始刷新页面
				isUserCheck = false;
				playCheckBox.setChecked(true);
				isUserCheck = true;
				timeCount = 0;
				pointCount = 0;
				mBaiduMap.clear();
				latLngList.clear();
				GetDeviceHistoryList.clear();
				CurrentDrawabledeviceHistoryList.clear();
				AllDeviceHistoryList.clear();
				if (DateTypeInt != 3) { // 今天或昨天
					// For yesterday, DateTypeInt 1 moves the date back one day, giving start
					// "<date> 00:00" and end "<date> 23:59". For today, 0 leaves the date as is
					// and the end is the current minute. The custom choice keeps whatever the text
					// views already hold.
					Calendar day = Calendar.getInstance();
					day.add(Calendar.DATE, -DateTypeInt);
					String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
					startTimeText.setText(date + " 00:00");
					endTimeText.setText(DateTypeInt == 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(day.getTime()) : date + " 23:59");
				}
				// A cancelled AsyncTask skips onPostExecute, so a fetch still running cannot
				// overwrite the lists with data from the old range.
				asyncHistoryDAL.cancel(true);
				asyncHistoryDAL = new AsyncHistoryDAL();
				// 开始加载数据
				asyncHistoryDAL.executeOnExecutor( Executors.newCachedThreadPool(),
								new ToolsClass().getStringToUTC(startTimeText.getText()
										.toString().trim()));
				progressDialog.show();
			}
		});
		// A focusable popup with a background drawable and outside touch closes when the user taps
		// outside it.
		SettingPopupWindow = new PopupWindow(menuView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		SettingPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		SettingPopupWindow.setFocusable(true);// 设置菜单获得焦点
		SettingPopupWindow.setTouchable(true);
		SettingPopupWindow.setOutsideTouchable(true);
		SettingPopupWindow.showAtLocation(TitleText,Gravity.CENTER,0,0);
		if (Build.VERSION.SDK_INT != 24) {
			SettingPopupWindow.update();
		}
	}

	
	
	
	
	/**
	 * Fills the bubble with the formatted time and the speed, wrapped in its label and unit
	 * strings, for the given index in AllDeviceHistoryList. A bad index or value is caught and
	 * leaves the previous text.
	 */
	private void setView(int indext) {
		try {
			popHistoryTime.setText(new ToolsClass()
					.getStringToCal(AllDeviceHistoryList.get(indext).Time));
			popHistorySpeed.setText(getResources().getString(
					R.string.DevicesHistory_PopuView_Speed)
					+ AllDeviceHistoryList.get(indext).Speed
					+ getResources().getString(
							R.string.DevicesHistory_PopuView_SpeedUnit));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void moveToPoint(LatLng ll) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * Each call adds a new polyline over every point gathered so far. In line mode the map is
	 * cleared first, so only the newest line stays. It is semi-transparent green, 5 px wide.
	 */
	private void drawLine(List<LatLng> points) {
		// 添加轨迹连线
		OverlayOptions ooPolyline = new PolylineOptions().width(5).color(
				0xAA00FF00).points(points);
		mBaiduMap.addOverlay(ooPolyline);
	}

	// 这个线程用来查询设备轨迹
	class AsyncHistoryDAL extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			historyDAL = new HistoryDAL();
			int IsShowLBS = 0;
			// The saved LBS preference wins; the field is used only when nothing has been saved.
			if (globalVariablesp.getBoolean("ShowLBSCheck", ShowLBSCheck)) {
				IsShowLBS = 1;
			} else {
				IsShowLBS = 0;
			}
			// 开始赋值
			historyModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
			historyModel.StartTime = params[0];
			historyModel.EndTime = new ToolsClass().getStringToUTC(endTimeText.getText()
					.toString().trim());
			historyModel.MapType = Constant.MapType;
			historyModel.ShowLbs = IsShowLBS;
			historyModel.SelectCount = SelectCount;
			historyModel.Token = globalVariablesp.getString("Access_Token", "");
			// Returns the raw result; the parsed model is read later in onPostExecute from the
			// same historyDAL instance that this call replaced.
			return historyDAL.History(historyModel);
		}

		@Override
		protected void onPostExecute(String rString) {
			// A network failure stops playback without running the checkbox listener and drops any
			// pending batch.
			if ("NetworkError".equals(rString)) {
				isUserCheck = false;
				playCheckBox.setChecked(false);
				isUserCheck = true;

				try {
					GetDeviceHistoryList.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(context, R.string.app_NetworkError,
						Toast.LENGTH_SHORT).show();
			} else {
				ReturnHistoryListModel rHistory = new ReturnHistoryListModel();
				rHistory = historyDAL.returnReturnHistoryListModel();
				try {
					// States 0 and 100 count as success, and the batch becomes the pending batch.
					if (rHistory.State == Constant.State_0
							|| rHistory.State == Constant.State_100) {
						GetDeviceHistoryList = rHistory.Items;
						// timeCount 0 marks an initial load, so the timer is started here. For a
						// follow-up batch the timer is already running, and the batch waits until
						// the current one is played through.
						if (timeCount == 0 && GetDeviceHistoryList.size() > 0) {
							isUserCheck = false;
							playCheckBox.setChecked(true);
							isUserCheck = true;
							//启动计时器
							timer = new Timer();
							task = new TimerTask() {
								public void run() {
									//开启线程轮询执行
									Message message = new Message();  
									message.what = 100;  
									handler.sendMessage(message);  
								}
							};
							timer.schedule(task, 0, PlaySpeedGreed);
						} else if (timeCount == 0
								&& GetDeviceHistoryList.size() == 0) {
							isUserCheck = false;
							playCheckBox.setChecked(false);
							isUserCheck = true;
							GetDeviceHistoryList.clear();
							TipsAlertDialog(getResources().getString(
									R.string.DevicesHistory_Tips_GetDataFailure));
						}
					} else {
						// A failed follow-up fetch is silent; playback then simply ends with the
						// current batch. A tip is shown only when nothing has been loaded at all.
						if (AllDeviceHistoryList.size() == 0) {
							isUserCheck = false;
							playCheckBox.setChecked(false);
							isUserCheck = true;
							GetDeviceHistoryList.clear();
							TipsAlertDialog(getResources().getString(
									R.string.DevicesHistory_Tips_GetDataFailure));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// The loading dialog is dismissed on every path, including network errors and caught
			// exceptions.
			progressDialog.dismiss();
		}
	}

	/**
	 * Draws one point per tick. It relies on the timer started in onPostExecute and on the lists
	 * and counters shared with the listeners.
	 */
	class UIChangedHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Swaps batches when the current one is empty or fully played. The pending batch
				// is appended to AllDeviceHistoryList, copied into the current list, and then
				// cleared. If nothing is pending, the current list stays empty and the tick falls
				// into the stop branch below.
				if (CurrentDrawabledeviceHistoryList.size() == 0
						|| timeCount == CurrentDrawabledeviceHistoryList.size()) {
					AllDeviceHistoryList.addAll(GetDeviceHistoryList);
					// 开始重置
					CurrentDrawabledeviceHistoryList.clear();
					CurrentDrawabledeviceHistoryList
							.addAll(GetDeviceHistoryList);
					timeCount = 0;
					GetDeviceHistoryList.clear();
				}
				if (timeCount < CurrentDrawabledeviceHistoryList.size()) {
					HistoryListModel model = CurrentDrawabledeviceHistoryList
							.get(timeCount);
					// DataType "1", "2" and "3" pick the GPS, LBS and Wi-Fi icon. The chosen
					// drawable is kept for the bubble offset.
					if (model.DataType.equals("1")) {
						drawable = getResources().getDrawable(
								R.drawable.device_location_gps);
						bitmapDescriptor = BitmapDescriptorFactory
								.fromResource(R.drawable.device_location_gps);
					} else if (model.DataType.equals("2")) {
						drawable = getResources().getDrawable(
								R.drawable.device_location_lbs);
						bitmapDescriptor = BitmapDescriptorFactory
								.fromResource(R.drawable.device_location_lbs);
					} else if (model.DataType.equals("3")) {
						drawable = getResources().getDrawable(
								R.drawable.device_location_wifi);
						bitmapDescriptor = BitmapDescriptorFactory
								.fromResource(R.drawable.device_location_wifi);
					}

					double lat = Double.parseDouble(model.Lat);
					double lon = Double.parseDouble(model.Lng);
					LatLng latLng = new LatLng(lat, lon);

					// 开始执行画点
					if (globalVariablesp.getInt("PlayModeInt", PlayMode) == 1
							|| globalVariablesp.getInt("PlayModeInt",
									PlayMode) == 2) {
						// 打点模式或打点连线模式，保留之前画的数据
					} else {
						// 如果是连线模式，那么每次都要清空
						mBaiduMap.clear();
					}

					// zIndex stores pointCount so the marker click listener can look this point up
					// in AllDeviceHistoryList.
					OverlayOptions markerOverlay = new MarkerOptions()
							.position(latLng).icon(bitmapDescriptor).zIndex(pointCount);
					mBaiduMap.addOverlay(markerOverlay);
					// 设置气泡显示信息
					setView(pointCount);
					infoWindow = new InfoWindow(mPopupW, latLng,
							-drawable.getIntrinsicHeight());
					// 如果气泡显示开关打开
					if (globalVariablesp
							.getBoolean("InfoWindowCheck", true)) {
						mBaiduMap.showInfoWindow(infoWindow);
					} else {
						mBaiduMap.hideInfoWindow();
					}
					moveToPoint(latLng);

					// 连线模式或打点连线模式，需要将点添加进去
					if (globalVariablesp.getInt("PlayModeInt", PlayMode) == 0
							|| globalVariablesp.getInt("PlayModeInt",
									PlayMode) == 2) {
						latLngList.add(latLng);
						if (latLngList.size() >= 2) {
							drawLine(latLngList);
						}
					}
				} else {
					// 停止播放
					isUserCheck = false;
					playCheckBox.setChecked(false);
					isUserCheck = true;
					// 停止计时器
					try {
						timer.cancel();
						task.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
					TipsAlertDialog(getResources().getString(
							R.string.DevicesHistory_PlayEnd));
				}

				// 播放到本批一半且本批数量等于SelectCount时，去获取下一批数据
				if (timeCount == (int) Math
						.ceil(CurrentDrawabledeviceHistoryList.size() / 2)
						&& CurrentDrawabledeviceHistoryList.size() > 0
						&& CurrentDrawabledeviceHistoryList.size() == SelectCount) {
					// 去获取新数据
					asyncHistoryDAL = new AsyncHistoryDAL();
					asyncHistoryDAL
							.executeOnExecutor(
									Executors.newCachedThreadPool(),
									CurrentDrawabledeviceHistoryList.get(
											CurrentDrawabledeviceHistoryList
													.size() - 1).Time);
				}
				// Both counters advance on every tick, including the stop tick; every restart path
				// resets them.
				timeCount = timeCount + 1;
				pointCount = pointCount + 1;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Shows a non-cancelable tip whose only button closes it.
	 */
	public void TipsAlertDialog(String TipsString) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setMessage(TipsString);
		builder.setTitle(context.getResources().getString(R.string.app_Tips));
		builder.setPositiveButton(
				context.getResources().getString(R.string.app_Confirm),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
		builder.create().dismiss();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// timer and task are null if playback never started, hence the try block.
		try {
			timer.cancel();
			task.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Drops queued ticks so none reaches the map after mMapView.onDestroy, and cancels the
		// fetch so its result never touches this activity.
		handler.removeCallbacksAndMessages(null);
		asyncHistoryDAL.cancel(true);
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The picker listener is registered statically on every resume, so picker results reach
		// the instance in the foreground.
		DateTimePickDialogUtil.setonDateTimeSelectListener(dateTimeSelectListener);
		super.onResume();
	}

	/**
	 * Checks picker results against the other end of the range. A new start time is only stored
	 * and takes effect at the next load. A valid end time reloads the replay the same way the
	 * settings Confirm does.
	 */
	private DateTimeSelectListener dateTimeSelectListener = new DateTimeSelectListener() {

		@Override
		public void onDateTimeSelectListener(String DateTimeString, String mark) {
			if (mark.equals("Start")) {
				// 设置开始时间
				if (!DateTimeString.equals("")) {
					try {
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						Calendar selectdate = Calendar.getInstance();
						Calendar enddate = Calendar.getInstance();
						// A parse failure leaves that Calendar at the current time, and the
						// comparison below then uses that time.
						try {
							selectdate.setTime(df.parse(DateTimeString));
							enddate.setTime(df.parse(endTimeText.getText()
									.toString()));
						} catch (ParseException e1) {

						}
						int result = selectdate.compareTo(enddate);// 相减
						// Equal start and end are allowed; only a start after the end is rejected
						// with a tip.
						if (result <= 0) {
							startTimeText.setText(DateTimeString);
						} else {
							TipsAlertDialog(getResources()
									.getString(
											R.string.DevicesHistory_Tips_StartTimeMoreThanEndTime));
						}

					} catch (Exception e) {
					}
				}

			} else if (mark.equals("End")) {
				// 设置结束时间
				if (!DateTimeString.equals("")) {
					try {
						Date curDate = new Date(System.currentTimeMillis());
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						Calendar selectdate = Calendar.getInstance();
						Calendar startdate = Calendar.getInstance();
						Calendar currentdate = Calendar.getInstance();
						try {
							selectdate.setTime(df.parse(DateTimeString));
							startdate.setTime(df.parse(startTimeText.getText()
									.toString()));
							// Formatting and re-parsing cuts the current time down to the minute.
							// At 10:30:45, for example, a selected 10:30 compares equal to the
							// current time and is accepted.
							currentdate
									.setTime(df.parse(df.format(curDate)));// 得到当前时间，也是合法时间
						} catch (ParseException e1) {
						}
						if (selectdate.compareTo(currentdate) > 0) {
							TipsAlertDialog(getResources()
									.getString(
											R.string.DevicesHistory_Tips_EndTimeMoreThanCurrentTime));
						} else {
							if (selectdate.compareTo(startdate) < 0) {
								TipsAlertDialog(getResources()
										.getString(
												R.string.DevicesHistory_Tips_EndTimeLessThanStartTime));
							} else {
								// 在合理的范围内，清除数据后重新加载
								endTimeText.setText(DateTimeString);
								//开始重新绘制新的内容
								isUserCheck = false;
								playCheckBox.setChecked(true);
								isUserCheck = true;
								timeCount = 0;
								pointCount = 0;
								mBaiduMap.clear();
								latLngList.clear();
								GetDeviceHistoryList.clear();
								CurrentDrawabledeviceHistoryList.clear();
								AllDeviceHistoryList.clear();
								// Cancels any fetch still running so its results cannot mix into
								// the new range, and starts a fresh one from the start time.
								asyncHistoryDAL.cancel(true);
								asyncHistoryDAL = new AsyncHistoryDAL();
								// 开始加载数据
								asyncHistoryDAL.executeOnExecutor( Executors.newCachedThreadPool(),
												new ToolsClass()
														.getStringToUTC(startTimeText
																.getText()
																.toString()
																.trim()));
								progressDialog.show();
							}
						}
					} catch (Exception e) {
					}
				}

			}
		}

	};
}
