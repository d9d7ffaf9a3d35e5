/*
 * Shows a device's alarm-style entries, which are kept as one comma-separated string in shared
 * preferences under the key formed from the current CmdCode plus "CmdValue". getData parses that
 * string into AlarmWatchesListModel rows for the list adapter. Tapping a row or the add button
 * records clickMark and selectPosition in preferences and opens the setting screen. Long-pressing
 * a row asks for confirmation, removes the row, and rebuilds the string from the rows that remain.
 * It then sends the string to the device in an AsyncTask. On success the string is saved and
 * reparsed; on failure the removed row is put back. onResume reparses, so changes saved on the
 * setting screen appear when that screen closes.
 */
package com.peltera.CaringStar.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Adapter.AlarmWatchesListAdapter;
import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.AlarmWatchesListModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class AlarmWatchesListActivity extends BaseActivity {
	private Context context;
	private SharedPreferences globalVariablesp;
	private Dialog progressDialog;
	private ImageView BackImageView;
	private ImageView RightImageView;
	private TextView TitleText;
	/**
	 * Mode marker shared with the setting screen through preferences: this class sets 1 for add, 2
	 * for edit and 3 for delete.
	 */
	private int clickMark = -1;
	/**
	 * Zero-based index into alarmWatchesListModelList, derived as the list view position minus
	 * one; delete and setFailure both rely on it staying unchanged between the long press and the
	 * send result.
	 */
	private int selectPosition = -1;
	/**
	 * Parameter string built on the background thread in doInBackground and read back in
	 * onPostExecute, where it is saved as the new stored value.
	 */
	private String ParamsStr = "";
	/**
	 * 发送命令
	 */
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	/**
	 * 发送命令逻辑类
	 */
	private SendCommandDAL sendCommandDAL;
	/**
	 * 发送命令Model
	 */
	private SendCommandModel sendCommandModel;

	/** 定义列表 */
	private PullToRefreshListView AlarmWatchesPullRefreshListView;
	private AlarmWatchesListAdapter alarmWatchesListAdapter;
	private ArrayList<AlarmWatchesListModel> alarmWatchesListModelList;

	private PopupWindow DialogPopupWindow;
	/**
	 * Holds the row removed on confirm so setFailure can reinsert it at selectPosition if sending
	 * fails.
	 */
	private AlarmWatchesListModel delectAlarmWatchesListModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_watches_list_view);

		globalVariablesp = getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		context = this;

		alarmWatchesListModelList = new ArrayList<AlarmWatchesListModel>();

		// init 发送命令
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		// Device id, model and token come from preferences, with -1 or the empty string when
		// unset; only CmdCode and Params change per send.
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue",
				"");
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");

		// 删除过程中，要存
		delectAlarmWatchesListModel = new AlarmWatchesListModel();

		// getView must run before getData, because getData calls notifyDataSetChanged on the
		// adapter that getView creates.
		getView();
		getData();
	}

	public void getView() {
		progressDialog = new ToolsClass().createLoadingDialog(context,
				context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});

		/** 初始化列表 */
		AlarmWatchesPullRefreshListView = (PullToRefreshListView) findViewById(R.id.newpull_refresh_list);
		// Flips the scrolling-while-refreshing flag relative to its current value; pull-to-refresh
		// itself is then disabled.
		AlarmWatchesPullRefreshListView
				.setScrollingWhileRefreshingEnabled(!AlarmWatchesPullRefreshListView
						.isScrollingWhileRefreshingEnabled());
		AlarmWatchesPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		alarmWatchesListAdapter = new AlarmWatchesListAdapter(context,
				alarmWatchesListModelList);
		AlarmWatchesPullRefreshListView.setAdapter(alarmWatchesListAdapter);

		AlarmWatchesPullRefreshListView.getRefreshableView()
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Position is shifted by one, so the row at list position 1 maps to model
						// index 0.
						selectPosition = position - 1;
						clickMark = 2;
						// commit writes synchronously, so the values are stored before the setting
						// screen starts and reads them.
						globalVariablesp.edit()
								.putInt("clickMark", clickMark)
								.putInt("selectPosition", selectPosition)
								.commit();
						ToolsClass.startNewAcyivity(context,
								AlarmWatchesListSettingActivity.class);
					}
				});

		AlarmWatchesPullRefreshListView.getRefreshableView()
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int position, long arg3) {
						selectPosition = position - 1;
						clickMark = 3;
						showDialogPopupWindow(context
								.getResources()
								.getString(
										R.string.OrderSet_Alarm_watch_setting_delectTips));
						return true;
					}
				});

		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlarmWatchesListActivity.this.finish();
			}
		});

		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(globalVariablesp.getString("CommandName", ""));

		RightImageView = (ImageView) findViewById(R.id.main_title_button_right);
		RightImageView.setImageResource(R.drawable.app_add);
		RightImageView.setVisibility(View.VISIBLE);
		RightImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Codes in this group allow at most 3 entries and the next group at most 5; any
				// other code has no limit here. Reaching the limit shows a toast instead of
				// opening the setting screen.
				if (globalVariablesp.getString("CmdCode", "").equals("0057")
						|| globalVariablesp.getString("CmdCode", "").equals(
								"1011")
						|| globalVariablesp.getString("CmdCode", "").equals(
								"1807")
						|| globalVariablesp.getString("CmdCode", "").equals(
								"1504")
						|| globalVariablesp.getString("CmdCode", "").equals(
								"2002")
						|| globalVariablesp.getString("CmdCode", "").equals(
								"2405")) {
					if (alarmWatchesListModelList.size() >= 3) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_1013_CountTips),
								Toast.LENGTH_SHORT).show();
					} else {
						clickMark = 1;
						globalVariablesp.edit()
								.putInt("clickMark", clickMark).commit();
						ToolsClass.startNewAcyivity(context,
								AlarmWatchesListSettingActivity.class);
					}
				} else if (globalVariablesp.getString("CmdCode", "").equals(
						"0126")
						|| globalVariablesp.getString("CmdCode", "").equals(
								"1307")
						|| globalVariablesp.getString("CmdCode", "").equals(
								"1310")
						|| globalVariablesp.getString("CmdCode", "").equals(
								"2201")) {
					Log.i("alarmWatchesListModelList",
							"0126=" + alarmWatchesListModelList.size());
					if (alarmWatchesListModelList.size() >= 5) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_1013_CountTips),
								Toast.LENGTH_SHORT).show();
					} else {
						clickMark = 1;
						globalVariablesp.edit()
								.putInt("clickMark", clickMark).commit();
						ToolsClass.startNewAcyivity(context,
								AlarmWatchesListSettingActivity.class);
					}
				} else {
					clickMark = 1;
					globalVariablesp.edit().putInt("clickMark", clickMark)
							.commit();
					ToolsClass.startNewAcyivity(context,
							AlarmWatchesListSettingActivity.class);
				}
			}
		});
	}

	public void getData() {
		try {
			alarmWatchesListModelList.clear();
		} catch (Exception e) {
		}
		// Nothing is parsed when no value is saved for the current CmdCode, so the list is left
		// empty.
		if (!globalVariablesp.getString(
				globalVariablesp.getString("CmdCode", "") + "CmdValue", "")
				.equals(""))// 判断是否有保存参数
		{
			// For 1807 and 1504 the value is flat pairs, time then switch, for example "a,1,b,0"
			// giving two rows; the loop steps by two, and an odd count makes i + 1 overflow,
			// leaving the rows already added.
			if (globalVariablesp.getString("CmdCode", "").equals("1807")
					|| globalVariablesp.getString("CmdCode", "").equals("1504"))
			{
				String[] numberStr = globalVariablesp
						.getString(
								globalVariablesp.getString("CmdCode", "")
										+ "CmdValue", "").split(",");
				try {
					for (int i = 0; i < numberStr.length; i++, i++) {
						AlarmWatchesListModel alarmWatchesListModel = new AlarmWatchesListModel();
						if (!numberStr[i].equals("")) {
							alarmWatchesListModel.Time = numberStr[i];
							alarmWatchesListModel.Switch = numberStr[i + 1];
							alarmWatchesListModelList.add(alarmWatchesListModel);
						}
					}
				} catch (Exception e) {
				}
			} else {
				// Other codes store one row per comma item, with fields split by hyphens: time,
				// switch, then type, or for 1307 time, switch, tips type, type. A week field
				// follows when type is "3", and 2201 reads name and volume at indices 4 and 5.
				String[] numberStr = globalVariablesp
						.getString(
								globalVariablesp.getString("CmdCode", "")
										+ "CmdValue", "").split(",");
				try {
					for (int i = 0; i < numberStr.length; i++) {
						AlarmWatchesListModel alarmWatchesListModel = new AlarmWatchesListModel();
						if (!numberStr[i].equals("")) {
							// A row with too few fields throws here, and the catch below stops
							// parsing, keeping only earlier rows.
							String[] contentStr = numberStr[i].split("-");
							alarmWatchesListModel.Time = contentStr[0];
							alarmWatchesListModel.Switch = contentStr[1];

							if (globalVariablesp.getString("CmdCode", "")
									.equals("1307")) {

								alarmWatchesListModel.TipsType = contentStr[2];
								alarmWatchesListModel.Type = contentStr[3];
								if (alarmWatchesListModel.Type.equals("3")) {
									String currentWeek = "";
									// Rotates the stored week string left by one, moving its first
									// character to the end, for example "1234567" becomes
									// "2345671"; the send path rotates it back.
									for (int j = 1; j < contentStr[4].length(); j++) {
										currentWeek += contentStr[4].substring(
												j, j + 1);
									}
									currentWeek += contentStr[4].substring(0, 1);
									alarmWatchesListModel.Week = currentWeek;
								}
							} else {
								alarmWatchesListModel.Type = contentStr[2];
								if (alarmWatchesListModel.Type.equals("3")) {
									String currentWeek = "";
									for (int j = 1; j < contentStr[3].length(); j++) {
										currentWeek += contentStr[3].substring(
												j, j + 1);
									}
									currentWeek += contentStr[3].substring(0, 1);
									alarmWatchesListModel.Week = currentWeek;
								}

								if (globalVariablesp.getString("CmdCode", "")
										.equals("2201")) {
									alarmWatchesListModel.Name = contentStr[4];
									alarmWatchesListModel.volume = contentStr[5];
								}

							}

							alarmWatchesListModelList.add(alarmWatchesListModel);
						}
					}
				} catch (Exception e) {
				}
			}
		}

		Log.i("alarmWatchesListModelList",
				"getData=" + alarmWatchesListModelList.size());
		alarmWatchesListAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds a confirm popup titled with the given text and shows it centered over the title bar;
	 * cancel only dismisses it.
	 */
	public void showDialogPopupWindow(final String titleText) {
		LayoutInflater DialogInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View DialogView = DialogInflater.inflate(R.layout.dialog_popuwindow_view, null, true);
		TextView DialogTitle_TextView = (TextView) DialogView
				.findViewById(R.id.DialogTitle_TextView);
		DialogTitle_TextView.setVisibility(View.VISIBLE);
		DialogTitle_TextView.setText(titleText);
		TextView Cancel_TextView = (TextView) DialogView
				.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
			}
		});
		TextView Confirm_TextView = (TextView) DialogView
				.findViewById(R.id.Confirm_TextView);
		Confirm_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row is removed before the task starts, so doInBackground builds the
				// parameter string from the remaining rows.
				delectAlarmWatchesListModel = alarmWatchesListModelList
						.get(selectPosition);
				alarmWatchesListModelList.remove(selectPosition);
				// A fresh task is created because an AsyncTask instance can be executed only once;
				// each send also gets a new cached thread pool.
				asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
				asyncSendCommandToDevices_Peltera.executeOnExecutor(
						Executors.newCachedThreadPool(), new String[] { globalVariablesp
								.getString("CmdCode", "") });

				progressDialog.show();
			}
		});

		DialogPopupWindow = new PopupWindow(DialogView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DialogPopupWindow.setFocusable(true);
		DialogPopupWindow.setTouchable(true);
		DialogPopupWindow.setOutsideTouchable(true);
		DialogPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		// This second call replaces the soft input mode set on the line above.
		DialogPopupWindow
				.setSoftInputMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
		DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0);
		// update is skipped only when the platform API level is 24.
		if (Build.VERSION.SDK_INT != 24) {
			DialogPopupWindow.update();
		}
	}

	/**
	 * 发送命令
	 */
	class AsyncSendCommandToDevices_Peltera extends
			AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Serializes the current rows in the same layouts that getData parses, so the saved
			// string can be reparsed after a successful send.
			sendCommandModel.CmdCode = params[0];
			ParamsStr = "";
			if (globalVariablesp.getString("CmdCode", "").equals("1807")
					|| globalVariablesp.getString("CmdCode", "").equals("1504")) {
				for (int i = 0; i < alarmWatchesListModelList.size(); i++) {
					if (ParamsStr.equals("")) {
						ParamsStr = alarmWatchesListModelList.get(i).Time + ","
								+ alarmWatchesListModelList.get(i).Switch;
					} else {
						ParamsStr += "," + alarmWatchesListModelList.get(i).Time
								+ "," + alarmWatchesListModelList.get(i).Switch;
					}
				}
			} else {
				for (int i = 0; i < alarmWatchesListModelList.size(); i++) {
					if (!ParamsStr.equals("")) {
						ParamsStr += ",";
					}
					ParamsStr += alarmWatchesListModelList.get(i).Time;
					ParamsStr += "-" + alarmWatchesListModelList.get(i).Switch;
					if (globalVariablesp.getString("CmdCode", "").equals("1307")) {
						ParamsStr += "-"
								+ alarmWatchesListModelList.get(i).TipsType;
					}
					ParamsStr += "-" + alarmWatchesListModelList.get(i).Type;
					if (alarmWatchesListModelList.get(i).Type.equals("3")) {
						// Undoes the rotation from getData by moving the last of seven characters
						// to the front, for example "2345671" back to "1234567"; a week shorter
						// than seven characters throws here.
						ParamsStr += "-"
								+ alarmWatchesListModelList.get(i).Week
										.substring(6, 7)
								+ alarmWatchesListModelList.get(i).Week
										.substring(0, 6);
					}
					if (globalVariablesp.getString("CmdCode", "").equals("2201")) {
						ParamsStr += "-" + alarmWatchesListModelList.get(i).Name
								+ "-" + alarmWatchesListModelList.get(i).volume;
					}
				}
			}

			// These three codes always send three comma-separated slots: one row "x" becomes
			// "x,,", two rows "x,y" become "x,y,", none becomes ",,", and three rows are sent
			// unchanged.
			if (globalVariablesp.getString("CmdCode", "").equals("1011")
					|| globalVariablesp.getString("CmdCode", "").equals("0057")
					|| globalVariablesp.getString("CmdCode", "").equals("2002")) {
				switch (alarmWatchesListModelList.size()) {
				case 1:
					ParamsStr += ",,";
					break;
				case 2:
					ParamsStr += ",";
					break;
				case 0:
					ParamsStr = ",,";
					break;
				}
			}

			sendCommandModel.Params = ParamsStr;
			sendCommandDAL = new SendCommandDAL();
			// The DAL returns "NetworkError" when the request fails; any other result means a
			// reply arrived, and its state is read through returnState in onPostExecute.
			return sendCommandDAL.SendCommand(sendCommandModel);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!result.equals("NetworkError")) {
				// State comes from the DAL instance created in doInBackground for this send.
				int state = sendCommandDAL.returnState();
				// States 0 and 1803 both count as success: the list change is kept and saved, and
				// only the toast differs.
				if (state == Constant.State_0
						|| state == Constant.State_1803) {
					if (state == Constant.State_0) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_SendSuccess),
								Toast.LENGTH_LONG).show();
					} else if (state == Constant.State_1803) {
						Toast.makeText(context,
								context.getResources().getString(R.string.app_State_1803),
								Toast.LENGTH_SHORT).show();
					}
					// Saving the new string and calling getData rebuilds the rows from what was
					// sent, keeping the list and preferences in step.
					globalVariablesp
							.edit()
							.putString(
									globalVariablesp.getString("CmdCode", "")
											+ "CmdValue", ParamsStr).commit();
					getData();
					DialogPopupWindow.dismiss();

					// For device type "1284" a query SMS is also sent to the stored SIM number;
					// with no SIM stored, a dialog offers to open the device information screen
					// for DeviceID, with 0 as its default.
					if (globalVariablesp.getString("TypeValue", "").equals(
							"1284")) {
						if (!"".equals(globalVariablesp.getString("SIM", ""))) {
							sendSMS(globalVariablesp.getString("SIM", ""),
									"ZCMDR,QUERY,BP25#");
						} else {
							new AlertDialog.Builder(context)
									.setTitle(R.string.app_Tips)
									.setMessage(R.string.DialogMessage)
									.setPositiveButton(
											R.string.app_Confirm,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													Intent intent = new Intent(
															context,
															DeviceInformationActivity.class);
													intent.putExtra(
															"DeviceID",
															globalVariablesp.getInt(
																	"DeviceID",
																	0));
													startActivity(intent);
												}
											}).show();
						}
					}
				} else {
					if (state == Constant.State_1800) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.app_State_1800),
								Toast.LENGTH_SHORT).show();
					} else if (state == Constant.State_1801) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.app_State_1801),
								Toast.LENGTH_SHORT).show();
					} else if (state == Constant.State_1802) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.app_State_1802),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_SendFailure),
								Toast.LENGTH_SHORT).show();
					}

					// Any other state reinserts the removed row, so the list matches the
					// still-saved string.
					setFailure();
				}

			} else {
				setFailure();
				Toast.makeText(context,
						context.getResources().getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}

			// The loading dialog is dismissed on every outcome, success or failure.
			progressDialog.dismiss();
		}
	}

	/**
	 * 发送短信
	 */
	private void sendSMS(String phoneNumber, String message) {
		// Sends the text to the given number with a broadcast PendingIntent for the sent result
		// and no delivery intent.
		Log.i("HttpURLConnection", "SMS_Content=" + message);
		SmsManager sms = SmsManager.getDefault();
		// 创建发送PendingIntent
		Intent sentIntent = new Intent("SENT_SMS_ACTION");
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent,
				0);
		// Text over 70 characters, the limit of a single UCS-2 SMS, is split by divideMessage and
		// each part is sent with the same sent intent.
		if (message.length() > 70) {
			ArrayList<String> msgs = sms.divideMessage(message);
			for (String msg : msgs) {
				sms.sendTextMessage(phoneNumber, null, msg, sentPI, null);
			}
		} else {
			sms.sendTextMessage(phoneNumber, null, message, sentPI, null);
		}
	}

	/**
	 * 发送失败，恢复原来列表
	 */
	public void setFailure() {
		// Depends on selectPosition and delectAlarmWatchesListModel from the last confirm click.
		// Inserting at the old index restores the row's original order.
		alarmWatchesListModelList.add(selectPosition,
				delectAlarmWatchesListModel);
		alarmWatchesListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Reloads before super.onResume, so rows saved by the setting screen appear each time this
		// screen returns to the foreground.
		getData();
		super.onResume();
	}
}
