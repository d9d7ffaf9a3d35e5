/*
 * Shows a list of alarm entries as rows, each with a name, time, repeat text, optional tip-type
 * text and an on/off checkbox, and sends the whole list to a device when a checkbox is toggled.
 * Device id, model, token and the current "CmdCode" come from the "globalvariable" preferences,
 * and CmdCode decides which row parts show and how the parameter string is built. A toggle updates
 * that entry's Switch, remembers the old value and row, and starts a background task that joins
 * every entry into one string and sends it through SendCommandDAL behind a spinner. On success the
 * string is saved under CmdCode+"CmdValue"; on failure setFailure restores the old switch value
 * and redraws.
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
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.AlarmWatchesListModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.dibaole.R;

import java.util.List;
import java.util.concurrent.Executors;

public class AlarmWatchesListAdapter extends BaseAdapter {
	
	private Context context;
	private List<AlarmWatchesListModel> list = null;
	private SharedPreferences globalVariablesp;
	/**
	 * Cleared while getView sets a checkbox in code, because a recycled row still carries its
	 * previous listener at that moment, and that listener would otherwise send a command for the
	 * old position.
	 */
	private Boolean isCheck = true;
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	private SendCommandDAL sendCommandDAL;
	private SendCommandModel sendCommandModel;
	/**
	 * Not cancelable, so it stays up until onPostExecute dismisses it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Written by the background task and read again in onPostExecute, where a successful send
	 * stores it as the saved value.
	 */
	private String ParamsStr = "";
	/**
	 * Switch value before the last toggle and its row, used by setFailure to roll back; -1 means
	 * no toggle yet.
	 */
	private String selectSwitch = "";
	private int selectPosition = -1;
	
	public AlarmWatchesListAdapter(Context mContext, List<AlarmWatchesListModel> list) {
		this.context = mContext;
		this.list = list;
		globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		// Device settings are read once here, so later changes to the preferences are not seen by
		// this adapter; a missing DeviceID gives -1.
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
		progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getResources().getString(R.string.app_Loding));
        // Blocks back-button dismissal while a command is being sent.
        progressDialog.setCancelable(false);     
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

		    public void onCancel(DialogInterface dialog) {
		    }
		});
	}


    /**
     * Replaces the backing list reference and redraws every row.
     */
    public void updateListView(List<AlarmWatchesListModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Row views are looked up once per inflated view and cached in its tag, so recycled rows
		// skip findViewById.
		ItemView itemView = null;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.alarm_watches_list_item_view, null);
			itemView.AlarmWatchName = (TextView) convertView.findViewById(R.id.AlarmWatchName);
			itemView.AlarmWatchTime = (TextView) convertView.findViewById(R.id.AlarmWatchTime);
			itemView.AlarmWatchWeek = (TextView) convertView.findViewById(R.id.AlarmWatchWeek);
			itemView.AlarmWatchTipsType = (TextView) convertView.findViewById(R.id.AlarmWatchTipsType);
			itemView.Switch_CheckBox = (CheckBox) convertView.findViewById(R.id.Switch_CheckBox);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		// Label plus 1-based index, e.g. position 0 gives label+"1"; for CmdCode 2201 it is
		// replaced below by the entry's own Name.
		itemView.AlarmWatchName.setText(context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_alarmwatch)+(position+1));
		itemView.AlarmWatchTime.setText(list.get(position).Time);
		
		// Codes 1807 and 1504 show no repeat row.
		if(globalVariablesp.getString("CmdCode", "").equals("1807") || globalVariablesp.getString("CmdCode", "").equals("1504")){
			itemView.AlarmWatchWeek.setVisibility(View.GONE);
		}
		
		// Type "1" is once, "2" is every day, "3" is weekly with the days taken from Week.
		if(list.get(position).Type.equals("1")){
			itemView.AlarmWatchWeek.setText(context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_Once));
		}else if(list.get(position).Type.equals("2")){
			itemView.AlarmWatchWeek.setText(context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_EveryDay));
		}else if(list.get(position).Type.equals("3")){
			itemView.AlarmWatchWeek.setText(setWeekStr(list.get(position).Week));
		}
		
		// isCheck is false only around setChecked, so setting the box from data does not fire a
		// send.
		if(list.get(position).Switch.equals("1")){
			isCheck = false;
			itemView.Switch_CheckBox.setChecked(true);
			isCheck = true;
		}else{
			isCheck = false;
			itemView.Switch_CheckBox.setChecked(false);
			isCheck = true;
		}
		
		// Code 1307 adds a tip-type line built from a label and the text for TipsType 0, 1 or 2.
		if(globalVariablesp.getString("CmdCode", "").equals("1307")){
			itemView.AlarmWatchTipsType.setVisibility(View.VISIBLE);
			if(list.get(position).TipsType.equals("0")){
				itemView.AlarmWatchTipsType.setText(context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_TipsType)+context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_TipsType0));
			}else if(list.get(position).TipsType.equals("1")){
				itemView.AlarmWatchTipsType.setText(context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_TipsType)+context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_TipsType1));
			}else if(list.get(position).TipsType.equals("2")){
				itemView.AlarmWatchTipsType.setText(context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_TipsType)+context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_TipsType2));
			}
		}else if(globalVariablesp.getString("CmdCode", "").equals("2201")){
			itemView.AlarmWatchName.setText(list.get(position).Name);
		}
		
		// Code 0116 hides the on/off box, so its rows cannot be toggled here.
		if(globalVariablesp.getString("CmdCode", "").equals("0116")){
			itemView.Switch_CheckBox.setVisibility(View.GONE);
		}
		
		// A new listener is set on every bind so it captures the current position instead of the
		// one the recycled view was last used for.
		itemView.Switch_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isCheck){
					// Position and old value are stored before the change so a failed send can
					// undo it.
					selectPosition = position;
					if(isChecked){
						// The entry is changed before the task starts, so the string sent already
						// holds the new state.
						selectSwitch = list.get(position).Switch;
						list.get(position).Switch = "1";
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						// An AsyncTask can run only once, so a new one is made per toggle; it runs
						// on a fresh cached pool with the current CmdCode.
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{globalVariablesp.getString("CmdCode", "")});
						progressDialog.show();
					}else{
						selectSwitch = list.get(position).Switch;
						list.get(position).Switch = "0";
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{globalVariablesp.getString("CmdCode", "")});
						progressDialog.show();
					}
				}
			}
		});
		
		return convertView;
	}
	
	/*设置星期字符串*/
	public String setWeekStr(String week){
		
		// Reads Week as up to seven flag characters, index 0 Monday through 6 Sunday, and joins
		// the names of those set to "1" with commas; e.g. "1010000" gives Monday,Wednesday in the
		// app's language, and characters past the seventh are ignored.
		String WeekStr = "";
		
		for(int i=0 ; i<week.length(); i++){
			switch (i) {
			case 0:
				if(week.substring(i, i+1).equals("1")){
					WeekStr = WeekStr+context.getResources().getString(R.string.OrderSet_1006_Monday);
				}
				break;
			case 1:
				if(WeekStr.equals("")){
					if(week.substring(i, i+1).equals("1")){
						WeekStr = context.getResources().getString(R.string.OrderSet_1006_Tuesday);
					}
				}else{
					if(week.substring(i, i+1).equals("1")){
						WeekStr = WeekStr+","+context.getResources().getString(R.string.OrderSet_1006_Tuesday);
					}
				}
				break;
			case 2:
				if(WeekStr.equals("")){
					if(week.substring(i, i+1).equals("1")){
						WeekStr = context.getResources().getString(R.string.OrderSet_1006_Wednesday);
					}
				}else{
					if(week.substring(i, i+1).equals("1")){
						WeekStr = WeekStr+","+context.getResources().getString(R.string.OrderSet_1006_Wednesday);
					}
				}
				break;
			case 3:
				if(WeekStr.equals("")){
					if(week.substring(i, i+1).equals("1")){
						WeekStr = context.getResources().getString(R.string.OrderSet_1006_Thursday);
					}
				}else{
					if(week.substring(i, i+1).equals("1")){
						WeekStr = WeekStr+","+context.getResources().getString(R.string.OrderSet_1006_Thursday);
					}	
				}
				break;
			case 4:
				if(WeekStr.equals("")){
					if(week.substring(i, i+1).equals("1")){
						WeekStr = context.getResources().getString(R.string.OrderSet_1006_Friday);
					}
				}else{
					if(week.substring(i, i+1).equals("1")){
						WeekStr = WeekStr+","+context.getResources().getString(R.string.OrderSet_1006_Friday);
					}
				}
				break;
			case 5:
				if(WeekStr.equals("")){
					if(week.substring(i, i+1).equals("1")){
						WeekStr = context.getResources().getString(R.string.OrderSet_1006_Saturday);
					}
				}else{
					if(week.substring(i, i+1).equals("1")){
						WeekStr = WeekStr+","+context.getResources().getString(R.string.OrderSet_1006_Saturday);
					}
				}
				break;
			case 6:
				if(WeekStr.equals("")){
					if(week.substring(i, i+1).equals("1")){
						WeekStr = context.getResources().getString(R.string.OrderSet_1006_Sunday);
					}
				}else{
					if(week.substring(i, i+1).equals("1")){
						WeekStr = WeekStr+","+context.getResources().getString(R.string.OrderSet_1006_Sunday);
					}
				}
				break;

			default:
				break;
			}
		}
		
		return WeekStr;
	}
	
	/*设置返回值错误处理*/
	public void setFailure(){
		// Only the row at selectPosition is restored; with -1 or an index past the list's end
		// nothing changes.
		for(int i = 0; i < list.size() ; i++){
			if(selectPosition == i){
				list.get(i).Switch = selectSwitch;
			}
		}
		
		// The redraw resets the checkbox with isCheck cleared, so the rollback does not send
		// again.
		notifyDataSetChanged();
	}
	
	 /**
	  * Holds one row's views, stored in the row's tag.
	  */
	 static final class ItemView {
		TextView  AlarmWatchName;
		TextView  AlarmWatchTime;
		TextView  AlarmWatchWeek;
		TextView  AlarmWatchTipsType;
		CheckBox  Switch_CheckBox;
	}
	
	//连接thinkrace服务器 请求发送的指令
	
		class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String> {

			@Override
			protected String doInBackground(String... params) {
				// Runs on a worker thread and reads the adapter's list directly while building the
				// string.
				sendCommandModel.CmdCode = params[0];
				ParamsStr = "";
				
				// Codes 1807 and 1504 send flat pairs, e.g. "08:00" on and "09:30" off give
				// "08:00,1,09:30,0".
				if(globalVariablesp.getString("CmdCode", "").equals("1807") || globalVariablesp.getString("CmdCode", "").equals("1504")){
					for(int i = 0 ; i<list.size(); i++){
						if(ParamsStr.equals("")){
							ParamsStr = list.get(i).Time+","+list.get(i).Switch;
						}else{
							ParamsStr = ParamsStr+","+list.get(i).Time+","+list.get(i).Switch;
						}
					}
				}else{
					// Other codes send one dash-joined group per entry,
					// time-switch[-tips]-type[-week][-name-volume], with groups joined by commas.
					for(int i = 0 ; i<list.size(); i++){
						
						if(!ParamsStr.equals("")){
							ParamsStr = ParamsStr+",";
						}
						ParamsStr = ParamsStr+list.get(i).Time;
						ParamsStr = ParamsStr+"-"+list.get(i).Switch;
						if(globalVariablesp.getString("CmdCode", "").equals("1307")){
							ParamsStr = ParamsStr+"-"+list.get(i).TipsType;
						}
						
						ParamsStr = ParamsStr+"-"+list.get(i).Type;
						
						
						if(list.get(i).Type.equals("3")){
							// Week must have at least seven characters here; its last flag is
							// moved to the front, e.g. 1307 with time 07:00, switch 1, tips 2,
							// type 3, week "1000001" gives "07:00-1-2-3-1100000".
							ParamsStr = ParamsStr+"-"+list.get(i).Week.substring(6, 7)+list.get(i).Week.substring(0, 6);
						}
						
						if(globalVariablesp.getString("CmdCode", "").equals("2201")){
							ParamsStr = ParamsStr+"-"+list.get(i).Name+"-"+list.get(i).volume;
						}
						
					}
				}
				
				// For these four codes the string is padded with empty slots up to three entries:
				// none gives ",,", one adds ",,", two add ",", three or more stay as built.
				if (globalVariablesp.getString("CmdCode", "").equals("1011") || 
						globalVariablesp.getString("CmdCode", "").equals("0057") || 
						globalVariablesp.getString("CmdCode", "").equals("1310") || 
						globalVariablesp.getString("CmdCode", "").equals("2002")) {
					switch (list.size()) {
					case 0:
						ParamsStr = ",,";
						break;
					case 1:
						ParamsStr += ",,";
						break;
					case 2:
						ParamsStr += ",";
						break;
					default:
						break;
					}
				}
				
				sendCommandModel.Params = ParamsStr;
				// A new DAL per send; onPostExecute reads the state from this same instance, so it
				// must be the one that sent.
				sendCommandDAL = new SendCommandDAL();
				return sendCommandDAL.SendCommand(sendCommandModel);
			}

			@Override
			protected void onPostExecute(String result) {	
				// "NetworkError" is the failure result that skips the state check and rolls back.
				if(!(result.equals("NetworkError"))){
					int state = sendCommandDAL.returnState();
					// States 0 and 1803 both count as success and keep the toggled value.
					if (state == Constant.State_0 || state == Constant.State_1803) {
						if (state == Constant.State_0) {
							Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
						} else if (state == Constant.State_1803) {
							Toast.makeText(context, context.getResources().getString(R.string.app_State_1803), Toast.LENGTH_SHORT).show();
						}
						
						// The sent string is saved under the code plus "CmdValue", e.g.
						// "1307CmdValue".
						globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode", "")+"CmdValue", ParamsStr).commit();
						AlarmWatchesListAdapter.this.notifyDataSetChanged();
		            } else {
		                // Any other state shows a message for that state or a general failure
		                // message, then rolls back the toggle.
		                if (state == Constant.State_1800) {
		                	Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
		                } else if (state == Constant.State_1801) {
		                	Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
		                } else if (state == Constant.State_1802) {
		                	Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
		                } else if (state == Constant.State_1803) {
		                	Toast.makeText(context, context.getResources().getString(R.string.app_State_1803), Toast.LENGTH_SHORT).show();
		                }else{
		                	Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
		                }
		                setFailure();
		            }
				}else{
					setFailure();
					Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
				}
				// Dismissed on every path, releasing the blocking spinner.
				progressDialog.dismiss();			
			}		
		}
	
}
