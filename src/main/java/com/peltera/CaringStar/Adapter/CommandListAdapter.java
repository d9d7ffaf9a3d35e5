/*
 * Shows a device's command list and lets the user flip switch-type commands on or off, sending
 * each change to the device in the background. The constructor reads the device id, model and
 * token from the "globalvariable" preferences into one SendCommandModel that every send reuses.
 * Toggling a row's checkbox in getView starts an AsyncSendCommandToDevices_Peltera with the
 * command code and the new parameter string, then shows a modal progress dialog. onPostExecute
 * reads the state from the shared SendCommandDAL, writes the sent parameters back into matching
 * list entries on success, shows a toast, refreshes the list and dismisses the dialog. When the
 * stored model is 1284, a success also sends an SMS to the stored SIM number, or asks the user to
 * open DeviceInformationActivity if no SIM is stored.
 */
package com.peltera.CaringStar.Adapter;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Activity.DeviceInformationActivity;
import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.CommandListModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class CommandListAdapter extends BaseAdapter
{
	// ///动态数组，存放待显示的信息集合
	private List<CommandListModel> list = null;
	// ///上下文
	private Context mContext;

	/**
	 * Read for device identity and SIM number, and written with "TotalSwitch" when a 1203 or 2606
	 * switch changes.
	 */
	private SharedPreferences globalVariablesp;

	// ///设置CheckBox状态
	private Boolean isChange = false;
	/**
	 * Replaced in doInBackground before each send, so the state read in onPostExecute comes from
	 * the instance that made the latest request.
	 */
	private SendCommandDAL sendCommandDAL;
	/**
	 * Shared by every send: doInBackground overwrites CmdCode and Params, and onPostExecute reads
	 * them back to find which list entries to update.
	 */
	private SendCommandModel sendCommandModel;
	/**
	 * Reassigned on each toggle, so the cancel listener always targets the most recent task.
	 */
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;

	private ProgressDialog progressDialog;

	// ///设置开关状态
	String switchStr = "1";

	/**
	 * Device id, model and token are read only here (defaults -1, "" and ""), so preference
	 * changes made later are not seen by sends from this adapter.
	 */
	public CommandListAdapter(Context context, List<CommandListModel> contactsList)
	{
		mContext = context;
		list = contactsList;
		globalVariablesp = mContext.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

		// Created up front so the dialog's cancel listener has a task to cancel even before the
		// first toggle.
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();

		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");

		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(mContext.getResources().getString(R.string.app_Loding));
		// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface arg0)
			{
				asyncSendCommandToDevices_Peltera.cancel(true);
			}
		});
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Rows are recycled through the ItemView tag, so every branch below must set each view's
	 * visibility again or a reused row keeps the state of its last position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ItemView itemView;
		if (convertView == null)
		{
			itemView = new ItemView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.command_list_item_view, null);

			itemView.OrderName = (TextView) convertView
					.findViewById(R.id.OrderName);
			itemView.Number_TextView = (TextView) convertView
					.findViewById(R.id.Number_TextView);
			itemView.RightArrow_ImageView = (ImageView) convertView
					.findViewById(R.id.RightArrow_ImageView);
			itemView.Switch_CheckBox = (CheckBox) convertView
					.findViewById(R.id.Switch_CheckBox);

			convertView.setTag(itemView);
		}
		else
		{
			itemView = (ItemView) convertView.getTag();
		}

		// 指令代码为0009时，显示其参数值
		if (list.get(position).Code.equals("0009"))
		{
			// Only code 0009 shows its parameter value as a number; every other code hides that
			// view.
			itemView.Number_TextView.setVisibility(TextView.VISIBLE);
			itemView.Number_TextView.setText(list.get(position).CmdValue);
		}
		else
			itemView.Number_TextView.setVisibility(TextView.GONE);

		// ===判断是否需要隐藏右箭头===//
		// 开关类指令显示CheckBox并隐藏右箭头
		if (list.get(position).Code.equals("0052")
				|| list.get(position).Code.equals("0056")
				|| list.get(position).Code.equals("0079")
				|| list.get(position).Code.equals("0087")
				|| list.get(position).Code.equals("0123")
				|| list.get(position).Code.equals("0115")
				|| list.get(position).Code.equals("0108")
				|| list.get(position).Code.equals("1021")
				|| list.get(position).Code.equals("1203")
				|| list.get(position).Code.equals("1502")
				|| list.get(position).Code.equals("1802")
				|| list.get(position).Code.equals("1803")
				|| list.get(position).Code.equals("1804")
				|| list.get(position).Code.equals("2005")
				|| list.get(position).Code.equals("2006")
				|| list.get(position).Code.equals("1605")
				|| list.get(position).Code.equals("1509")
				|| list.get(position).Code.equals("1505")
				|| list.get(position).Code.equals("2606")
				|| list.get(position).Code.equals("9008"))
		{
			// Switch-type rows get a checkbox in place of the arrow.
			itemView.Switch_CheckBox.setVisibility(CheckBox.VISIBLE);
			itemView.RightArrow_ImageView.setVisibility(ImageView.GONE);

			// split always returns at least one element, so paramStr[0] exists even for an empty
			// CmdValue ("" gives [""]).
			String[] paramStr = list.get(position).CmdValue.split(",");
			Log.i("Contacts", "TotalSwitch:" + paramStr[0]);

			// For these two codes CmdValue is comma separated, and its first character holds the
			// switch state, e.g. "1,30" shows as checked.
			if (list.get(position).Code.equals("1203") || list.get(position).Code.equals("2606"))
			{
				// 开关状态取自参数的第一个字符
				if (!list.get(position).CmdValue.equals(""))
				{
					if (list.get(position).CmdValue.substring(0, 1).equals("1"))
					{
						// isChange is lowered while setting the state, because a recycled checkbox
						// still has the listener from its previous row, and setChecked would fire
						// it and send a command.
						isChange = false;
						itemView.Switch_CheckBox.setChecked(true);
						isChange = true;
					}
					else
					{
						isChange = false;
						itemView.Switch_CheckBox.setChecked(false);
						isChange = true;
					}
				}

				// The listener is replaced on every bind so that position refers to the row now
				// shown.
				itemView.Switch_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChange)
						{

							// This local shadows the field; the field keeps only "1" or "0" for
							// the SMS step in onPostExecute.
							String switchStr = list.get(position).CmdValue;

							try
							{
								if (isChecked)
								{
									CommandListAdapter.this.switchStr = "1";
									// Replaces the first field and keeps the rest: "0,30" becomes
									// "1,30". With no comma indexOf gives -1, so the whole value
									// is kept: "0" becomes "1,0".
									switchStr = "1," + list.get(position).CmdValue.substring(list.get(position).CmdValue.indexOf(",") + 1);
									globalVariablesp.edit().putString("TotalSwitch", "1").commit();
								}
								else
								{
									CommandListAdapter.this.switchStr = "0";
									switchStr = "0," + list.get(position).CmdValue.substring(list.get(position).CmdValue.indexOf(",") + 1);
									globalVariablesp.edit().putString("TotalSwitch", "0").commit();
								}
							}
							catch (Exception e)
							{
							}

							// 以一个自定义线程池的方式
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							// Parameters are passed as code then value, matching params[0] and
							// params[1] in doInBackground.
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[] {
									list.get(position).Code, switchStr });

							progressDialog.show();// 加载数据提示框

						}
					}
				});
			}
			else
			{
				// CheckBox状态设置
				if (list.get(position).CmdValue.equals("1"))
				{
					// Other switch codes treat exactly "1" as on; any other value, including "",
					// shows unchecked.
					isChange = false;
					itemView.Switch_CheckBox.setChecked(true);
					isChange = true;
				}
				else
				{
					isChange = false;
					itemView.Switch_CheckBox.setChecked(false);
					isChange = true;
				}

				itemView.Switch_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChange)
						{
							// The field is set here as well, so the SMS step sees the state of the
							// latest toggle.
							if (isChecked)
								switchStr = "1";
							else
								switchStr = "0";

							// 以一个自定义线程池的方式
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[] {
									list.get(position).Code, switchStr });

							progressDialog.show();// 加载数据提示框
						}
					}
				});

			}

		}
		// 其它指令隐藏CheckBox
		else
			itemView.Switch_CheckBox.setVisibility(CheckBox.GONE);
		// ===判断是否需要隐藏右箭头===//

		itemView.OrderName.setText(list.get(position).Name);
		return convertView;
	}

	/**
	 * Messages over 70 characters are split with divideMessage and each part is sent on its own
	 * with the same sent-status broadcast intent.
	 */
	private void sendSMS(String phoneNumber, String message)
	{
		// 获取短信管理器
		SmsManager smsManager = SmsManager.getDefault();
		Intent sentIntent = new Intent("SENT_SMS_ACTION");
		PendingIntent sendIntent = PendingIntent.getBroadcast(mContext, 0, sentIntent, 0);

		// 超过70个字符时拆分短信
		if (message.length() > 70)
		{
			ArrayList<String> msgs = smsManager.divideMessage(message);
			for (String msg : msgs)
			{
				smsManager.sendTextMessage(phoneNumber, null, msg, sendIntent, null);
			}
		}
		else
		{
			smsManager.sendTextMessage(phoneNumber, null, message, sendIntent, null);
		}
	}

	/************************************************************************************************************************************/
	// ===开关类指令===//
	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String>
	{
		/**
		 * Runs off the UI thread; it stores the code and value in the shared model and returns the
		 * DAL's raw result string.
		 */
		@Override
		protected String doInBackground(String... params)
		{
			sendCommandModel.CmdCode = params[0];
			sendCommandModel.Params = params[1];

			sendCommandDAL = new SendCommandDAL();
			return sendCommandDAL.SendCommand(sendCommandModel);

		}

		@Override
		protected void onPostExecute(String results)
		{
			// The literal result "NetworkError" marks a failed request; any other result is judged
			// by the state code.
			if (!results.equals("NetworkError"))
			{
				int state = sendCommandDAL.returnState();
				if (state == Constant.State_0)
				{
					// Every entry with the sent code gets the new value, so the redraw below shows
					// the stored state.
					for (int i = 0; i < list.size(); i++)
					{
						if (sendCommandModel.CmdCode.equals(list.get(i).Code))
						{
							list.get(i).CmdValue = sendCommandModel.Params;
						}
					}
					Toast.makeText(mContext, mContext.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();

					// 型号1284需再向设备SIM卡号发送一条短信
					if (globalVariablesp.getString("TypeValue", "").equals("1284"))
					{
						String SIM = "";
						SIM = globalVariablesp.getString("SIM", "");
						if (!("".equals(SIM)))
						{
							try
							{
								// Only "1" or "0" picks one of the two SMS texts; any other value
								// sends nothing.
								if (switchStr.equals("1"))
								{
									sendSMS(globalVariablesp.getString("SIM", ""), "ZCMDR,QUERY,841#");
								}
								else if (switchStr.equals("0"))
								{
									sendSMS(globalVariablesp.getString("SIM", ""), "ZCMDR,QUERY,840#");
								}
							}
							catch (Exception e)
							{
								Log.e("Contacts", "sendSMS failed", e);
								Toast.makeText(mContext, mContext.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							// With no SIM stored, the confirm button opens device information for
							// the stored DeviceID (default 0).
							new AlertDialog.Builder(mContext).setTitle(R.string.app_Tips).setMessage(R.string.DialogMessage)
									.setPositiveButton(R.string.app_Confirm, new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											Intent intent = new Intent(mContext, DeviceInformationActivity.class);
											intent.putExtra("DeviceID", globalVariablesp.getInt("DeviceID", 0));
											mContext.startActivity(intent);
										}
									}).show();
						}
					}

				}
				else if (state == Constant.State_1800)
				{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				}
				else if (state == Constant.State_1801)
				{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
				}
				else if (state == Constant.State_1802)
				{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
				}
				else
					Toast.makeText(mContext, mContext.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(mContext, mContext.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}

			// Runs for every outcome, so after a failure the redraw sets the checkbox back from
			// the unchanged CmdValue.
			notifyDataSetChanged();
			progressDialog.dismiss();// 关闭中间过渡条
		}
	}

	// ===开关类指令===//
	/************************************************************************************************************************************/

	static final class ItemView
	{
		/**
		 * Holds the row's views so recycled rows skip findViewById.
		 */
		TextView OrderName;
		TextView Number_TextView;
		ImageView RightArrow_ImageView;
		CheckBox Switch_CheckBox;
	}

}
