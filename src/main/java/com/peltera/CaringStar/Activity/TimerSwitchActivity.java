/*
 * Lets the user set a start time, an end time, an on/off switch and, for command code 2001, a
 * frequency, then sends them to a device as one comma-joined parameter string. onCreate reads the
 * device id, model, token and command code from the "globalvariable" preferences into a shared
 * SendCommandModel, and getView wires the views and the submit logic. Submit builds Params in a
 * layout chosen by command code and runs AsyncSendCommandToDevices_Peltera on a background thread.
 * A successful send stores Params under CmdCode + "CmdValue", and getData reads that string back
 * into the views on the next visit. The two static picker fragments write the chosen hour and
 * minute straight into this activity's fields and text views.
 */
package com.peltera.CaringStar.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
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
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.Calendar;
import java.util.concurrent.Executors;

public class TimerSwitchActivity extends BaseActivity {
	private ImageView BackImageView;// 返回按钮
	private TextView TitleText;// 标题显示栏
	private SharedPreferences globalVariablesp;// 全局变量
	private CheckBox CheckSwitchButton;// 开关按钮
	private Context context;// 上下文
	private TextView StarTime_TextView;// 开始时间显示控件
	private TextView EndTime_TextView;// 结束时间显示控件
	private TextView Frequency_TextView;// 频率文本显示框
	private TextView StarTimeTips_TextView;// 开始时间提示框
	private TextView EndTimeTips_TextView;// 结束时间提示框
	private RelativeLayout StarTime_RelativeLayout;// 起始时间点击控件
	private RelativeLayout EndTime_RelativeLayout;// 结束时间点击控件
	private EndTimePickerFragment endTimePickerFragment;// 结束时间DateFragment实例
	private StartTimePickerFragment startTimePickerFragment;// 开始时间DateFragment实例
	// 开关所在的控件
	private RelativeLayout Switch_RelativeLayout;
	// 频率设置点击控件
	private RelativeLayout Frequency_RelativeLayout;
	private Button Submit_Button;// 提交设置按钮

	private PopupWindow DialogPopupWindow;// 对话框样式的PopupWindow
	private Dialog progressDialog;// 对话框样式的进度提示

	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;// 发送指令
	private SendCommandModel sendCommandModel;// 发送指令类
	private SendCommandDAL sendCommandDAL;// 发送指令逻辑类

	/**
	 * "-1" means the switch has not been touched. The submit path for codes other than 2001 and
	 * 2607 refuses to send while it holds "-1". The checkbox listener sets it to "1" or "0", and
	 * so does getData when it restores a cached state.
	 */
	private String switchType = "-1";// 开关状态0是关 1是开

	/**
	 * These hold the last time picked for each end, so a reopened picker starts there. The 22:00
	 * and 08:00 defaults are replaced with the current clock time in onCreate.
	 */
	private int startHour = 22;
	private int startMinute = 0;
	private int endHour = 8;
	private int endMinute = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timerswitch_view);
		globalVariablesp = getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		context = this;
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		// A missing device id becomes -1, and missing strings become empty, so the model is always
		// filled even without prior login data.
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue",
				"");
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
		sendCommandModel.CmdCode = globalVariablesp.getString("CmdCode", "");

		// Both start and end begin at the current hour and minute, so each picker first opens at
		// the present time.
		Calendar c = Calendar.getInstance();
		startHour = c.get(Calendar.HOUR_OF_DAY);
		startMinute = c.get(Calendar.MINUTE);
		endHour = c.get(Calendar.HOUR_OF_DAY);
		endMinute = c.get(Calendar.MINUTE);

		// getView must run first because getData writes cached values into the views that getView
		// looks up.
		getView();
		getData();
	}

	// 识别控件
	private void getView() {
		// The dialog cannot be cancelled by the user. It is shown after each send starts and
		// dismissed only in onPostExecute.
		progressDialog = new ToolsClass().createLoadingDialog(context, context
				.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(globalVariablesp.getString("CommandName", ""));

		CheckSwitchButton = (CheckBox) findViewById(R.id.CheckSwitchButton);
		CheckSwitchButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							switchType = "1";
						} else {
							switchType = "0";
						}
					}
				});
		// 设置开始时间、结束时间、频率的显示
		StarTime_TextView = (TextView) findViewById(R.id.StarTime_TextView);
		EndTime_TextView = (TextView) findViewById(R.id.EndTime_TextView);
		Frequency_TextView = (TextView) findViewById(R.id.Frequency_TextView);
		StarTimeTips_TextView = (TextView) findViewById(R.id.StarTimeTips_TextView);
		EndTimeTips_TextView = (TextView) findViewById(R.id.EndTimeTips_TextView);

		// 指令1805时，修改开始时间和结束时间的提示
		if (globalVariablesp.getString("CmdCode", "").equals("1805")) {
			StarTimeTips_TextView
					.setText(getResources().getString(R.string.OrderSet_1205_StarTime));
			EndTimeTips_TextView
					.setText(getResources().getString(R.string.OrderSet_1205_EndTime));
		}
		// 开始时间点击控件
		StarTime_RelativeLayout = (RelativeLayout) findViewById(R.id.StarTime_RelativeLayout);
		StarTime_RelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new fragment is built on each click and carries the current startHour and
				// startMinute as its initial time.
				startTimePickerFragment = new StartTimePickerFragment(startHour,
						startMinute);
				startTimePickerFragment.show(getFragmentManager(),
						"startTimePickerFragment");
			}
		});
		// 结束时间点击控件
		EndTime_RelativeLayout = (RelativeLayout) findViewById(R.id.EndTime_RelativeLayout);
		EndTime_RelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Like the start picker, this creates a fresh fragment seeded with the last end
				// time chosen.
				endTimePickerFragment = new EndTimePickerFragment(endHour,
						endMinute);
				endTimePickerFragment.show(getFragmentManager(),
						"endTimePickerFragment");

			}
		});

		// 开关打开点击控件
		Switch_RelativeLayout = (RelativeLayout) findViewById(R.id.Switch_RelativeLayout);

		// 指令2607时不显示开关
		if (globalVariablesp.getString("CmdCode", "").equals("2607")) {
			// Code 2607 hides the switch row because its submit branch sends only the two times
			// and never reads switchType.
			Switch_RelativeLayout.setVisibility(View.GONE);
		} else {
			Switch_RelativeLayout.setVisibility(View.VISIBLE);
		}

		Frequency_RelativeLayout = (RelativeLayout) findViewById(R.id.Frequency_RelativeLayout);

		// 信息收发频率间隔
		if (globalVariablesp.getString("CmdCode", "").equals("2001")) {
			// Code 2001 hides the switch and shows the frequency row, which opens the popup
			// editor. For other codes, the frequency row keeps whatever visibility the layout
			// gives it.
			Switch_RelativeLayout.setVisibility(View.GONE);
			Frequency_RelativeLayout.setVisibility(View.VISIBLE);
			Frequency_RelativeLayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDialogPopupWindow();
						}
					});
		}

		// 提交设置按钮
		Submit_Button = (Button) findViewById(R.id.Submit_Button);
		// The send branch is chosen by the command code stored in preferences, and the parameter
		// order differs per code. getData expects these same orders when it reads the cached value
		// back.
		Submit_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 信息收发频率间隔
				if (globalVariablesp.getString("CmdCode", "").equals("2001")) {
					// Frequency is checked first, then both times. Each time gets ":00" seconds
					// appended, so frequency 5 with start 22:00 and end 08:00 sends
					// "5,22:00:00,08:00:00".
					if (Frequency_TextView.getText().toString().equals("")) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_2001_FrequencyEmpty),
								Toast.LENGTH_SHORT).show();
					} else {
						if ("".equals(StarTime_TextView.getText().toString()
								.trim())
								|| "".equals(EndTime_TextView.getText()
										.toString().trim())) {
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.OrderSet_1205_TimeEmpty),
									Toast.LENGTH_SHORT).show();
						} else {
							sendCommandModel.Params = Frequency_TextView
									.getText().toString().trim()
									+ ","
									+ StarTime_TextView.getText().toString()
											.trim() + ":00" + ","
									+ EndTime_TextView.getText().toString()
											.trim() + ":00";
							// An AsyncTask instance can execute only once, so every send creates a
							// new one. It runs on a cached thread pool, off the main thread,
							// before the blocking progress dialog appears.
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera
									.executeOnExecutor(Executors
											.newCachedThreadPool());
							progressDialog.show();
						}
					}
				} else if (globalVariablesp.getString("CmdCode", "").equals(
						"2607")) {
					// Code 2607 sends only "start,end", for example "22:00,08:00", with no
					// empty-field check. Empty views produce ",".
					sendCommandModel.Params = StarTime_TextView.getText()
							.toString().trim()
							+ ","
							+ EndTime_TextView.getText().toString().trim();
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera
							.executeOnExecutor(Executors
									.newCachedThreadPool());
					progressDialog.show();
				} else {
					// Every remaining code needs an explicit switch choice before anything is
					// sent.
					if ("-1".equals(switchType)) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_1205_SwitchEmpty),
								Toast.LENGTH_SHORT).show();
					} else if (globalVariablesp.getString("CmdCode", "").equals(
							"1805")) {

						if ("0".equals(switchType)) {

							// For code 1805 with the switch off, the times are left blank and the
							// state goes last: ",,0".
							sendCommandModel.Params = "" + "," + "" + ","
									+ switchType;
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera
									.executeOnExecutor(Executors
											.newCachedThreadPool());
							progressDialog.show();
						} else if ("1".equals(switchType)) {
							if ("".equals(StarTime_TextView.getText()
									.toString().trim())
									|| "".equals(EndTime_TextView.getText()
											.toString().trim())) {
								Toast.makeText(
										context,
										context.getResources()
												.getString(
														R.string.OrderSet_1205_TimeEmpty),
										Toast.LENGTH_SHORT).show();
							} else {
								// For code 1805 with the switch on, both times are required and
								// the state trails: "22:00,08:00,1".
								sendCommandModel.Params = StarTime_TextView
										.getText().toString().trim()
										+ ","
										+ EndTime_TextView.getText().toString()
												.trim() + "," + switchType;
								asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
								asyncSendCommandToDevices_Peltera
										.executeOnExecutor(Executors
												.newCachedThreadPool());
								progressDialog.show();
							}
						}

					} else if ("0".equals(switchType)) {
						// For the general codes, the switch state comes first. Off sends "0,,"
						// with empty time slots.
						sendCommandModel.Params = switchType + "," + ",";
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera
								.executeOnExecutor(Executors
										.newCachedThreadPool());
						progressDialog.show();

					} else if ("1".equals(switchType)) {
						if ("".equals(StarTime_TextView.getText().toString()
								.trim())
								|| "".equals(EndTime_TextView.getText()
										.toString().trim())) {
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.OrderSet_1205_TimeEmpty),
									Toast.LENGTH_SHORT).show();
						} else {
							// For the general codes with the switch on, the state leads the times,
							// for example "1,22:00,08:00".
							sendCommandModel.Params = switchType
									+ ","
									+ StarTime_TextView.getText().toString()
											.trim()
									+ ","
									+ EndTime_TextView.getText().toString()
											.trim();
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera
									.executeOnExecutor(Executors
											.newCachedThreadPool());
							progressDialog.show();
						}
					}
				}
			}
		});
	}

	// 显示频率选择菜单
	public void showDialogPopupWindow() {

		// The popup is rebuilt on each call, and its EditText is prefilled with the frequency
		// currently shown. Cancel closes it without changing anything.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 引入窗口配置文件
		View DialogView = inflater.inflate(R.layout.dialog_popuwindow_view,
				null, true);

		TextView DialogTitle_TextView = (TextView) DialogView
				.findViewById(R.id.DialogTitle_TextView);
		DialogTitle_TextView.setVisibility(View.VISIBLE);
		DialogTitle_TextView
				.setText(getResources().getString(R.string.OrderSet_2001_Frequency));

		final EditText Dialog_Frequency_EditText = (EditText) DialogView
				.findViewById(R.id.Dialog_Frequency_EditText);
		Dialog_Frequency_EditText.setVisibility(View.VISIBLE);
		Dialog_Frequency_EditText.setText(Frequency_TextView.getText()
				.toString());
		// 取消按钮
		TextView Cancel_TextView = (TextView) DialogView
				.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
			}
		});
		// 确定按钮
		TextView Confirm_TextView = (TextView) DialogView
				.findViewById(R.id.Confirm_TextView);
		Confirm_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty entry only shows a toast, and the popup stays open. Otherwise the value
				// is copied to Frequency_TextView. It is sent only when Submit is pressed.
				if (Dialog_Frequency_EditText.getText().toString().equals("")) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.OrderSet_2001_FrequencyEmpty),
							Toast.LENGTH_SHORT).show();
				} else {
					Frequency_TextView.setText(Dialog_Frequency_EditText
							.getText().toString());
					DialogPopupWindow.dismiss();
				}
			}
		});
		// The popup is focusable so the EditText can receive keyboard input. Being
		// outside-touchable with a background drawable lets a tap outside close it.
		DialogPopupWindow = new PopupWindow(DialogView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DialogPopupWindow.setFocusable(true);// 设置PopupWindow可获得焦点
		DialogPopupWindow.setTouchable(true); // 设置PopupWindow可触摸
		DialogPopupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// Each setSoftInputMode call replaces the previous mode, so ADJUST_RESIZE is the one in
		// effect.
		DialogPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0);
		if (Build.VERSION.SDK_INT != 24) { // 系统版本7.0不刷新
			DialogPopupWindow.update();
		}
	}

	// 获取本地设置的值
	private void getData() {
		// The cache key is the command code plus "CmdValue", for example "1805CmdValue". When
		// nothing is cached, the views keep their layout defaults. Each field sits in its own try,
		// so a short cached string fills what it can.
		if (!globalVariablesp.getString(
				globalVariablesp.getString("CmdCode", "") + "CmdValue", "")
				.equals("")) {
			if (globalVariablesp.getString("CmdCode", "").equals("1805")) {
				// 本地缓存的数据 作为返回值显示
				String[] cmdValues = globalVariablesp.getString(
						globalVariablesp.getString("CmdCode", "") + "CmdValue",
						"").split(",");
				// 根据返回值分别设定
				// 开始时间
				try {
					StarTime_TextView.setText(cmdValues[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 结束时间
				try {
					EndTime_TextView.setText(cmdValues[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// control
				try {
					// Only "0" or "1" change the checkbox. Any other value leaves it, and
					// therefore switchType, as it is.
					if ("0".equals(cmdValues[2])) {
						CheckSwitchButton.setChecked(false);
					} else if ("1".equals(cmdValues[2])) {
						CheckSwitchButton.setChecked(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (globalVariablesp.getString("CmdCode", "").equals("2001")) {
				// 本地缓存的数据 作为返回值显示
				String[] cmdValues = globalVariablesp.getString(
						globalVariablesp.getString("CmdCode", "") + "CmdValue",
						"").split(",");
				// 根据返回值分别设定
				// 频率
				try {
					// Code 2001 caches "frequency,HH:mm:ss,HH:mm:ss". subSequence(0, 5) trims
					// "22:00:00" to "22:00" to match the pickers' HH:mm. A shorter item throws,
					// and that field is skipped.
					Frequency_TextView.setText(cmdValues[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 开始时间
				try {
					StarTime_TextView.setText(cmdValues[1].subSequence(0, 5));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 结束时间
				try {
					EndTime_TextView.setText(cmdValues[2].subSequence(0, 5));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (globalVariablesp.getString("CmdCode", "").equals("2607")) {
				// 本地缓存的数据 作为返回值显示
				String[] cmdValues = globalVariablesp.getString(
						globalVariablesp.getString("CmdCode", "") + "CmdValue",
						"").split(",");
				Log.i("HttpURLConnection", "CmdValue=" + cmdValues);
				// 根据返回值分别设定
				// 开始时间
				try {
					// Both times share one try, so if only one item exists, the start is set and
					// the end is skipped. A cached "," splits into an empty array and sets
					// neither.
					StarTime_TextView.setText(cmdValues[0]);
					EndTime_TextView.setText(cmdValues[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// 本地缓存的数据 作为返回值显示
				String[] cmdValues = globalVariablesp.getString(
						globalVariablesp.getString("CmdCode", "") + "CmdValue",
						"").split(",");
				// 根据返回值分别设定
				// control
				try {
					// The general codes cache "state,start,end". For a cached "0,,", split returns
					// only ["0"], so the time views keep their current text.
					if ("0".equals(cmdValues[0])) {
						CheckSwitchButton.setChecked(false);
					} else if ("1".equals(cmdValues[0])) {
						CheckSwitchButton.setChecked(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 开始时间
				try {
					StarTime_TextView.setText(cmdValues[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 结束时间
				try {
					EndTime_TextView.setText(cmdValues[2]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 向服务器发送指令
	class AsyncSendCommandToDevices_Peltera extends
			AsyncTask<String, Integer, String> {

		/**
		 * The incoming varargs are ignored, and the shared sendCommandModel is what gets sent. The
		 * DAL is recreated here, and onPostExecute reads the status from that same instance
		 * through returnState.
		 */
		@Override
		protected String doInBackground(String... params) {
			sendCommandDAL = new SendCommandDAL();
			return sendCommandDAL.SendCommand(sendCommandModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// "NetworkError" is the sentinel result for a failed connection. Any other result is
			// judged by the state code the DAL recorded.
			if (!result.equals("NetworkError")) {
				int state = sendCommandDAL.returnState();
				if (state == Constant.State_0) {
					Toast.makeText(context,
							context.getResources().getString(R.string.OrderSet_SendSuccess),
							Toast.LENGTH_LONG).show();
					// Only a State_0 reply persists the sent Params under the same CmdCode +
					// "CmdValue" key that getData reads, and commit writes it synchronously.
					globalVariablesp
							.edit()
							.putString(
									globalVariablesp.getString("CmdCode", "")
											+ "CmdValue",
									sendCommandModel.Params).commit();
				} else if (state == Constant.State_1800) {
					Toast.makeText(context,
							context.getResources().getString(R.string.app_State_1800),
							Toast.LENGTH_SHORT).show();
				} else if (state == Constant.State_1801) {
					Toast.makeText(context,
							context.getResources().getString(R.string.app_State_1801),
							Toast.LENGTH_SHORT).show();
				} else if (state == Constant.State_1802) {
					Toast.makeText(context,
							context.getResources().getString(R.string.app_State_1802),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.OrderSet_SendFailure),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context,
						context.getResources().getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}
			// The progress dialog is dismissed on every outcome, network error included, which
			// unblocks the screen.
			progressDialog.dismiss();
		}
	}

	/**
	 * The empty constructor lets the framework recreate the fragment. The two-argument one carries
	 * the initial time, which the fragment keeps in thisHour and thisMinute.
	 */
	@SuppressLint("ValidFragment")
	public static class StartTimePickerFragment extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {

		int thisHour;
		int thisMinute;
		public StartTimePickerFragment() {}

		public StartTimePickerFragment(int hour, int minute) {
			this.thisHour = hour;
			this.thisMinute = minute;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The host must be a TimerSwitchActivity. The carried time is copied into the
			// activity's fields, and a 24-hour TimePickerDialog (last argument true) opens at that
			// time.
			TimerSwitchActivity activity = (TimerSwitchActivity) getActivity();
			activity.startHour = thisHour;
			activity.startMinute = thisMinute;
			return new TimePickerDialog(activity.context, this, activity.startHour, activity.startMinute,
					true);
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			TimerSwitchActivity activity = (TimerSwitchActivity) getActivity();
			String strHourOfDay = null;

			// The activity's start fields take the new time before validation, so a rejected
			// choice still becomes the picker's next starting point.
			activity.startHour = hourOfDay;
			activity.startMinute = minute;
			// Hours and minutes are zero-padded to two digits, so 9 and 5 become "09:05", the same
			// HH:mm form the cache and submit code use.
			if (activity.startHour < 10) {
				strHourOfDay = "0" + activity.startHour;
			} else {
				strHourOfDay = "" + activity.startHour;
			}

			String strMinute = null;
			if (activity.startMinute < 10) {
				strMinute = "0" + activity.startMinute;
			} else {
				strMinute = "" + activity.startMinute;
			}
			try {
				// Codes 1205, 1511 and 2607 accept any start time. For other codes, when an end
				// time is shown, a true result from TimeCompare(new start, current end) only shows
				// a tip and leaves the old start text in place.
				if (!activity.globalVariablesp.getString("CmdCode", "").equals("1205")
						&& !activity.globalVariablesp.getString("CmdCode", "").equals(
								"1511")
						&& !activity.globalVariablesp.getString("CmdCode", "").equals(
								"2607")) {
					if (!activity.EndTime_TextView.getText().toString().equals("")) {
						if (new ToolsClass().TimeCompare(
								strHourOfDay + ":" + strMinute,
								activity.EndTime_TextView.getText().toString())) {
							Toast.makeText(
									activity.context,
									activity.context.getResources().getString(
											R.string.app_StarTimeCompareTips),
									Toast.LENGTH_SHORT).show();
						} else {
							activity.StarTime_TextView.setText(strHourOfDay + ":"
									+ strMinute);
						}
					} else {
						activity.StarTime_TextView.setText(strHourOfDay + ":"
								+ strMinute);
					}

				} else {
					activity.StarTime_TextView.setText(strHourOfDay + ":" + strMinute);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@SuppressLint("ValidFragment")
	public static class EndTimePickerFragment extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {
		int thisHour;
		int thisMinute;
		public EndTimePickerFragment() {}

		public EndTimePickerFragment(int hour, int minute) {
			this.thisHour = hour;
			this.thisMinute = minute;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Mirrors the start picker: the carried time is copied into endHour and endMinute, and
			// a 24-hour dialog opens there.
			TimerSwitchActivity activity = (TimerSwitchActivity) getActivity();
			activity.endHour = thisHour;
			activity.endMinute = thisMinute;
			return new TimePickerDialog(activity.context, this, activity.endHour, activity.endMinute, true);
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			TimerSwitchActivity activity = (TimerSwitchActivity) getActivity();
			String strHourOfDay = null;
			// The end fields are updated before the order check, so a rejected end still becomes
			// the starting time of the next end picker.
			activity.endHour = hourOfDay;
			activity.endMinute = minute;
			// Zero-padding here matches the start picker, so 8:00 becomes "08:00".
			if (activity.endHour < 10) {
				strHourOfDay = "0" + activity.endHour;
			} else {
				strHourOfDay = "" + activity.endHour;
			}

			String strMinute = null;
			if (activity.endMinute < 10) {
				strMinute = "0" + activity.endMinute;
			} else {
				strMinute = "" + activity.endMinute;
			}
			try {
				// The same three codes skip validation. For others, TimeCompare takes the shown
				// start first and the new end second, the same order as the start picker. A true
				// result keeps the old end text and shows a tip.
				if (!activity.globalVariablesp.getString("CmdCode", "").equals("1205")
						&& !activity.globalVariablesp.getString("CmdCode", "").equals(
								"1511")
						&& !activity.globalVariablesp.getString("CmdCode", "").equals(
								"2607")) {
					if (!activity.StarTime_TextView.getText().toString().equals("")) {
						if (new ToolsClass().TimeCompare(activity.StarTime_TextView
								.getText().toString(), strHourOfDay + ":"
								+ strMinute)) {
							Toast.makeText(activity.context,
									activity.context.getResources()
											.getString(R.string.app_EndTimeCompareTips),
									Toast.LENGTH_SHORT).show();
						} else {
							activity.EndTime_TextView.setText(strHourOfDay + ":"
									+ strMinute);
						}
					} else {
						activity.EndTime_TextView.setText(strHourOfDay + ":"
								+ strMinute);
					}

				} else {
					activity.EndTime_TextView.setText(strHourOfDay + ":" + strMinute);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
