/*
 * Backs a phone-book list whose row layout depends on the command code stored under "CmdCode" in
 * the "globalvariable" preferences: "2202" shows a head icon, "0142" shows an SOS switch per
 * contact, and "2403" shows a relation name instead of the contact name. Toggling a switch first
 * edits the shared model list, then turns every entry into one comma-separated string and sends it
 * with the stored command code through an AsyncTask that calls SendCommandDAL. When the send does
 * not succeed, setFailure restores the mark saved before the toggle, and every outcome ends with a
 * redraw from the model and the progress dialog closing.
 */
package com.peltera.CaringStar.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.PhoneBookListModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.CaseData;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.dibaole.R;

import java.util.List;
import java.util.concurrent.Executors;

public class PhoneBookListAdapter extends BaseAdapter
{
	private Context mContext = null;
	private List<PhoneBookListModel> list = null;
	/**
	 * Reused for every send: device id, model and token are filled once in the constructor, while
	 * CmdCode and Params are overwritten by each background task.
	 */
	private SendCommandModel sendCommandModel;
	private SendCommandDAL sendCommandDAL;
	/**
	 * Guard for the switch listener: it is false while getView sets a checkbox from the model, so
	 * that programmatic setChecked, which can reach a listener left on a recycled row, does not
	 * start a send.
	 */
	private boolean isChange = false;
	/**
	 * Position and prior sosMark of the last toggled row, kept so setFailure can undo that toggle
	 * after a failed send.
	 */
	private int selectPosition = 0;
	private ProgressDialog progressDialog;
	private String SOS_Mark = "";
	private SharedPreferences globalVariablesp;
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	
	public PhoneBookListAdapter(Context context, List<PhoneBookListModel> mlist)
	{
		mContext = context;
		list = mlist;
		globalVariablesp = mContext.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		
		// Missing preferences fall back to device id -1 and empty model and token strings, and
		// these defaults go into every command model.
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
		
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(mContext.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(false);
		// 設置按「返回」鍵時事件
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				// Cancels whichever task the field holds at that moment, which is the latest send,
				// since each toggle stores a new task there.
				asyncSendCommandToDevices_Peltera.cancel(true);
			}
		});
	}
	
	public void updateListView(List<PhoneBookListModel> mList)
	{
		list = mList;
		notifyDataSetChanged();
	}
	
	/**
	 * 获取条目个数
	 */
	@Override
	public int getCount()
	{
		return list.size();
	}
	
	/**
	 * 获取某一位置的数据
	 */
	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}
	
	/**
	 * 获取唯一标识
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * 获取某一位置的条目视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ItemView view = null;
		if (convertView == null)
		{
			view = new ItemView();
			// 获得容器
			convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_book_list_item_view, null);
			view.Head_ImageView = (ImageView) convertView.findViewById(R.id.Head_ImageView);
			view.RightArrow_ImageView = (ImageView) convertView.findViewById(R.id.RightArrow_ImageView);
			view.Name_TextView = (TextView) convertView.findViewById(R.id.Name_TextView);
			view.Number_TextView = (TextView) convertView.findViewById(R.id.Number_TextView);
			view.Switch_CheckBox = (CheckBox) convertView.findViewById(R.id.Switch_CheckBox);
			convertView.setTag(view);
		}
		else
		{
			view = (ItemView) convertView.getTag();
		}
		// The row layout is chosen on every call from the stored command code, so a changed code
		// takes effect on the next redraw.
		if (globalVariablesp.getString("CmdCode", "").equals("2202"))
		{
			view.Head_ImageView.setVisibility(View.VISIBLE);
			view.Head_ImageView.setImageResource(new CaseData().returnHeadIconID(list.get(position).HeadImage));
		}
		else
		{
			view.Head_ImageView.setVisibility(View.GONE);
		}
		
		if (globalVariablesp.getString("CmdCode", "").equals("0142"))
		{
			view.Switch_CheckBox.setVisibility(View.VISIBLE);
			view.RightArrow_ImageView.setVisibility(View.INVISIBLE);
			
			// Only the exact string "1" counts as on; any other value, including "0", shows the
			// switch off.
			if (list.get(position).sosMark.equals("1"))
			{
				// The flag is cleared around setChecked so the listener ignores this model-driven
				// change and only a user tap triggers a send.
				isChange = false;
				view.Switch_CheckBox.setChecked(true);
				isChange = true;
			}
			else
			{
				isChange = false;
				view.Switch_CheckBox.setChecked(false);
				isChange = true;
			}

			view.Switch_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChange)
					{
						// Saved before any change to the model so setFailure can put it back.
						SOS_Mark = list.get(position).sosMark;
						selectPosition = position;
						// 記錄從開關狀態
						int OpenSize = 0;
						// 取得開關數量
						for (int i = 0; i < list.size(); i++)
						{
							if (list.get(i).sosMark.equals("1"))
							{
								OpenSize++;
							}
						}
						if (isChecked)
						{
							// 超過三個開關限制
							if (OpenSize >= 3)
							{
								// Redraws from the unchanged model, which turns the just-checked
								// box back off.
								notifyDataSetChanged();
								// Toast提示
								Toast.makeText(mContext, mContext.getResources().getString(R.string.OrderSet_0142_SOSlimit), Toast.LENGTH_SHORT).show();
							}
							else
							{
								String ParamsStr = "";
								// The model is changed before the string is built so it carries
								// the new mark; setFailure undoes this if the send fails.
								list.get(position).sosMark = "1";
								// 拼裝要傳的字串
								for (int i = 0; i < list.size(); i++)
								{
									// Each entry adds Name, relationship, sosMark and Number in
									// that order, and entries are joined by plain commas too; e.g.
									// two entries give "Ann,r1,1,555,Bob,r2,0,777".
									if (i == 0)
									{
										ParamsStr = list.get(i).Name; // Name
										ParamsStr += "," + list.get(i).relationship; // relationship
										ParamsStr += "," + list.get(i).sosMark; // sosMark
										ParamsStr += "," + list.get(i).Number; // Number
									}
									else
									{
										ParamsStr += "," + list.get(i).Name;
										ParamsStr += "," + list.get(i).relationship;
										ParamsStr += "," + list.get(i).sosMark;
										ParamsStr += "," + list.get(i).Number;
									}
								}
								// 發送指令
								asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
								// A new task is created for each send because an AsyncTask
								// instance can run only once.
								asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[] { globalVariablesp.getString("CmdCode", ""), ParamsStr });
								// 顯示進度圈
								progressDialog.show();
							}
						}
						else
						{
							String ParamsStr = "";
							// Switching off has no limit check and always sends.
							list.get(position).sosMark = "0";
							// 拼裝要傳的字串
							for (int i = 0; i < list.size(); i++)
							{
								if (i == 0)
								{
									ParamsStr = list.get(i).Name; // Name
									ParamsStr += "," + list.get(i).relationship; // relationship
									ParamsStr += "," + list.get(i).sosMark; // sosMark
									ParamsStr += "," + list.get(i).Number; // Number
								}
								else
								{
									ParamsStr += "," + list.get(i).Name;
									ParamsStr += "," + list.get(i).relationship;
									ParamsStr += "," + list.get(i).sosMark;
									ParamsStr += "," + list.get(i).Number;
								}
							}
							// 發送指令
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[] { globalVariablesp.getString("CmdCode", ""), ParamsStr });
							// 顯示進度圈
							progressDialog.show();
						}
					}
				}
			});
		}
		else
		{
			view.Switch_CheckBox.setVisibility(View.INVISIBLE);
		}
		if (globalVariablesp.getString("CmdCode", "").equals("2403"))
		{
			try
			{
				// relationship must parse as an integer; a null or non-numeric value is caught and
				// leaves the name empty.
				view.Name_TextView.setText(new CaseData().returnRelationName(Integer.valueOf(list.get(position).relationship)));
			}
			catch (Exception e)
			{
				view.Name_TextView.setText("");
			}
		}
		else
		{
			view.Name_TextView.setText(list.get(position).Name);
		}
		view.Number_TextView.setText(list.get(position).Number);
		return convertView;
	}
	
	public void setFailure()
	{
		// Changes only the model, so the caller must redraw afterwards, as onPostExecute does.
		list.get(selectPosition).sosMark = SOS_Mark;
	}
	
	/**
	 * Holds the row's views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	final static class ItemView
	{
		ImageView Head_ImageView;
		ImageView RightArrow_ImageView;
		TextView Name_TextView;
		TextView Number_TextView;
		CheckBox Switch_CheckBox;
	}
	
	/**
	 * [發送指令的網路請求]
	 */
	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			// Writes the command code and parameter string into the shared model and sends it on
			// the background thread; the fresh DAL is stored in the field so onPostExecute reads
			// the state from this same instance.
			sendCommandModel.CmdCode = params[0];
			sendCommandModel.Params = params[1];
			sendCommandDAL = new SendCommandDAL();
			return sendCommandDAL.SendCommand(sendCommandModel);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			// The string "NetworkError" marks a failed request; any other result is judged by the
			// state code from sendCommandDAL.returnState().
			if (!result.equals("NetworkError"))
			{
				int state = sendCommandDAL.returnState();
				// Only state 0 keeps the new mark; every other state rolls back through setFailure
				// and shows its own message, with unlisted states sharing a generic failure text.
				if (state == Constant.State_0)
				{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
				}
				else if (state == Constant.State_1800)
				{
					setFailure();
					Toast.makeText(mContext, mContext.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				}
				else if (state == Constant.State_1801)
				{
					setFailure();
					Toast.makeText(mContext, mContext.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
				}
				else if (state == Constant.State_1802)
				{
					setFailure();
					Toast.makeText(mContext, mContext.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();

				}
				else
				{
					setFailure();
					Toast.makeText(mContext, mContext.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				setFailure();
				Toast.makeText(mContext, mContext.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Runs for every outcome so the switches redraw from the model, which shows the
			// rolled-back mark after a failure.
			notifyDataSetChanged();
			progressDialog.dismiss();
		}
	}
}
