/*
 * Shows a pull-to-refresh list of one device's friends and lets a long press remove a friend.
 * onCreate builds a request model from the stored device id and token, then getView wires the
 * list, the confirm popup and the title bar. Each onResume starts a background fetch whose result
 * replaces the list that backs the adapter. A confirmed removal sends the same request model, now
 * carrying the chosen friend's IMEI, and on success starts a fresh fetch that closes the loading
 * dialog. Every task runs on a newly created cached thread pool.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Adapter.TouchMakeFriendListAdapter;
import com.peltera.CaringStar.Logic.DeviceFriendsDAL;
import com.peltera.CaringStar.Logic.RemoveDeviceFriendsDAL;
import com.peltera.CaringStar.Model.TouchMakeFriendListModel;
import com.peltera.CaringStar.Model.TouchMakeFriendListRequestModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class TouchMakeFriendActivity extends BaseActivity{
	
	private Context context;
	private SharedPreferences globalVariablesp;
	private PopupWindow DialogPopupWindow;
	private PullToRefreshListView mPullRefreshListView;
	private TouchMakeFriendListAdapter touchMakeFriendListAdapter;
	private ArrayList<TouchMakeFriendListModel> touchMakeFriendListModelList;
	private ImageView BackImageView;
	private TextView TitleText;
	private DeviceFriendsDAL deviceFriendsDAL;
	private Dialog progressDialog;
	private AsyncTaskTouchMakeFriendList asyncTaskTouchMakeFriendList;
	/**
	 * Stays true until a fetch returns state 0 or 100; while it is true, onResume shows the
	 * loading dialog, so later resumes reload without it.
	 */
	private boolean IsFirst=true;
	/**
	 * Shared by the list fetch and the removal task; the long-press handler writes FriendImei into
	 * it before the removal is sent.
	 */
	private TouchMakeFriendListRequestModel touchMakeFriendListRequestModel; 
	private AsyncTaskRemoveDeviceFriends asyncTaskRemoveDeviceFriends;
	private RemoveDeviceFriendsDAL removeDeviceFriendsDAL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.touch_make_friend_list_view);
		context=this;
		globalVariablesp = this.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		touchMakeFriendListModelList = new ArrayList<TouchMakeFriendListModel>();
		asyncTaskTouchMakeFriendList = new AsyncTaskTouchMakeFriendList();
		deviceFriendsDAL = new DeviceFriendsDAL();
		touchMakeFriendListRequestModel=new TouchMakeFriendListRequestModel();
		// If the preferences are missing, DeviceId defaults to -1 and Token to an empty string,
		// and these are sent as they are.
		touchMakeFriendListRequestModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		touchMakeFriendListRequestModel.Token = globalVariablesp.getString("Access_Token", "");
		removeDeviceFriendsDAL = new RemoveDeviceFriendsDAL();
		asyncTaskRemoveDeviceFriends = new AsyncTaskRemoveDeviceFriends();
		getView();
	}
	
	public void getView() {
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		// Cancelling the dialog cancels only the list task held in the field; a running removal
		// task is left alone.
		progressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncTaskTouchMakeFriendList.cancel(true);
			}
		});
		//list
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		// Flips the widget's current setting instead of setting a fixed value.
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView.isScrollingWhileRefreshingEnabled());
		mPullRefreshListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		touchMakeFriendListAdapter=new TouchMakeFriendListAdapter(context, touchMakeFriendListModelList);
		mPullRefreshListView.setAdapter(touchMakeFriendListAdapter);
		mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The model index is the row position minus one, so position 1 maps to item 0.
				// Returning true consumes the long press, so no item click follows it.
				touchMakeFriendListRequestModel.FriendImei=touchMakeFriendListModelList.get(position-1).IMEI;
				showDeleteDialogPopupWindow();
				return true;
			}
		});
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Stops any fetch still running before a new one starts, so an older result cannot
				// land after the new one; any exception from cancel is ignored.
				try {
					asyncTaskTouchMakeFriendList.cancel(true);
				} catch (Exception e) {	}
				
				// An AsyncTask can run only once, so each refresh needs a new instance.
				asyncTaskTouchMakeFriendList = new AsyncTaskTouchMakeFriendList();
				asyncTaskTouchMakeFriendList.executeOnExecutor(Executors.newCachedThreadPool());
			}
		});

		//topbar
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.GuardianList_Title));
	}
	
	public void showDeleteDialogPopupWindow(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View DialogView = inflater.inflate(R.layout.dialog_popuwindow_view,null, true);
		TextView Tips_TextView = (TextView) DialogView.findViewById(R.id.Tips_TextView);
		Tips_TextView.setVisibility(View.VISIBLE);
		Tips_TextView.setText(context.getString(R.string.Touch_Make_Friends_Delect_Tips));
		TextView Cancel_TextView = (TextView) DialogView.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setText(R.string.app_Cancel);
		Cancel_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
			}
		});
		TextView Confirm_TextView = (TextView) DialogView.findViewById(R.id.Confirm_TextView);
		Confirm_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task per confirmation for the same reason; the request already holds the
				// IMEI set by the long press. The loading dialog stays open until the removal
				// fails or the reload it chains finishes.
				asyncTaskRemoveDeviceFriends = new AsyncTaskRemoveDeviceFriends();
				asyncTaskRemoveDeviceFriends.executeOnExecutor(Executors.newCachedThreadPool(),touchMakeFriendListRequestModel);
				progressDialog.show();
				DialogPopupWindow.dismiss();
			}
		});
		// 创建PopupWindow对象，指定宽度和高度
		DialogPopupWindow = new PopupWindow(DialogView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
		// A non-null background lets an outside touch dismiss the popup on older platform
		// versions.
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DialogPopupWindow.setFocusable(true);
		DialogPopupWindow.setTouchable(true);
		DialogPopupWindow.setOutsideTouchable(true);
		// The second setSoftInputMode call overwrites this value, so resize is the mode in effect.
		DialogPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0);
		// update() is called after showing on every API level except 24.
		if (Build.VERSION.SDK_INT != 24){
			DialogPopupWindow.update();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, including the first one right after onCreate, so the list loads
		// without a pull.
		asyncTaskTouchMakeFriendList = new AsyncTaskTouchMakeFriendList();
		asyncTaskTouchMakeFriendList.executeOnExecutor(Executors.newCachedThreadPool());
		if(IsFirst){
			progressDialog.show();
		}
		super.onResume();
	}
	
	class AsyncTaskTouchMakeFriendList extends AsyncTask<Integer, String, String>{
		/**
		 * Shadows the activity's field, so onPostExecute reads the state from the same instance
		 * that doInBackground filled.
		 */
		private DeviceFriendsDAL deviceFriendsDAL;

		@Override
		protected String doInBackground(Integer... params) {
			// Waits 300 ms before the request; an interrupt only cuts the wait short.
			try { Thread.sleep(300); } catch (InterruptedException e) {}
			deviceFriendsDAL = new DeviceFriendsDAL();
			return deviceFriendsDAL.DeviceFriends(touchMakeFriendListRequestModel);
		}
		@Override
		protected void onPostExecute(String resultString) {
			// "NetworkError" is the marker for a failed request and leads to a toast. States other
			// than 0 or 100 leave the list as it was, but the adapter is still notified.
			if(!resultString.equals("NetworkError")){
				if(deviceFriendsDAL.returnState()==Constant.State_0){
					IsFirst=false;
					touchMakeFriendListModelList.clear();
					touchMakeFriendListModelList.addAll(deviceFriendsDAL.returnTouchMakeFriendListReturnModel().Items);
				}else if(deviceFriendsDAL.returnState()==Constant.State_100){
					IsFirst=false;
					touchMakeFriendListModelList.clear();
					touchMakeFriendListModelList.addAll(deviceFriendsDAL.returnTouchMakeFriendListReturnModel().Items);
				}
				touchMakeFriendListAdapter.notifyDataSetChanged();
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// The refresh header is reset and the dialog is closed on every outcome, so neither
			// stays stuck after an error.
			try {
				mPullRefreshListView.onRefreshComplete();
			} catch (Exception e) {}
			progressDialog.dismiss();
		}
	}
	
	class AsyncTaskRemoveDeviceFriends extends AsyncTask<TouchMakeFriendListRequestModel, String, String>{
		@Override
		protected String doInBackground(TouchMakeFriendListRequestModel... params) {
			// Writes the activity field, so onPostExecute checks the state on the same instance
			// that made the call.
			removeDeviceFriendsDAL = new RemoveDeviceFriendsDAL();
			return removeDeviceFriendsDAL.RemoveDeviceFriends(params[0]);
		}
		@Override
		protected void onPostExecute(String resultString) {
			if(!resultString.equals("NetworkError")){
				// On state 0 the reload both refreshes the list and dismisses the dialog; the
				// other branches dismiss it here.
				if(removeDeviceFriendsDAL.returnState()==0){
					asyncTaskTouchMakeFriendList = new AsyncTaskTouchMakeFriendList();
					asyncTaskTouchMakeFriendList.executeOnExecutor(Executors.newCachedThreadPool());
				}else {
					Toast.makeText(context, context.getResources().getString(R.string.Touch_Make_Friends_Delect_failure), Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
		}
	}
}
