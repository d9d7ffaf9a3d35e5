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
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Adapter.CommandListAdapter;
import com.peltera.CaringStar.Logic.CommandListDAL;
import com.peltera.CaringStar.Logic.GetDeviceDetailDAL;
import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.CommandListModel;
import com.peltera.CaringStar.Model.CommandListRequestModel;
import com.peltera.CaringStar.Model.DeviceDetailInfoModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.List;

public class CommandListActivity extends BaseActivity {
	private SharedPreferences globalVariablesp;
	private Context context;// 获取当前上下文

	private DeviceDetailInfoModel deviceInfoModel;

	// 车辆命令model
	private CommandListRequestModel commandListRequestModel;

	// 车辆命令集合
	private List<CommandListModel> orderSetModelList;

	// 命令列表适配器
	private CommandListAdapter orderSetListAdapter;

	// 设置下拉刷新
	private PullToRefreshListView mPullRefreshListView;

	// 车辆命令DAL层
	private CommandListDAL commandListDAL;

	// 加载条
	private Dialog progressDialog;

	// 车辆命令Model
	private SendCommandModel sendCommandModel;

	// 车辆命令DAL
	private SendCommandDAL sendCommandDAL;

	// 车辆命令弹框
	private PopupWindow DialogPopupWindow;

	// 发送短信命令码
	private String CommandCode = "";
	// 发送短信内容
	private String SMSContent = "";

	// 获取设备信息
	private GetDeviceDetailDAL getDeviceDetailDAL;
	// 发送短信命令时，判断车的工作类型 -1=初始值;1=工作车;2=待机车;
	private String OrderSet_0120_WorkType = "-1";

	// 发送SMS
	private void sendSMS(String phoneNumber, String message) {
		Log.i("HttpURLConnection", "SMS_Content=" + message);

		String SENT = "SENT_SMS_ACTION";

		SmsManager sms = SmsManager.getDefault();
		Intent intentSent = new Intent(SENT);
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, intentSent,
				0);

		// 超过70个字符时分条发送
		if (message.length() > 70) {
			ArrayList<String> msgs = sms.divideMessage(message);
			for (String msg : msgs) {
				sms.sendTextMessage(phoneNumber, null, msg, sentPI, null);
			}
		} else {
			sms.sendTextMessage(phoneNumber, null, message, sentPI, null);
		}

	}

	// 发送命令给终端异步线程
	class AsyncSendCommandToDevices_Peltera extends
			AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// 获取车辆命令Model
			sendCommandModel.CmdCode = params[0];
			sendCommandModel.Params = params[1];

			sendCommandDAL = new SendCommandDAL();
			return sendCommandDAL.SendCommand(sendCommandModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// 如果网络正常
			if (!result.equals("NetworkError")) {
				// 如果状态码为0或1803
				if (sendCommandDAL.returnState() == Constant.State_0
						|| sendCommandDAL.returnState() == Constant.State_1803) {

					// 根据命令代码，修改orderSetModelList[i]的里面的CmdValue
					for (int i = 0; i < orderSetModelList.size(); i++) {
						// 不用后台返回的命令代码判断几号命令值需要修改，还是使用原始命令代码
						if (sendCommandModel.CmdCode
								.equals(orderSetModelList.get(i).Code)) {
							orderSetModelList.get(i).CmdValue = sendCommandModel.Params; // 修改命令值
							Log.i("Select", "i=" + i + ",CmdValue="
									+ sendCommandModel.Params);
						}
					}

					if (CommandCode.equals("0048")) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_Send),
								Toast.LENGTH_LONG).show();
					} else {
						if (sendCommandDAL.returnState() == Constant.State_0) {
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.OrderSet_SendSuccess),
									Toast.LENGTH_LONG).show();
						} else if (sendCommandDAL.returnState() == Constant.State_1803) {
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.app_State_1803),
									Toast.LENGTH_SHORT).show();
						}
					}
					// 刷新命令列表
					orderSetListAdapter.notifyDataSetChanged();
					// 关闭命令窗口
					DialogPopupWindow.dismiss();

					if (globalVariablesp.getString("TypeValue",
							"").equals("1284")) {
						// 判断是否设置SIM卡号
						if (!"".equals(deviceInfoModel.deviceSIM)) {
							// 根据命令代码发送不同的短信命令给设备
							if (CommandCode.equals("0001")) {
								SMSContent = "ZCMDR,QUERY,BP12#";
								sendSMS(deviceInfoModel.deviceSIM, SMSContent);
							} else if (CommandCode.equals("0010")) {
								SMSContent = "ZCMDR,QUERY,18#";
								sendSMS(deviceInfoModel.deviceSIM, SMSContent);
							} else if (CommandCode.equals("0011")) {
								SMSContent = "ZCMDR,QUERY,17#";
								sendSMS(deviceInfoModel.deviceSIM, SMSContent);
							} else if (CommandCode.equals("0048")) {
								SMSContent = "ZCMDR,QUERY,31#";
								sendSMS(deviceInfoModel.deviceSIM, SMSContent);
							} else if (CommandCode.equals("0066")) {
								SMSContent = "ZCMDR,QUERY,BP11#";
								sendSMS(deviceInfoModel.deviceSIM, SMSContent);
							} else if (CommandCode.equals("0112")) {
								SMSContent = "ZCMDR,QUERY,BP13#";
								sendSMS(deviceInfoModel.deviceSIM, SMSContent);
							} else if (CommandCode.equals("0139")) {
								SMSContent = "ZCMDR,QUERY,BP14#";
								sendSMS(deviceInfoModel.deviceSIM, SMSContent);
							} else if (CommandCode.equals("0140")) {
								SMSContent = "ZCMDR,QUERY,BP14#";
								sendSMS(deviceInfoModel.deviceSIM, SMSContent);
							} else if (CommandCode.equals("0120")) { // 按工作类型发送
								if (OrderSet_0120_WorkType.equals("1")) {
									SMSContent = "ZCMDR,QUERY,331#";
									sendSMS(deviceInfoModel.deviceSIM,
											SMSContent);
								} else if (OrderSet_0120_WorkType.equals("2")) {
									SMSContent = "ZCMDR,QUERY,332#";
									sendSMS(deviceInfoModel.deviceSIM,
											SMSContent);
								}
							}
						} else {
							new AlertDialog.Builder(context)
									.setTitle(R.string.app_Tips)
									.setMessage(R.string.DialogMessage)
									.setPositiveButton(R.string.app_Confirm,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													Intent intent = new Intent(
															context,
															DeviceInformationActivity.class);
													intent.putExtra(
															"DeviceID",
															globalVariablesp
																	.getInt(
																			"DeviceID",
																			0));
													startActivity(intent);
												}
											}).show();
						}
					}
				} else if (sendCommandDAL.returnState() == Constant.State_5) {
					Toast.makeText(
							context,
							context.getResources().getString(R.string.app_State_5),
							Toast.LENGTH_SHORT).show();
				} else if (sendCommandDAL.returnState() == Constant.State_6) {
					Toast.makeText(
							context,
							context.getResources().getString(R.string.app_State_6),
							Toast.LENGTH_SHORT).show();
				} else if (sendCommandDAL.returnState() == Constant.State_1800) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_State_1800), Toast.LENGTH_SHORT)
							.show();
				} else if (sendCommandDAL.returnState() == Constant.State_1801) {
					if (CommandCode.equals("0048")) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_Send),
								Toast.LENGTH_LONG).show();
						// 关闭命令窗口
						DialogPopupWindow.dismiss();
					} else {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.app_State_1801),
								Toast.LENGTH_SHORT).show();
					}

				} else if (sendCommandDAL.returnState() == Constant.State_1802) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_State_1802), Toast.LENGTH_SHORT)
							.show();
				} else { // 发送命令失败
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.OrderSet_SendFailure),
							Toast.LENGTH_SHORT).show();
				}
			} else { // 网络异常
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			progressDialog.dismiss();
		}
	}

	// 加载车辆命令列表
	class AsyncCommandList extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try { // 延迟0.3秒显示加载条
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			commandListDAL = new CommandListDAL();
			return commandListDAL.CommandList(commandListRequestModel);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!result.equals("NetworkError")) { // 如果有网络
				if (commandListDAL.returnState() == Constant.State_0
						|| commandListDAL.returnState() == Constant.State_100) { // 成功

					// 清除集合
					orderSetModelList.clear();

					try {
						orderSetModelList.addAll(commandListDAL
								.returnCommandListReturnModel().Items);
					} catch (Exception e) {
					}
					if (orderSetModelList.size() == 0) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_OrderListEmpty),
								Toast.LENGTH_SHORT).show();
					}
					// 刷新适配器
					orderSetListAdapter.notifyDataSetChanged();
					// 初始化命令
					for (int i = 0; i < orderSetModelList.size(); i++) { // 将命令内容重置为空
						globalVariablesp.edit().putString(
								orderSetModelList.get(i).Code + "CmdValue", "")
								.commit();
					}
					// 保存命令列表，key=设备ID+"CommandListString"，value=返回的命令列表字符串
					globalVariablesp.edit().putString(
							globalVariablesp.getInt("DeviceID",
									-1) + "CommandListString",
							commandListDAL.returnGettingString()).commit();
				} else { // 加载失败
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_LoadingFailure),
							Toast.LENGTH_SHORT).show();
				}
			} else { // 网络异常
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			try {
				mPullRefreshListView.onRefreshComplete();
			} catch (Exception e) {
			}
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 加载车辆信息异步线程
	class AsyncTaskGetDeviceDetail extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			getDeviceDetailDAL = new GetDeviceDetailDAL();
			return getDeviceDetailDAL
					.returnGetDeviceDetail(globalVariablesp
							.getInt("DeviceID", -1));
		}

		@Override
		protected void onPostExecute(String result) {
			// 如果网络正常
			if (!result.equals("NetworkError")) {
				if (getDeviceDetailDAL.returnstate() == Constant.State_0) // 如果状态码为0
				{
					deviceInfoModel = getDeviceDetailDAL
							.returnDeviceInfoModel();
				}
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * 时间选择对话框
	 */
	@SuppressLint("ValidFragment")
	public class TimePickerFragment extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {
		int thisHour;
		int thisMinute;
		TextView thisTextView;

		/**
		 * 构造函数
		 * 
		 * @param thisHour
		 *            时间小时
		 * @param thisMinute
		 *            时间分钟
		 * @param thisTextView
		 *            显示时间的控件
		 */
		@SuppressLint("ValidFragment")
		public TimePickerFragment(int thisHour, int thisMinute,
				TextView thisTextView) {
			super();

			this.thisHour = thisHour;
			this.thisMinute = thisMinute;

			this.thisTextView = thisTextView;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// 返回一个选择时间段对话框
			return new TimePickerDialog(context,// 上下文
					this,// 回调
					thisHour,// 小时
					thisMinute,// 分钟
					true);// 24小时制
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// 转成字符串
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
			thisTextView.setText(strHour + ":" + strMinute);
		}
	}

}
