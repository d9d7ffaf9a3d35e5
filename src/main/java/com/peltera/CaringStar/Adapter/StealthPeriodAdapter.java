/*
 * Shows a list of time-period entries for a device and lets the user switch each one on or off,
 * sending the whole list as one command. The constructor reads the device id, model and token from
 * the "globalvariable" preferences once. getView and the background task read the stored CmdCode
 * on every call, and use it to pick the time format, which columns show and how the parameter
 * string is laid out. A checkbox toggle updates its entry in place, starts the task and shows a
 * blocking spinner. onPostExecute dismisses the spinner and, on a failed send, calls setFailure to
 * put the old switch value back.
 */
package com.peltera.CaringStar.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Model.StealthPeriodListModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.dibaole.R;

import java.util.List;
import java.util.concurrent.Executors;

public class StealthPeriodAdapter extends BaseAdapter {
	private Context context;// 运行上下文
	/**
	 * Entries are edited in place by the checkbox handler and read by the background task, so the
	 * list the caller passes in is the one that changes.
	 */
	private List<StealthPeriodListModel> list = null;
	/**
	 * Guard read by the checkbox listener; getView sets it false while it copies the checked state
	 * from the model, so only user taps send a command.
	 */
	private Boolean isCheck = true;
	/**
	 * Built in doInBackground and read again in onPostExecute, where a successful send stores it
	 * under "CmdValue".
	 */
	private String ParamsStr = "";
	/**
	 * The switch value the toggled entry had before the tap, kept so that setFailure can restore
	 * it at selectPosition.
	 */
	private String selectSwitch = "";
	/**
	 * Stays -1 until the first toggle, and while it is -1 setFailure changes no entry.
	 */
	private int selectPosition = -1;
	private SharedPreferences globalVariablesp;
	private ProgressDialog progressDialog;// 对话框
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	private SendCommandDAL sendCommandDAL;
	private SendCommandModel sendCommandModel;
	public StealthPeriodAdapter(Context mContext,List<StealthPeriodListModel> list) {
		this.context = mContext;
		this.list = list;
		globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		// Copied once here, so later changes to these preferences are not seen by this adapter,
		// while CmdCode is read fresh on each use.
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(R.string.app_Loding));
		// Not cancelable, so the spinner stays up until onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
	}
	
	//刷新方法
	public void updateListView(List<StealthPeriodListModel> list)
	{
		this.list=list;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ItemView itemView;
		if (view == null) {
			itemView = new ItemView();
			view = LayoutInflater.from(context).inflate(
					R.layout.steath_period_list_item_view, null);
			itemView.Time_TextView = (TextView) view.findViewById(R.id.Time_TextView);
			itemView.Week_TextView = (TextView) view.findViewById(R.id.Week_TextView);
			itemView.Interval_TextView = (TextView) view.findViewById(R.id.Interval_TextView);
			itemView.Switch_CheckBox = (CheckBox) view.findViewById(R.id.Switch_CheckBox);
			view.setTag(itemView);
		} else {
			itemView = (ItemView) view.getTag();
		}
		// The time text depends on the stored CmdCode. For 1808 the times already hold a colon
		// (length 5, e.g. "08:30") and are joined as "08:30--17:30". For 2753 only the start time
		// is shown. Otherwise four-digit times such as "0830" and "1730" become "08:30--17:30". A
		// time of any other length leaves the text as the recycled row had it.
		if(globalVariablesp.getString("CmdCode", "").equals("1808"))
		{
			if(list.get(position).StarTime.length() == 5 && list.get(position).EndTime.length() == 5)
		    {
				itemView.Time_TextView.setText(list.get(position).StarTime+"--"+list.get(position).EndTime);
		    }
		}
		else if(globalVariablesp.getString("CmdCode", "").equals("2753"))
		{
			if(list.get(position).StarTime.length() == 4)
		    {
		        itemView.Time_TextView.setText(list.get(position).StarTime.subSequence(0, 2)+":"+list.get(position).StarTime.subSequence(2, 4));
		    }
		}
		else
		{
			if(list.get(position).StarTime.length() == 4 && list.get(position).EndTime.length() == 4)
		    {
		        itemView.Time_TextView.setText(list.get(position).StarTime.subSequence(0, 2)+":"+list.get(position).StarTime.subSequence(2, 4)+"--"+list.get(position).EndTime.subSequence(0, 2)+":"+list.get(position).EndTime.subSequence(2, 4));
		    }
		}
		
		itemView.Week_TextView.setText(setWeekStr(list.get(position).Week));
		if(globalVariablesp.getString("CmdCode", "").equals("1107") || globalVariablesp.getString("CmdCode", "").equals("1209") || globalVariablesp.getString("CmdCode", "").equals("0121") || globalVariablesp.getString("CmdCode", "").equals("1808"))
		{
			itemView.Week_TextView.setVisibility(View.GONE);
		}
		// Only CmdCode 1209 shows the interval; an Interval of 30 is shown after the interval
		// label, followed by the minute label.
		if(globalVariablesp.getString("CmdCode", "").equals("1209"))
		{
			itemView.Interval_TextView.setVisibility(View.VISIBLE);
			itemView.Interval_TextView.setText(context.getResources().getString(R.string.OrderSet_1006_TimeInterval)+":"+ list.get(position).Interval+context.getResources().getString(R.string.OrderSet_1006_TimeInterval_Minute));
		}
		
		// 更新勾选状态时暂停监听，避免误发命令
		if(list.get(position).Switch.equals("1"))
		{
			isCheck = false;
			itemView.Switch_CheckBox.setChecked(true);
			isCheck = true;
		}
		else
		{
			isCheck = false;
			itemView.Switch_CheckBox.setChecked(false);
			isCheck = true;
		}
		if(globalVariablesp.getString("CmdCode", "").equals("0117")|| globalVariablesp.getString("CmdCode", "").equals("1107") || globalVariablesp.getString("CmdCode", "").equals("0121") || globalVariablesp.getString("CmdCode", "").equals("0127")|| globalVariablesp.getString("CmdCode", "").equals("0129")|| globalVariablesp.getString("CmdCode", "").equals("2750")|| globalVariablesp.getString("CmdCode", "").equals("2751"))
		{
			itemView.Switch_CheckBox.setVisibility(View.GONE);
		}
		// A new listener replaces the old one on each bind, so a recycled row acts on the position
		// it now shows.
		itemView.Switch_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isCheck) {
                	// The previous value is saved before the entry is changed, because the task
                	// sends the whole list with the new value already in it.
                	selectPosition = position;
                	if(isChecked)
                	{
                		selectSwitch = list.get(position).Switch;
                		list.get(position).Switch = "1";	
                		//发送开
                		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
            			// Each tap builds a fresh task, since an AsyncTask can run only once. It
            			// passes the current CmdCode, which doInBackground stores as the model's
            			// CmdCode.
            			asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{globalVariablesp.getString("CmdCode", "")});
            			progressDialog.show();
                	}
                	else
                	{
                		selectSwitch = list.get(position).Switch;
                		list.get(position).Switch = "0";
                		//发送关
                		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
            			asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{globalVariablesp.getString("CmdCode", "")});
            			progressDialog.show();
                	}
                }
            }
        });
		return view;
	}

	/**
	 * Builds a comma-separated list of localized day names from the digits 1 (Monday) to 7
	 * (Sunday) found in week. The output is in Monday-to-Sunday order whatever the input order, a
	 * repeated digit adds its day once, and an input with none of these digits gives "". Example:
	 * "531" gives Monday,Wednesday,Friday.
	 */
	public String setWeekStr(String week)
	{
		String WeekStr = "";
		if(week.contains("1"))
		{
			WeekStr += context.getResources().getString(R.string.OrderSet_1006_Monday);
		}
		if(week.contains("2"))
		{
			if(WeekStr.equals(""))
			{
				WeekStr = context.getResources().getString(R.string.OrderSet_1006_Tuesday);
			}
			else
			{
				WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Tuesday);
			}
		}
		if(week.contains("3"))
		{
			if(WeekStr.equals(""))
			{
				WeekStr = context.getResources().getString(R.string.OrderSet_1006_Wednesday);
			}
			else
			{
				WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Wednesday);
			}
		}
		if(week.contains("4"))
		{
			if(WeekStr.equals(""))
			{
				WeekStr = context.getResources().getString(R.string.OrderSet_1006_Thursday);
			}
			else
			{
				WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Thursday);
			}
		}
		if(week.contains("5"))
		{
			if(WeekStr.equals(""))
			{
				WeekStr = context.getResources().getString(R.string.OrderSet_1006_Friday);
			}
			else
			{
				WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Friday);
			}
		}
		if(week.contains("6"))
		{
			if(WeekStr.equals(""))
			{
				WeekStr = context.getResources().getString(R.string.OrderSet_1006_Saturday);
			}
			else
			{
				WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Saturday);
			}
		}
		if(week.contains("7"))
		{
			if(WeekStr.equals(""))
			{
				WeekStr = context.getResources().getString(R.string.OrderSet_1006_Sunday);
			}
			else
			{
				WeekStr += ","+context.getResources().getString(R.string.OrderSet_1006_Sunday);
			}
		}
		return WeekStr;
	}
	/**
	 * Rolls the entry changed by the last toggle back to its earlier switch value and redraws, so
	 * the checkbox shows the state from before the failed send.
	 */
	public void setFailure()
	{
		for(int i=0;i<list.size();i++)
		{
			if(selectPosition == i)
			{
				list.get(i).Switch = selectSwitch;	
			}
		}
		notifyDataSetChanged();
	}
	static final class ItemView {
		TextView Time_TextView;
		TextView Week_TextView;
		TextView Interval_TextView;
		CheckBox Switch_CheckBox;
	}
	
	// 发送命令到设备
	class AsyncSendCommandToDevices_Peltera extends
			AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Serializes every entry into ParamsStr as comma-separated fields. For 1808 each entry
			// adds start,end,switch, and for 2753 it adds switch,start,week. Otherwise the string
			// starts with "1" and each entry adds start,end,week,switch, plus the interval for
			// 1209. Example for the default case: one entry 0830,1730,135,1 gives
			// "1,0830,1730,135,1".
			sendCommandModel.CmdCode = params[0];
			
			if(globalVariablesp.getString("CmdCode", "").equals("1808"))
			{
				ParamsStr = "";
				for(int i=0;i<list.size();i++)
				{
					if(ParamsStr.equals(""))
					{
						ParamsStr += list.get(i).StarTime;
					}
					else
					{
						ParamsStr += ","+list.get(i).StarTime;
					}
					ParamsStr += ","+list.get(i).EndTime;
					ParamsStr += ","+list.get(i).Switch;
				}
			}
			else if(globalVariablesp.getString("CmdCode", "").equals("2753"))
			{
				ParamsStr = "";
				for(int i=0;i<list.size();i++)
				{
					if(ParamsStr.equals(""))
					{
						ParamsStr += list.get(i).Switch;
					}
					else
					{
						ParamsStr += ","+list.get(i).Switch;
					}
					ParamsStr += ","+list.get(i).StarTime;
					ParamsStr += ","+list.get(i).Week;
				}
			}
			else
			{
				ParamsStr = "1";
				for(int i=0;i<list.size();i++)
				{
					ParamsStr += ","+list.get(i).StarTime;
					ParamsStr += ","+list.get(i).EndTime;
					ParamsStr += ","+list.get(i).Week;
					ParamsStr += ","+list.get(i).Switch;
					if(globalVariablesp.getString("CmdCode", "").equals("1209"))
					{
						try {
							ParamsStr += ","+list.get(i).Interval;
						} catch (Exception e) {
						}
					}
				}
			}
			// 1006 命令参数不足时用空字段补齐
			if(globalVariablesp.getString("CmdCode", "").equals("1006"))
			{		
				// Each missing entry, up to four, adds four empty fields: one entry gets 12
				// commas, two get 8 and three get 4, while four or more get none. With no entries,
				// the whole string is replaced by the "1" header and empty fields.
				switch(list.size())
				{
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
				}	
			}
			Log.i("ParamsStr", "ParamsStr="+ParamsStr);
			sendCommandModel.Params = ParamsStr;
			// A new DAL is assigned to the shared field so that returnState in onPostExecute reads
			// the state from this send.
			sendCommandDAL = new SendCommandDAL();
			return sendCommandDAL.SendCommand(sendCommandModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// "NetworkError" from SendCommand means no state was returned. Any other result is
			// judged by returnState, where only State_0 counts as success and keeps the new switch
			// value.
			if (!result.equals("NetworkError")) {
				int state = sendCommandDAL.returnState();
				if (state == Constant.State_0) {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess),Toast.LENGTH_LONG).show();
					//保存下发命令的值
					globalVariablesp.edit().putString("CmdValue",ParamsStr).commit();
					notifyDataSetChanged();
				} else {
					if (state == Constant.State_1800)
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1800),Toast.LENGTH_SHORT).show();
					else if (state == Constant.State_1801)
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1801),Toast.LENGTH_SHORT).show();
					else if (state == Constant.State_1802)
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1802),Toast.LENGTH_SHORT).show();
					else {
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_SendFailure) , Toast.LENGTH_SHORT).show();			
					}
					// Every non-zero state, listed or not, undoes the toggle.
					setFailure();
				}
			}
			else
			{
				setFailure();
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
			}
			// Runs on every path, so the non-cancelable spinner is closed after each send.
			progressDialog.dismiss();
		}

	}
}
