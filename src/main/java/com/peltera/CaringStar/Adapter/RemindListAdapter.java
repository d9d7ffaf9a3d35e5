/*
 * Shows a list of reminders, each with its time, weekday text, mark and an on/off checkbox, and
 * sends the whole reminder set to a device when a checkbox is toggled. getView binds each row and
 * attaches a listener that records the row's position and old Switch value, writes the new value
 * into the model, then starts an AsyncTask and shows a blocking spinner. The task joins the stored
 * "TotalSwitch" value and five fields of every reminder into one comma-separated string and sends
 * it through SendCommandDAL. Back on the main thread it either stores that string under the
 * command-code key or calls setFailure to restore the old Switch value. selectPosition,
 * selectSwitch and ParamsStr are shared fields that describe one toggle at a time.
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
import com.peltera.CaringStar.Model.RemindListModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.dibaole.R;

import java.util.List;
import java.util.concurrent.Executors;

public class RemindListAdapter extends BaseAdapter {
    private Context mContext;  
    private List<RemindListModel> list = null;
    // false while getView sets the checkbox state, so the listener ignores that change
    private Boolean isCheck = true;
    private String ParamsStr =  "";
    private SendCommandDAL sendCommandDAL;
    private SendCommandModel sendCommandModel;
    private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
    private SharedPreferences globalVariablesp;
    private ProgressDialog progressDialog;
    private String selectSwitch = "";
    /**
     * -1 means no row has been toggled yet, so setFailure matches no index and restores nothing.
     */
    private int selectPosition = -1;
    
	/**
	 * Device id, model and token are read from the "globalvariable" preferences once here, so the
	 * command model keeps these values for the adapter's whole life.
	 */
	public RemindListAdapter(Context mContext, List<RemindListModel> list) {
        this.mContext = mContext;  
        this.list = list; 
        
        globalVariablesp = mContext.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();	            
		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
		
		progressDialog = new ProgressDialog(mContext);  
   	    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
   	    progressDialog.setMessage(mContext.getResources().getString(R.string.app_Loding));
        // Not cancelable, so the spinner stays until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
   	        @Override  
   	        public void onCancel(DialogInterface dialog) {
   	        }  
   	    });
    }
	
	/**
	 * The adapter later edits the Switch fields of the models in this list in place, so the
	 * caller's list also sees toggles and rollbacks.
	 */
	public void updateListView(List<RemindListModel> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ItemView itemView;
		// Row views are reused: a new layout and its holder are created only when no recycled view
		// is passed in; otherwise the holder stored in the tag is used.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.remind_list_item_view, null);
	    	itemView.RemindTime_TextView = (TextView)convertView.findViewById(R.id.RemindTime_TextView);
			itemView.Interval_TextView = (TextView)convertView.findViewById(R.id.Interval_TextView);
	    	itemView.Interval_TextView.setVisibility(View.VISIBLE);
	    	itemView.RemindMark_TextView = (TextView)convertView.findViewById(R.id.RmindMark_TextView);
	    	itemView.Switch_CheckBox = (CheckBox)convertView.findViewById(R.id.Switch_CheckBox);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView)convertView.getTag();
		}		
		
		itemView.RemindTime_TextView.setText(list.get(position).RemindTime);
		// An empty Interval shows blank text. Any other value goes to setWeekStr, which needs at
		// least seven characters.
		if(list.get(position).Interval.equals(""))
		{
			itemView.Interval_TextView.setText("");
		}
		else
		{
			itemView.Interval_TextView.setText(setWeekStr(list.get(position).Interval));
		}
		itemView.RemindMark_TextView.setText(list.get(position).RemindMark); 
		// Only "1" counts as on; any other Switch value shows the box unchecked.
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
		// The listener is replaced on every bind, so a recycled row reports the position it
		// currently shows rather than the one it was first created for.
		itemView.Switch_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        	@Override
        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		if(isCheck)
        		{
        			selectPosition = position;
        			if(isChecked)
        			{
        				// The old value is saved before it is overwritten so setFailure can roll
        				// it back. The model is updated before the send because the task builds
        				// its parameters from the list.
        				selectSwitch = list.get(position).Switch;
        				list.get(position).Switch = "1";
        				asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
	            	    // Each toggle starts its task on a newly created cached thread pool. The
	            	    // command code comes from preferences at the moment of the toggle.
	            	    asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[] { globalVariablesp.getString("CmdCode", "")});
	            	    progressDialog.show();
        			}
        			else
        			{
        				selectSwitch = list.get(position).Switch;
        				list.get(position).Switch = "0";
        				asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
	            	    asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[] { globalVariablesp.getString("CmdCode", "")});
	            	    progressDialog.show();
        			}
        		}
        	}
        });
		
		return convertView;
	}
	
    static final class ItemView {                        //自定义控件集合          
		TextView RemindTime_TextView;
		TextView Interval_TextView;
		TextView RemindMark_TextView;
    	CheckBox Switch_CheckBox;
    }
    
    /**
     * Reads the first seven characters as Monday to Sunday flags and joins the names of the days
     * whose flag is "1" with commas. For example, "1010000" gives Monday,Wednesday, and seven
     * zeros give an empty string. A string shorter than seven characters makes substring throw.
     */
    public String setWeekStr(String week)
    {
    	String weekStr = "";
    	if(week.substring(0,1).equals("1"))
		{
			weekStr += mContext.getResources().getString(R.string.OrderSet_1006_Monday);
		}
		if(week.substring(1,2).equals("1"))
		{
			if(weekStr.equals(""))
			{
				weekStr = mContext.getResources().getString(R.string.OrderSet_1006_Tuesday);
			}
			else
			{
				weekStr += ","+mContext.getResources().getString(R.string.OrderSet_1006_Tuesday);
			}
		}
		if(week.substring(2,3).equals("1"))
		{
			if(weekStr.equals(""))
			{
				weekStr = mContext.getResources().getString(R.string.OrderSet_1006_Wednesday);
			}
			else
			{
				weekStr += ","+mContext.getResources().getString(R.string.OrderSet_1006_Wednesday);
			}
		}
		if(week.substring(3,4).equals("1"))
		{
			if(weekStr.equals(""))
			{
				weekStr = mContext.getResources().getString(R.string.OrderSet_1006_Thursday);
			}
			else
			{
				weekStr += ","+mContext.getResources().getString(R.string.OrderSet_1006_Thursday);
			}
		}
		if(week.substring(4,5).equals("1"))
		{
			if(weekStr.equals(""))
			{
				weekStr = mContext.getResources().getString(R.string.OrderSet_1006_Friday);
			}
			else
			{
				weekStr += ","+mContext.getResources().getString(R.string.OrderSet_1006_Friday);
			}
		}
		if(week.substring(5,6).equals("1"))
		{
			if(weekStr.equals(""))
			{
				weekStr = mContext.getResources().getString(R.string.OrderSet_1006_Saturday);
			}
			else
			{
				weekStr += ","+mContext.getResources().getString(R.string.OrderSet_1006_Saturday);
			}
		}
		if(week.substring(6,7).equals("1"))
		{
			if(weekStr.equals(""))
			{
				weekStr = mContext.getResources().getString(R.string.OrderSet_1006_Sunday);
			}
			else
			{
				weekStr += ","+mContext.getResources().getString(R.string.OrderSet_1006_Sunday);
			}
		}
		
		Log.i("RemindListItem", weekStr);
		
		return weekStr;
    }
    
    class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String> {
	     
	    	@Override  
	        protected String doInBackground(String... params) {  
	    		// Runs on a background thread and reads the list without locking. Example:
	    		// TotalSwitch "1" and one reminder 08:00, 1111100, 1, 0, Pill give
	    		// "1,08:00,1111100,1,0,Pill".
	    		sendCommandModel.CmdCode = params[0];
	            ParamsStr = globalVariablesp.getString("TotalSwitch", "");
	            for(int i=0; i<list.size(); i++)
	            {
	            	ParamsStr += ","+list.get(i).RemindTime;
	            	ParamsStr += ","+list.get(i).Interval;
	            	ParamsStr += ","+list.get(i).Switch;
	            	ParamsStr += ","+list.get(i).RepeatSwitch;
	            	ParamsStr += ","+list.get(i).RemindMark;
	            }
	            Log.i("ParamsStr", "ParamsStr="+ParamsStr);
	            sendCommandModel.Params = ParamsStr;
	            // onPostExecute calls returnState on this same field, so the instance stored here
	            // must be the one that made the send.
	            sendCommandDAL = new SendCommandDAL();
	            String SendCommandStr = sendCommandDAL.SendCommand(sendCommandModel);
	            return SendCommandStr;
	        }
	     
	        @Override
	        protected void onPostExecute(String result) {  
	        	// "NetworkError" is the result for a failed connection. Any other result is judged
	        	// by the state the DAL recorded.
	        	if(!result.equals("NetworkError"))
	        	{
		        	int state = sendCommandDAL.returnState();
		        	if(state == Constant.State_0.intValue())
		        	{
		        		Toast.makeText(mContext, mContext.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
		        		// On success the sent string is stored under the command code plus
		        		// "CmdValue", so a later read of that key returns the last parameters the
		        		// device accepted.
		        		globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode", "")+"CmdValue", ParamsStr).commit();
		        		notifyDataSetChanged();
		        	}
		        	else
		        	{
		        		// States 1800, 1801 and 1802 each get their own message, and any other
		        		// non-zero state gets the generic failure text. Every failure path then
		        		// rolls the toggle back.
		        		if(state == Constant.State_1800.intValue())
		        		{
		                	Toast.makeText(mContext, mContext.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
		        		}
		        		else if(state == Constant.State_1801.intValue())
		        		{
		                	Toast.makeText(mContext, mContext.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
		        		}
		        		else if(state == Constant.State_1802.intValue())
		        		{
		                	Toast.makeText(mContext, mContext.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
		        		}
		        		else
		        		{
		        			Toast.makeText(mContext, mContext.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
		        		}
		        		setFailure();
		        	}
	        	}
	        	else
	        	{
	        		setFailure();
	        		Toast.makeText(mContext, mContext.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
	        	}
	        	// Runs after both success and failure, so the spinner shown in the listener is
	        	// always closed once the task finishes.
	        	progressDialog.dismiss();
	        }  
	         
	     }
    
    /**
     * Puts back the pre-toggle Switch value for the row at selectPosition only. The refresh then
     * re-binds its checkbox, and isCheck stops that change from starting another send.
     */
    public void setFailure()
    {
    	for(int i=0; i<list.size(); i++)
        {
    		if(selectPosition == i)
    		{
    			list.get(i).Switch = selectSwitch;
    		}
        }
    	notifyDataSetChanged();
    }

}
