/*
 * An Android list adapter that shows event reminders, each row with its content, time, a repeat
 * label chosen from EType, and an icon. Tapping the icon of a voice reminder starts a chain of
 * tasks. AsyncTaskGetAudionByName looks in the device's voice directory for a local .amr file
 * named after the reminder's IdentityID. AsyncNoticeVoiceService then restarts NoticeVoiceService
 * with either that local path or the reminder's VoiceUrl, and marks only that row as playing. The
 * shared fields Position, fileAudioName and VoiceType carry the tapped row and the lookup result
 * from one task to the next. getView starts the play animation for the row whose IsPlay is set,
 * and stopAnimation stops it and clears the flag.
 */
package com.peltera.CaringStar.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltera.CaringStar.Model.EventReminderListModel;
import com.peltera.CaringStar.Util.NoticeVoiceService;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

public class EventReminderListAdapter extends BaseAdapter{
	private Context context;						//运行上下文
	private List<EventReminderListModel> list =null;  //信息对象集合  
	private SharedPreferences globalVariablesp;
	/**
	 * Index of the row whose icon was tapped last; the background tasks and stopAnimation read it
	 * instead of taking the row as an argument.
	 */
	private int Position=0;
	private String IdentityID="";
	private AsyncTaskGetAudionByName asyncTaskGetAudionByName;
	/**
	 * 4 means a local voice file was found and 3 means the reminder's VoiceUrl is used; it stays
	 * -1 until the first lookup.
	 */
	private Integer VoiceType=-1;
	/**
	 * Name without the .amr extension; it is sent to the service as IdentityID and is also used to
	 * build the local file path.
	 */
	private String fileAudioName="";
	/**
	 * One animation shared by all rows, so it always refers to the drawable of the last row
	 * getView set up as playing.
	 */
	private AnimationDrawable animationDrawable; 
	
	//ProgressDialog
	private ProgressDialog progressDialog;
	
	// 自定义控件集合   
    static final class ItemView{
    	ImageView  EventReminder_Image;
    	TextView EventReminderName;
    	TextView EventReminderTime;
    	TextView EventReminderType;
    } 
    
	/**   
     *    
     * @param mContext  
     *            运行上下文   
     * @param list  
     *            信息对象集合   
     */  
    public EventReminderListAdapter(Context mContext,List<EventReminderListModel> list) {   
        this.context = mContext;   
        this.list = list;  
        
        // The DeviceID stored here names the per-device voice directory used by both the lookup
        // and the service task.
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE); 
        asyncTaskGetAudionByName=new AsyncTaskGetAudionByName();
        
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getResources().getString(R.string.app_Loding));
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
			}
		});
    } 
    
    /**  
     * 当ListView数据发生变化时,调用此方法来更新ListView  
     */  
    public void updateListView(List<EventReminderListModel> list){  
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
	public View getView(final int position, View view, ViewGroup parent) {
		// Recycled rows keep their ItemView in the view tag, so findViewById runs only when a row
		// is first inflated.
		final ItemView itemView;  
		if (view==null) {
			itemView=new ItemView();   
			view=LayoutInflater.from(context).inflate(R.layout.event_reminder_list_item_view, null);  
			itemView.EventReminder_Image=(ImageView)view.findViewById(R.id.EventReminder_Image);
			itemView.EventReminderName=(TextView)view.findViewById(R.id.EventReminderName);
			itemView.EventReminderTime=(TextView)view.findViewById(R.id.EventReminderTime);
			itemView.EventReminderType=(TextView)view.findViewById(R.id.EventReminderType);
			view.setTag(itemView);
		} 
		else {
			itemView=(ItemView)view.getTag(); 
		}
		
		itemView.EventReminderName.setText(list.get(position).EContent);
		
		itemView.EventReminderTime.setText(list.get(position).ETime);
		
		// EType 0 shows once, 1 every day, 2 the weekdays decoded from EWeek, and 3 weekly.
		if (list.get(position).EType==0) {
			itemView.EventReminderType.setText(context.getResources().getString(R.string.OrderSet_1313_Once));
		}
		else if (list.get(position).EType==1) {
			itemView.EventReminderType.setText(context.getResources().getString(R.string.OrderSet_1313_EveryDay));
		}
		else if (list.get(position).EType==2) {
			itemView.EventReminderType.setText(setWeekStr(list.get(position).EWeek));
		}
		else if (list.get(position).EType==3) {
			itemView.EventReminderType.setText(context.getResources().getString(R.string.OrderSet_1313_Weekly));
		}
		
		
		
		
		if (list.get(position).IsVoice) {
			itemView.EventReminder_Image.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Position must be set before the task starts, because doInBackground reads it
					// to find the reminder.
					Position=position;
					try {
						// Cancels any lookup still running, so only the latest tap leads to
						// playback; exceptions here are ignored.
						asyncTaskGetAudionByName.cancel(true);
					} catch (Exception e) {
						
					}
					asyncTaskGetAudionByName=new AsyncTaskGetAudionByName();
            		// The argument 4 makes doInBackground take the IdentityID branch.
            		asyncTaskGetAudionByName.executeOnExecutor(Executors.newCachedThreadPool(), 4);
				}
			});
			
			// AsyncNoticeVoiceService sets IsPlay to true for exactly one row, so this branch
			// animates at most the last played row.
			if (list.get(position).IsPlay) {
				itemView.EventReminder_Image.setBackgroundResource(R.drawable.listen_play_animation);
				animationDrawable = (AnimationDrawable) itemView.EventReminder_Image.getBackground();
				// onPostExecute runs later on the main thread, so start() is called after getView
				// has returned and the background is attached.
				new AsyncTaskVoiceAnimationPlay().execute();
			}
			else {
				try {
					// Stops the shared animation only if this recycled view is the one holding it,
					// so another playing row is not stopped.
					if (itemView.EventReminder_Image.getBackground() == animationDrawable) {
						animationDrawable.stop();//先停止播放  
					}
				} catch (Exception e) {
					
				}
				itemView.EventReminder_Image.setBackgroundResource(R.drawable.event_reminder3);
			}
		}
		else {
			itemView.EventReminder_Image.setBackgroundResource(R.drawable.event_reminder_false);
		}
		return view;
	}

	
	//取消动画
	public void stopAnimation() {
		// Also used when no animation has been created yet; the resulting exception is swallowed
		// and nothing changes.
		try {
			animationDrawable.stop();
			list.get(Position).IsPlay=false;
			notifyDataSetChanged();
		} catch (Exception e) {
			
		}
		
	}
	
	
	//动画播放
	class AsyncTaskVoiceAnimationPlay extends AsyncTask <Integer, Integer, String>
	{
		@Override
		protected String doInBackground(Integer... params)
		{
			return null;
		}
		
		@Override
		protected void onPostExecute(String resultString)
		{
			try {
				// Stopping first makes start() restart from the first frame.
				animationDrawable.stop();
				animationDrawable.start();
			} catch (Exception e) {
			}
		}
	}
	
	//获取本地语音文件是否存在
	private Boolean GetAudionByName(String fileAudioName)
	{
		new ToolsClass();
		
		String UserName=String.valueOf(globalVariablesp.getInt("DeviceID", -1));
		String FilePath=ToolsClass.getVoiceSecondDirectoryPath(new StringBuilder(UserName).toString());
		File files =new File(FilePath);
		try { 
		    if(!files.exists()) { 
		    	files.mkdir();
		    } 
		    }catch(Exception e)
		    { 
		
		    } 
		try { 
		    File[] childFile = files.listFiles();
		    for (File f : childFile)  
		    { 
		        if(f.getName().equals(fileAudioName+".amr"))
		        { 
		            Log.i("FileName", f.getName());
		            return true;
		        }
		    } 
		   }catch(Exception e){ 
		   }
		
		
		return false;
	}

	//获取语音文件
	class AsyncTaskGetAudionByName extends AsyncTask <Integer, Integer, Boolean>
	{
		@Override
		protected Boolean doInBackground(Integer... params)
		{
			// The click handler always passes 4.
			if (params[0]==4) {
				IdentityID=list.get(Position).IdentityID;
				
				if (GetAudionByName(IdentityID)) {
					fileAudioName=IdentityID;
					VoiceType=4;
				}
				else
				{
					if (GetAudionByName(String.valueOf(list.get(Position).IdentityID))) {
						fileAudioName=String.valueOf(list.get(Position).IdentityID);
						VoiceType=4;	
					}
					else {
						// With no local file, VoiceType 3 makes the service task send the
						// reminder's VoiceUrl.
						fileAudioName=String.valueOf(list.get(Position).IdentityID);
						VoiceType=3;
					}
				}
				
			}
			else {
				fileAudioName=String.valueOf(list.get(Position).IdentityID);
				if (GetAudionByName(fileAudioName)) {
					VoiceType=4;
				}
				else
				{
					VoiceType=3;
				}
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean resultString)
		{
			
			// Position and VoiceType go in as parameters, while fileAudioName is read from the
			// shared field.
			new AsyncNoticeVoiceService().executeOnExecutor(Executors.newCachedThreadPool(),Position,VoiceType);
		}
	}
	
	
	//更改状态
	class AsyncNoticeVoiceService extends AsyncTask <Integer, Integer, String>
	{
		/**
		 * Kept from the parameters so onPostExecute on the main thread knows which row to mark.
		 */
		private int playIndex;
		
		@Override
		protected String doInBackground(Integer... params)
		{
			playIndex=params[0];
			
			Intent intent =new Intent(context, NoticeVoiceService.class);
			try {
				// Stops any playback already running before the new one starts.
				context.stopService(intent);
			} catch (Exception e) {
				
			}
			
			intent.putExtra("IdentityID", fileAudioName);
			
			// For 4, the path comes from ToolsClass using DeviceID and fileAudioName; for 3, the
			// URL comes from the row at params[0].
			if (params[1]==4) {
				intent.putExtra("VoiceType", "LocalFile");
				String FilePath=new ToolsClass().getVoiceFilePath(String.valueOf(globalVariablesp.getInt("DeviceID", -1)),fileAudioName);
				intent.putExtra("URL", FilePath);
			}
			else if(params[1]==3) {
				intent.putExtra("VoiceType", "URL");
				intent.putExtra("URL", list.get(params[0]).VoiceUrl);
			}
			
			context.startService(intent);
			
			return "";
		}
		
		@Override
		protected void onPostExecute(String resultString)
		{
			// Only the played row gets IsPlay true, so the next redraw animates it and resets
			// every other icon.
			for (int i = 0; i < list.size(); i++)
			{
				if (i==playIndex) {
					list.get(i).IsPlay=true;
				}
				else {
					list.get(i).IsPlay=false;
				}
				
			}
			
			notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Each of the first seven characters of Str is a flag, and a "1" at index i adds weekday label
	 * i+1. Labels are joined with commas, and any characters past index 6 are ignored. For
	 * example, "1010000" gives the Week1 label, a comma, then the Week3 label. An empty Str gives
	 * "".
	 */
	public String setWeekStr(String Str)
	{
		String WeekStr="";
		for (int i = 0; i < Str.length(); i++)
		{
			switch (i)
			{
			case 0:
				if (Str.substring(i, i+1).equals("1"))
				{
					WeekStr=WeekStr+context.getResources().getString(R.string.OrderSet_1313_Week1);
				}
				break;
			case 1:
				// An empty WeekStr means no earlier day was selected, so this label is added
				// without a leading comma.
				if (WeekStr.equals(""))
				{
					if (Str.substring(i, i+1).equals("1"))
					{
						WeekStr=context.getResources().getString(R.string.OrderSet_1313_Week2);
					}
				}
				else
				{
					if (Str.substring(i, i+1).equals("1"))
					{
						WeekStr=WeekStr+","+context.getResources().getString(R.string.OrderSet_1313_Week2);
					}
				}
				break;
			case 2:
				if (WeekStr.equals(""))
				{
					if (Str.substring(i, i+1).equals("1"))
					{
						WeekStr=context.getResources().getString(R.string.OrderSet_1313_Week3);
					}
				}
				else
				{
					if (Str.substring(i, i+1).equals("1"))
					{
						WeekStr=WeekStr+","+context.getResources().getString(R.string.OrderSet_1313_Week3);
					}
				}
				break;
			case 3:
				if (WeekStr.equals(""))
				{
					if (Str.substring(i, i+1).equals("1"))
					{
						WeekStr=context.getResources().getString(R.string.OrderSet_1313_Week4);
					}
				}
				else
				{
					if (Str.substring(i, i+1).equals("1"))
					{
						WeekStr=WeekStr+","+context.getResources().getString(R.string.OrderSet_1313_Week4);
					}
				}
				break;
			case 4:
				if (WeekStr.equals(""))
				{
					if (Str.substring(i, i+1).equals("1"))
					{
						WeekStr=context.getResources().getString(R.string.OrderSet_1313_Week5);
					}
				}
				else
				{
					if (Str.substring(i, i+1).equals("1"))
					{
						WeekStr=WeekStr+","+context.getResources().getString(R.string.OrderSet_1313_Week5);
					}
				}
				break;
			case 5:
				if (WeekStr.equals(""))
				{
					if (Str.substring(i, i+1).equals("1"))
					{
						WeekStr=context.getResources().getString(R.string.OrderSet_1313_Week6);
					}
				}
				else
				{
					if (Str.substring(i, i+1).equals("1"))
					{
						WeekStr=WeekStr+","+context.getResources().getString(R.string.OrderSet_1313_Week6);
					}
				}
				break;
			case 6:
				if (WeekStr.equals(""))
				{
					if (Str.substring(i, i+1).equals("1"))
					{
						WeekStr=context.getResources().getString(R.string.OrderSet_1313_Week7);
					}
				}
				else
				{
					if (Str.substring(i, i+1).equals("1"))
					{
						WeekStr=WeekStr+","+context.getResources().getString(R.string.OrderSet_1313_Week7);
					}
				}
				break;

			default:
				break;
			}
		}
		
		return WeekStr;
	}

}
