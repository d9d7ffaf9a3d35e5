/*
 * Shows the saved time-period or reminder entries for the device command picked elsewhere, whose
 * code, name and saved value are read from the "globalvariable" SharedPreferences. getData splits
 * the comma-separated saved value for the current CmdCode into one of two model lists, and getView
 * attaches the matching adapter and wires the header buttons and the list's click and long-press
 * handlers. Adding and editing hand off to StealthPeriodSettingActivity through clickMark and
 * selectPosition stored in the same preferences. Deleting removes the entry locally, then
 * AsyncSendCommandToDevices_Peltera rebuilds the parameter string from the remaining entries and
 * sends it to the device. On success that string becomes the new saved value and the list is
 * reloaded; otherwise setFailure reinserts the entry where it was.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Adapter.RemindListAdapter;
import com.peltera.CaringStar.Adapter.StealthPeriodAdapter;
import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.RemindListModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Model.StealthPeriodListModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * Every branch below is keyed on the "CmdCode" preference, which is read fresh on each use, so the
 * layout of the stored value, the per-command entry cap and the send format all follow whatever
 * code is stored when each handler runs.
 */
public class StealthPeriodListActivity extends BaseActivity {
	// 初始化
	private Context context;
	
	// 变量
	private int clickMark = -1;
	/**
	 * Index into the model list of the row last tapped or long-pressed; the delete confirm and
	 * setFailure both use it, so it must not change between removing an entry and a possible
	 * reinsert.
	 */
	private int selectPosition = -1;
	/**
	 * Parameter string built on the background thread and read again in onPostExecute, where it is
	 * saved as the new command value on success.
	 */
	private String ParamsStr = "";
	
	// 全局变量
	private SharedPreferences globalVariablesp;
	
	/**
	 * Recreated on every long-press; the cancel button and a successful send dismiss whichever
	 * instance was created last.
	 */
	private PopupWindow DialogPopupWindow;
	
	/**
	 * Non-cancelable loading dialog shown while a delete command is being sent and dismissed at
	 * the end of onPostExecute.
	 */
	private Dialog progressDialog;
	
	// 控件
	private TextView TitleText;
	/**
	 * The right image is the add button; it is hidden when CmdCode is 1203.
	 */
	private ImageView BackImageView, RightImageView;
	
	// 主线程调用其他线程（相对于主线程来说）
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	
	// 数据调用类
	private SendCommandDAL sendCommandDAL;
	
	// 接收数据集合
	private ArrayList<StealthPeriodListModel> stealthPeriodListModelList;
	/**
	 * Holds entries only for CmdCode 2606; every other code uses stealthPeriodListModelList.
	 */
	private ArrayList<RemindListModel> remindListModelList;
	
	// 发送数据类
	private SendCommandModel sendCommandModel;
	
	// 绑定数据列表
	private PullToRefreshListView mPullRefreshListView;
	private StealthPeriodAdapter stealthPeriodAdapter;
	/**
	 * Both adapters are built, but only one is attached to the list, chosen by CmdCode in getView.
	 */
	private RemindListAdapter remindListAdapter;
	
	// 需要删除的项，如果失败，需要重新显示
	private StealthPeriodListModel delectStealthPeriodListModel;
	/**
	 * Only the model matching the current CmdCode is assigned on each confirmed delete, and it is
	 * overwritten by the next one.
	 */
	private RemindListModel deleteRemindListModel;
	/**
	 * Scratch model reused while parsing 2606 entries in getData; each group gets a fresh instance
	 * before it is added.
	 */
	private RemindListModel remindListModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: the lists must exist before getView builds the adapters on
		// them, and getView must run before getData, which notifies those adapters.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stealth_period_list_view);

		// 全局变量
		globalVariablesp = this.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		
		// 初始化
		context = StealthPeriodListActivity.this;
		
		// 初始化数据列表
		stealthPeriodListModelList = new ArrayList<StealthPeriodListModel>();
		// These list instances are shared with the adapters; getData clears and refills them in
		// place rather than replacing them, so the adapters keep showing current data.
		remindListModelList = new ArrayList<RemindListModel>();
		
		// 主线程调用其他线程初始化
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		
		// 数据调用类初始化
		sendCommandDAL = new SendCommandDAL();
		
		// 发送数据类
		sendCommandModel = new SendCommandModel();
		// -1 is used when no device ID has been stored.
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
		
		// 删除的数据类
		delectStealthPeriodListModel = new StealthPeriodListModel();
		deleteRemindListModel = new RemindListModel();
		
		// 基础控件
		this.getView();
		
		// 加载已保存的命令数据
		this.getData();
	}

	// 基础控件
	public void getView() {
		// 新建loding界面
		progressDialog = new ToolsClass().createLoadingDialog(context,
				context.getResources().getString(R.string.app_Loding));
		// Back presses cannot close the loading dialog; it only closes when onPostExecute
		// dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

			}
		});
		
		// 数据列表 Start
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Flips the library's current scroll-while-refreshing setting to its opposite.
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView.isScrollingWhileRefreshingEnabled());
		// Pull gestures are turned off; the list is refreshed only by getData.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		stealthPeriodAdapter = new StealthPeriodAdapter(context, stealthPeriodListModelList);
		remindListAdapter = new RemindListAdapter(context, remindListModelList);
		
		// CmdCode 2606 uses the reminder adapter; every other code, including an empty one, shows
		// the period adapter.
		if(globalVariablesp.getString("CmdCode", "").equals("2606"))
		{
			mPullRefreshListView.setAdapter(remindListAdapter);
		}else
		{
			mPullRefreshListView.setAdapter(stealthPeriodAdapter);
		}
		
		// 数据列表点击事件
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						
						// ListView positions here run one ahead of the model list, because the
						// first position belongs to a header row, so subtracting one gives the
						// model index.
						selectPosition = position - 1;
						clickMark = 2;
						// The settings screen reads clickMark 2 and selectPosition from
						// preferences to know which saved entry to edit; commit() writes them
						// before the activity is started.
						globalVariablesp.edit().putInt("clickMark", clickMark).putInt("selectPosition", selectPosition).commit();
						ToolsClass.startNewAcyivity(context, StealthPeriodSettingActivity.class);
					}
				});
		
		// 数据列表长按事件
		mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() 
				{
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						// Entries for CmdCode 1203 cannot be deleted; the handler still returns
						// true, so the long-press is consumed and no click follows.
						if(!globalVariablesp.getString("CmdCode", "").equals("1203"))
						{
							selectPosition = position - 1;
							// clickMark 3 marks a delete and is only kept in the field, not
							// written to preferences.
							clickMark = 3;
							// Only the confirmation text varies by code; 1808, 2750, 2751 and 2753
							// share one message, and any code not listed falls back to the 1006
							// message.
							if(globalVariablesp.getString("CmdCode", "").equals("1209"))
							{
								showDialogPopupWindow(
										context.getResources().getString(R.string.OrderSet_1209_DelectTips));
							}else if(globalVariablesp.getString("CmdCode", "").equals("0127"))
							{
								showDialogPopupWindow(
										context.getResources().getString(R.string.OrderSet_0127_DelectTips));
							}
							else if(globalVariablesp.getString("CmdCode", "").equals("1107"))
							{
								showDialogPopupWindow(
										context.getResources().getString(R.string.OrderSet_1107_DelectTips));
							}else if(globalVariablesp.getString("CmdCode", "").equals("1808")
									|| globalVariablesp.getString("CmdCode", "").equals("2750") 
									|| globalVariablesp.getString("CmdCode", "").equals("2751") 
									|| globalVariablesp.getString("CmdCode", "").equals("2753"))
							{
								showDialogPopupWindow(
										context.getResources().getString(R.string.OrderSet_1808_DelectTips));
							}
							else if(globalVariablesp.getString("CmdCode", "").equals("2606"))
							{
								showDialogPopupWindow(
										context.getResources().getString(R.string.OrderSet_2606_DelectTips));
							}
							else
							{
								showDialogPopupWindow(
										context.getResources().getString(R.string.OrderSet_1006_DelectTips));
							}
						}
						
						return true;
					}
				});
		// 数据绑定 End

		// 头部 Start
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// No result is passed back; whatever screen is underneath shows again.
				StealthPeriodListActivity.this.finish();
			}

		});

		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		// The title is the command name stored alongside CmdCode.
		TitleText.setText(globalVariablesp.getString("CommandName", ""));

		RightImageView = (ImageView) findViewById(R.id.main_title_button_right);
		RightImageView.setImageResource(R.drawable.app_add);
		RightImageView.setVisibility(View.VISIBLE);
		
		// Hiding the add button for 1203, together with the long-press guard, means entries for
		// that code can only be edited from this screen.
		if(globalVariablesp.getString("CmdCode", "").equals("1203"))
		{
			RightImageView.setVisibility(View.GONE);
		}

		// Each group of codes has a maximum entry count: 4 for 1006, 1107, 0121 and 1209; 5 for
		// 0129, 0127, 0117, 2753 and the 2606 reminder list; 3 for 1808 and 2406; 2 for 2750; 1
		// for 2751; no limit for other codes. At the cap a toast is shown instead of opening the
		// settings screen with clickMark 1.
		RightImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// 这几类命令的数量提示前加命令名称
				if(globalVariablesp.getString("CmdCode", "").equals("1006")
						|| globalVariablesp.getString("CmdCode", "").equals("1107")
						|| globalVariablesp.getString("CmdCode", "").equals("0121")
						|| globalVariablesp.getString("CmdCode", "").equals("1209"))
				{
					// Example: with four entries saved for 1209, size() is 4, so the toast
					// "<command name>" plus the count tip is shown and nothing is opened.
					if(stealthPeriodListModelList.size() >= 4)
					{
						Toast.makeText(context, 
								globalVariablesp.getString("CommandName", "") + context.getResources().getString(R.string.OrderSet_1006_CountTips), 
								Toast.LENGTH_SHORT).show();
					}else
					{
						clickMark = 1;
						globalVariablesp.edit().putInt("clickMark", clickMark).commit();
						ToolsClass.startNewAcyivity(context, StealthPeriodSettingActivity.class);
					}
				}else if(globalVariablesp.getString("CmdCode", "").equals("0129")
						|| globalVariablesp.getString("CmdCode", "").equals("0127")
						|| globalVariablesp.getString("CmdCode", "").equals("0117")
						|| globalVariablesp.getString("CmdCode", "").equals("2753"))
				{
					if(stealthPeriodListModelList.size() >= 5)
					{
						Toast.makeText(context, 
								context.getResources().getString(R.string.OrderSet_1006_CountTips), 
								Toast.LENGTH_SHORT).show();
					}else
					{
						clickMark = 1;
						globalVariablesp.edit().putInt("clickMark", clickMark).commit();
						ToolsClass.startNewAcyivity(context, StealthPeriodSettingActivity.class);
					}
				}
				else if(globalVariablesp.getString("CmdCode", "").equals("1203")
						|| globalVariablesp.getString("CmdCode", "").equals("1808")
						|| globalVariablesp.getString("CmdCode", "").equals("2406"))
				{
					if(stealthPeriodListModelList.size() >= 3)
					{
						Toast.makeText(context, 
								context.getResources().getString(R.string.OrderSet_1006_CountTips), 
								Toast.LENGTH_SHORT).show();
					}else
					{
						clickMark = 1;
						globalVariablesp.edit().putInt("clickMark", clickMark).commit();
						ToolsClass.startNewAcyivity(context, StealthPeriodSettingActivity.class);
					}
				}else if(globalVariablesp.getString("CmdCode", "").equals("2606"))
				{
					if(remindListModelList.size() >= 5)
					{
						Toast.makeText(context, 
								context.getResources().getString(R.string.OrderSet_1006_CountTips), 
								Toast.LENGTH_SHORT).show();
					}else
					{
						clickMark = 1;
						globalVariablesp.edit().putInt("clickMark", clickMark).commit();
						ToolsClass.startNewAcyivity(context, StealthPeriodSettingActivity.class);
					}
				}else if(globalVariablesp.getString("CmdCode", "").equals("2750"))
				{
					if(stealthPeriodListModelList.size() >= 2)
					{
						Toast.makeText(context, 
								context.getResources().getString(R.string.OrderSet_1006_CountTips), 
								Toast.LENGTH_SHORT).show();
					}else
					{
						clickMark = 1;
						globalVariablesp.edit().putInt("clickMark", clickMark).commit();
						ToolsClass.startNewAcyivity(context, StealthPeriodSettingActivity.class);
					}
				}else if(globalVariablesp.getString("CmdCode", "").equals("2751"))
				{
					if(stealthPeriodListModelList.size() >= 1)
					{
						Toast.makeText(context, 
								context.getResources().getString(R.string.OrderSet_1006_CountTips), 
								Toast.LENGTH_SHORT).show();
					}else
					{
						clickMark = 1;
						globalVariablesp.edit().putInt("clickMark", clickMark).commit();
						ToolsClass.startNewAcyivity(context, StealthPeriodSettingActivity.class);
					}
				}
				else
				{
					clickMark = 1;
					globalVariablesp.edit().putInt("clickMark", clickMark).commit();
					ToolsClass.startNewAcyivity(context, StealthPeriodSettingActivity.class);
				}
			}

		});
		
		// 头部 End
	}
	
	// 加载已保存的命令数据
	public void getData(){
		// Lists are cleared first, so calling this from both onCreate and onResume never
		// duplicates entries.
		try {
			stealthPeriodListModelList.clear();
			remindListModelList.clear();
		} catch (Exception e) {
		}
		// The saved value is stored under the key CmdCode + "CmdValue"; when it is empty nothing
		// is parsed and the lists stay empty.
		if(!globalVariablesp.getString(globalVariablesp.getString("CmdCode", "") + "CmdValue", "").equals(""))
		{
			// split(",") without a limit drops trailing empty tokens, so trailing padding commas
			// produce no entries, while empty tokens in the middle are skipped by the checks
			// below.
			String[] numberStr = globalVariablesp.getString(globalVariablesp.getString("CmdCode", "") + "CmdValue", "").split(",");
			
			// 1808 values are flat triples of start, end and switch; an empty token at a group
			// start is skipped but still advances three places, and a short final group throws and
			// is discarded by the catch, keeping the groups already added.
			if(globalVariablesp.getString("CmdCode", "").equals("1808"))
			{
				try {
					for(int i = 0; i < numberStr.length; i++)
					{
						StealthPeriodListModel stealthPeriodListModel = new StealthPeriodListModel();
						
						if(!numberStr[i].equals(""))
						{
							stealthPeriodListModel.StarTime = numberStr[i];
							stealthPeriodListModel.EndTime = numberStr[i + 1];
							stealthPeriodListModel.Switch = numberStr[i + 2];
							
							stealthPeriodListModelList.add(stealthPeriodListModel);
						}
						
						// Together with the loop's i++ this moves to the next triple: i goes 0, 3,
						// 6, and so on.
						i += 2;
					}
				} catch (Exception e) {
				}
			}else if(globalVariablesp.getString("CmdCode", "").equals("2606"))
			{
				try {
					// Index 0 holds the overall switch, which the send side writes from the
					// "TotalSwitch" preference, so reminder groups start at index 1.
					int i = 1;
					while (i < numberStr.length) {
						Log.i("RemindListItem", "CmdValue=" + numberStr[i]);
						
						remindListModel = new RemindListModel();
						
						if(!numberStr[i].equals(""))
						{
							remindListModel.RemindTime = numberStr[i];
							remindListModel.Interval = numberStr[i + 1];
							remindListModel.Switch = numberStr[i + 2];
							remindListModel.RepeatSwitch = numberStr[i + 3];
							
							// RemindMark is optional; when the last group has only four fields the
							// inner catch leaves it unset and the group is still added.
							try {
								remindListModel.RemindMark = numberStr[i + 4];
							} catch (Exception e) {
							}
							
							
							remindListModelList.add(remindListModel);
						}
						
						// Each reminder group spans five tokens, so i goes 1, 6, 11, and so on; an
						// empty token skips a whole group.
						i += 4;

						i++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(globalVariablesp.getString("CmdCode", "").equals("2753"))
			{
				// 2753 triples are ordered switch, start, week, unlike 1808, and must match the
				// order used when sending.
				try {
					for(int i = 0; i < numberStr.length; i++)
					{
						StealthPeriodListModel stealthPeriodListModel = new StealthPeriodListModel();
						
						if(!numberStr[i].equals(""))
						{
							stealthPeriodListModel.Switch = numberStr[i];
							stealthPeriodListModel.StarTime = numberStr[i + 1];
							stealthPeriodListModel.Week = numberStr[i + 2];
							
							stealthPeriodListModelList.add(stealthPeriodListModel);
						}
						
						i += 2;
					}
				} catch (Exception e) {
				}
			}else if(globalVariablesp.getString("CmdCode", "").equals("2750") 
					|| globalVariablesp.getString("CmdCode", "").equals("2751"))
			{
				try {
					// 2750 and 2751 triples are start, end and week, with no switch field.
					for(int i = 0; i < numberStr.length; i++)
					{
						StealthPeriodListModel stealthPeriodListModel = new StealthPeriodListModel();
						
						if(!numberStr[i].equals(""))
						{
							stealthPeriodListModel.StarTime = numberStr[i];
							stealthPeriodListModel.EndTime = numberStr[i + 1];
							stealthPeriodListModel.Week = numberStr[i + 2];
							
							stealthPeriodListModelList.add(stealthPeriodListModel);
						}
						
						i += 2;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else 
			{
				try {
					// Index 0 is a master switch, then groups of four (start, end, week, switch),
					// or five for 1209 with an interval. Example: "1,a,b,c,d,e,f,g,h" yields
					// entries at i=1 and i=5; after the second i is 8, the loop's i++ makes it 9
					// and the loop ends. An empty token advances only one place.
					for(int i = 0; i < numberStr.length; i++)
					{
						StealthPeriodListModel stealthPeriodListModel = new StealthPeriodListModel();
						
						// 第一项为总开关，从第二项开始解析
						if(i > 0)
						{
							if(!numberStr[i].equals(""))
							{
								stealthPeriodListModel.StarTime = numberStr[i];
								stealthPeriodListModel.EndTime = numberStr[i + 1];
								stealthPeriodListModel.Week = numberStr[i + 2];
								stealthPeriodListModel.Switch = numberStr[i + 3];
								
								// For 1209 the interval is read inside its own try, so a last
								// group missing it is still added, and the step is one larger to
								// skip it.
								if(globalVariablesp.getString("CmdCode", "").equals("1209"))
								{
									try {
										stealthPeriodListModel.Interval = numberStr[i + 4];
									} catch (Exception e) {
									}
									
									i += 4;
								}else
								{
									i += 3;
								}
								
								stealthPeriodListModelList.add(stealthPeriodListModel);
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}
		
		// Only the adapter attached in getView is notified, chosen with the same CmdCode test.
		if (globalVariablesp.getString("CmdCode", "").equals("2606")) {
			remindListAdapter.notifyDataSetChanged();
		} else {
			stealthPeriodAdapter.notifyDataSetChanged();
		}
	}
	
	// 显示删除确认框
	public void showDialogPopupWindow(String titleText) {
		// Builds a fresh confirmation popup titled with the given text on every call, centered
		// over the screen.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View DialogView = layoutInflater.inflate(R.layout.dialog_popuwindow_view, null, true);
		
		TextView DialogTitle_TextView = (TextView) DialogView.findViewById(R.id.DialogTitle_TextView);
		DialogTitle_TextView.setVisibility(View.VISIBLE);
		DialogTitle_TextView.setText(titleText);
		
		TextView Cancel_TextView = (TextView) DialogView.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel only closes the popup; the entry was not yet removed, so nothing is
				// restored.
				DialogPopupWindow.dismiss();
			}
		});
		
		TextView Confirm_TextView = (TextView) DialogView.findViewById(R.id.Confirm_TextView);
		Confirm_TextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The entry is taken out before sending so the background task builds its
				// parameters from the remaining list; the removed model is kept for setFailure.
				if(globalVariablesp.getString("CmdCode", "").equals("2606")) {
					deleteRemindListModel = remindListModelList.get(selectPosition);
					remindListModelList.remove(selectPosition);
				} else {
					delectStealthPeriodListModel = stealthPeriodListModelList.get(selectPosition);
					stealthPeriodListModelList.remove(selectPosition);
				}
				
				// A new task is created for each confirm because an AsyncTask instance can be
				// executed only once; a new cached thread pool keeps it off the default serial
				// executor.
				asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
				asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), globalVariablesp.getString("CmdCode", ""));
				progressDialog.show();
			}
		});
		
		DialogPopupWindow = new PopupWindow(DialogView,  
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		
		// A background drawable is set so touches outside the window can dismiss it.
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DialogPopupWindow.setFocusable(true);
		// 设置允许在外点击消失
		DialogPopupWindow.setTouchable(true);
		DialogPopupWindow.setOutsideTouchable(true);
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// TitleText only supplies a window token for placement; Gravity.CENTER with zero offsets
		// centers the popup.
		DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0);
		
		// 兼容7.0
		if (Build.VERSION.SDK_INT != 24) {
			DialogPopupWindow.update();
		}
	}
	
	// 设置删除失败
	public void setFailure() {
		// Reinserts the removed entry at its old index, which keeps the original order as long as
		// the list has not been reloaded since the delete.
		if(globalVariablesp.getString("CmdCode", "").equals("2606")) {
			remindListModelList.add(selectPosition, deleteRemindListModel);
			remindListAdapter.notifyDataSetChanged();
		} else {
			stealthPeriodListModelList.add(selectPosition, delectStealthPeriodListModel);
			stealthPeriodAdapter.notifyDataSetChanged();
		}
	}

	/*
	 * 该线程用于把删除后的列表作为命令参数发送给设备
	 */
	class AsyncSendCommandToDevices_Peltera extends
			AsyncTask<String, Integer, String> {

		/**
		 * Runs off the main thread and only reads the model lists, which the UI does not change
		 * while the loading dialog is up; the CmdCode passed in is the one stored at confirm time.
		 */
		@Override
		protected String doInBackground(String... params) {
			// 设置相关变量 Code
			sendCommandModel.CmdCode = params[0];
			
			// 设置参数
			if(globalVariablesp.getString("CmdCode", "").equals("1808"))
			{
				ParamsStr = "";
				for (int i = 0; i < stealthPeriodListModelList.size(); i++) {
					if(ParamsStr.equals(""))
					{
						ParamsStr += stealthPeriodListModelList.get(i).StarTime;
					}else
					{
						ParamsStr += "," + stealthPeriodListModelList.get(i).StarTime;
					}
					ParamsStr += "," + stealthPeriodListModelList.get(i).EndTime;
					ParamsStr += "," + stealthPeriodListModelList.get(i).Switch;
				}
			}else if(globalVariablesp.getString("CmdCode", "").equals("2606"))
			{
				// 2606 always begins with the overall switch, so even an empty list sends one
				// field, and a null RemindMark would be appended as the text "null".
				ParamsStr = globalVariablesp.getString("TotalSwitch","");

				for (int i = 0; i < remindListModelList.size(); i++) {
					ParamsStr += "," + remindListModelList.get(i).RemindTime;
					ParamsStr += "," + remindListModelList.get(i).Interval;
					ParamsStr += "," + remindListModelList.get(i).Switch;
					ParamsStr += "," + remindListModelList.get(i).RepeatSwitch;
					ParamsStr += "," + remindListModelList.get(i).RemindMark;
				}
				
				Log.i("HttpURLConnection", "ParamsStr=" + ParamsStr);
			}else if(globalVariablesp.getString("CmdCode", "").equals("2750") 
					|| globalVariablesp.getString("CmdCode", "").equals("2751"))
			{
				// 2750 and 2751 rebuild start, end, week triples with the same no-leading-comma
				// rule as 1808.
				ParamsStr = "";
				for (int i = 0; i < stealthPeriodListModelList.size(); i++) {
					if(ParamsStr.equals(""))
					{
						ParamsStr += stealthPeriodListModelList.get(i).StarTime;
					}else
					{
						ParamsStr += "," + stealthPeriodListModelList.get(i).StarTime;
					}
					
					ParamsStr += "," + stealthPeriodListModelList.get(i).EndTime;
					ParamsStr += "," + stealthPeriodListModelList.get(i).Week;
					
					Log.i("HttpURLConnection", "ParamsStr = " + ParamsStr);
				}
			}else if(globalVariablesp.getString("CmdCode", "").equals("2753"))
			{
				// 2753 rebuilds switch, start, week triples, the order its parser expects.
				ParamsStr = "";
				for (int i = 0; i < stealthPeriodListModelList.size(); i++) {
					if(ParamsStr.equals(""))
					{
						ParamsStr += stealthPeriodListModelList.get(i).Switch;
					}else
					{
						ParamsStr += "," + stealthPeriodListModelList.get(i).Switch;
					}
					
					ParamsStr += "," + stealthPeriodListModelList.get(i).StarTime;
					ParamsStr += "," + stealthPeriodListModelList.get(i).Week;
					
					Log.i("HttpURLConnection", "ParamsStr = " + ParamsStr);
				}
			}
			else
			{
				String savedValue = globalVariablesp.getString(globalVariablesp.getString("CmdCode", "") + "CmdValue", "");
				// The first field of the old saved value, the master switch, is kept ahead of the
				// entries; split with limit -1 keeps empty fields so index 0 always exists, and
				// "1" is used when nothing was saved.
				ParamsStr = savedValue.equals("") ? "1" : savedValue.split(",", -1)[0];
				
				for (int i = 0; i < stealthPeriodListModelList.size(); i++) {
					ParamsStr += "," + stealthPeriodListModelList.get(i).StarTime;
					ParamsStr += "," + stealthPeriodListModelList.get(i).EndTime;
					ParamsStr += "," + stealthPeriodListModelList.get(i).Week;
					ParamsStr += "," + stealthPeriodListModelList.get(i).Switch;
					
					// Only 1209 entries carry an interval, so the field count per entry here
					// matches the parsing step for that code.
					if(globalVariablesp.getString("CmdCode", "").equals("1209"))
					{
						try {
							ParamsStr += "," + stealthPeriodListModelList.get(i).Interval;
						} catch (Exception e) {
						}
					}
				}
			}
			
			// 1006 需要补齐空的时间段
			if(globalVariablesp.getString("CmdCode", "").equals("1006"))
			{
				// 1006 is padded with blank fields so the device always receives the four periods
				// its cap allows; each missing period adds four empty fields, so case 3 adds
				// ",,,," and fewer stored periods add more.
				switch (stealthPeriodListModelList.size()) {
				case 0:
					// substring(1) drops the leading "1", so only commas are appended after the
					// master switch.
					ParamsStr += "1,,,,,,,,,,,,,,,,".substring(1);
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
				default:
					break;
				}
			}

			sendCommandModel.Params = ParamsStr;

			// 发送命令
			sendCommandDAL = new SendCommandDAL();
			// The same DAL instance created here is read by returnState in onPostExecute, so it
			// must not be replaced between sending and handling the result.
			String string = sendCommandDAL.SendCommand(sendCommandModel);

			return string;
		}

		/*
		 * 在doInBackground(Params...)之后执行，执行过程运行在主线程当中，可以对界面上的UI进行设置
		 */
		@Override
		protected void onPostExecute(String result) {
			
			// "NetworkError" is the result text that means no response; any other result is judged
			// by the state code the DAL parsed.
			if(!result.equals("NetworkError")){
				// 命令返回状态
				int state = sendCommandDAL.returnState();
				// On success the sent string becomes the new saved value and getData reparses it,
				// so the list shows exactly what the device received, padding included.
				if (state == Constant.State_0.intValue()) {
					Toast.makeText(context,
							context.getResources().getString(R.string.OrderSet_SendSuccess),
							Toast.LENGTH_LONG).show();
					
					// 更新当前界面数据
					globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode", "") + "CmdValue", ParamsStr).commit();
					
					getData();

					// 隐藏popupwindow
					DialogPopupWindow.dismiss();
				} else if (state == Constant.State_1800.intValue()) {
					Toast.makeText(context,
							context.getResources().getString(R.string.app_State_1800),
							Toast.LENGTH_SHORT).show();

					// The 1800, 1801 and 1802 states each show their own message; all failures,
					// including unknown states, restore the deleted entry.
					setFailure();
				} else if (state == Constant.State_1801.intValue()) {
					Toast.makeText(context,
							context.getResources().getString(R.string.app_State_1801),
							Toast.LENGTH_SHORT).show();

					setFailure();
				} else if (state == Constant.State_1802.intValue()) {
					Toast.makeText(context,
							context.getResources().getString(R.string.app_State_1802),
							Toast.LENGTH_SHORT).show();

					setFailure();
				} else{
					Toast.makeText(context,
						context.getResources().getString(R.string.OrderSet_SendFailure),
						Toast.LENGTH_SHORT).show();
				
					setFailure();
				}
			}else{
				setFailure();

				Toast.makeText(context,
						context.getResources().getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}

			// Runs for every outcome, so the loading dialog never stays up after a send finishes.
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Reloads from preferences whenever the screen returns to the foreground, such as after
		// the settings screen closes, so changes saved there show without restarting this
		// activity.
		getData();
		super.onResume();
	}
}
