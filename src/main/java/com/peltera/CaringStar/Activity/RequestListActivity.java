/*
 * Shows the user's request list fetched from a server in a pull-to-refresh list, and lets a long
 * press delete an entry. onResume, a pull-down and a matching broadcast each start a new
 * AsyncTaskRequestList, which sends the user id and token read in onCreate and replaces
 * requestListModelList when the state is 0 or 100. A long press stores selectPosition and opens an
 * action popup; its delete choice opens a confirmation whose confirm button runs AsyncTaskProcess
 * on the selected model. Both tasks share the list, adapter, progress dialog and the single
 * DialogPopupWindow field, and the receiver is registered in onResume and unregistered in onPause.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Adapter.RequestListAdapter;
import com.peltera.CaringStar.Logic.ProcessDAL;
import com.peltera.CaringStar.Logic.RequestListDAL;
import com.peltera.CaringStar.Model.RequestListModel;
import com.peltera.CaringStar.Model.RequestListRequestModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class RequestListActivity extends BaseActivity{
	private Context context;
	private TextView TitleText;										// 标题
	private SharedPreferences globalVariablesp;						// 全局变量
	private ImageView BackImageView;								// 后退
	private PullToRefreshListView mPullRefreshListView;				// 列表
	private RequestListDAL requestListDAL;							// 请求列表API交互操作
	private Dialog progressDialog;									// 进度条
	private AsyncTaskRequestList asyncTaskRequestList;				// 后台任务：获取请求列表
	private RequestListRequestModel requestListRequestModel;		// 获取请求列表请求Model
	private ArrayList<RequestListModel> requestListModelList;		// 列表数据
	private RequestListAdapter requestListAdapter;							// 列表适配器
	private AsyncTaskProcess asyncTaskProcess;
	private ProcessDAL processDAL;
	private PopupWindow DialogPopupWindow;							// 对话框
	/**
	 * Stays true until a load returns state 0 or 100; while it is true, each reload also shows the
	 * progress dialog.
	 */
	private boolean IsFirst = true;									// 是否第一次加载
	private IntentFilter intentFilter;
	private AgreeBroadcastReceiver agreeBroadcastReceiver;
	/**
	 * Index into requestListModelList chosen by the last long press; it is -1 until then.
	 */
	private int selectPosition = -1;
	
	/** 
	* 函数功能:Activity创建
	* @param Bundle:Bundle变量
	* @return 返回类型 void 
	*/ 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_list_view);
		// 初始化变量
		context = this;
		globalVariablesp = this.getSharedPreferences("globalvariable",Context.MODE_PRIVATE);
		intentFilter = new IntentFilter();
		// The action name carries the package name, and AgreeBroadcastReceiver rebuilds the same
		// string to match it.
		intentFilter.addAction("RequestListRefresh_Action" + new ToolsClass().GetPackageName(context));
		agreeBroadcastReceiver = new AgreeBroadcastReceiver();
		// 异步任务
		asyncTaskProcess = new AsyncTaskProcess();
		processDAL = new ProcessDAL();
		requestListModelList = new ArrayList<RequestListModel>();
		// 请求列表
		asyncTaskRequestList = new AsyncTaskRequestList();
		requestListDAL = new RequestListDAL();
		requestListRequestModel = new RequestListRequestModel();
		// Missing preferences give -1 for the user id and an empty token, and these values go into
		// every list request.
		requestListRequestModel.UserId = globalVariablesp.getInt("UserID", -1);
		requestListRequestModel.Token = globalVariablesp.getString("Access_Token", "");
		getView();
	}

	/** 
	* 函数功能:获得视图
	* @param 无入参 
	* @return 返回类型 void 
	*/ 
	public void getView()
	{
		// 进度条
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog)
			{
				// cancel(true) interrupts the worker, and a cancelled AsyncTask skips
				// onPostExecute, so the list keeps its current rows.
				asyncTaskRequestList.cancel(true);
			}
		});
		// 列表初始化
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView.isScrollingWhileRefreshingEnabled());// 是否开启在刷新时触摸事件不可用
		// Only pulling down from the top starts a refresh, which onRefresh below handles.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		requestListAdapter = new RequestListAdapter(context, requestListModelList, mPullRefreshListView);
		mPullRefreshListView.setAdapter(requestListAdapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				try
				{
					// Cancels any load still running so its older result cannot land after this
					// newer one; the catch ignores anything cancel throws.
					asyncTaskRequestList.cancel(true);
				} catch (Exception e)
				{
				}
				asyncTaskRequestList = new AsyncTaskRequestList();
				// Each run gets a fresh cached thread pool, so this task never waits behind
				// another AsyncTask.
				asyncTaskRequestList.executeOnExecutor(Executors.newCachedThreadPool());
			}
		});
		mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Subtracts one to skip the row above the data, e.g. a long press on list position
				// 3 selects element 2 of requestListModelList.
				selectPosition = position - 1;
				showDialogPopupWindow();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		// 后退按钮
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() // 后退按钮事件
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// 标题
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.Messages_SystemMessages));
	}
	
	/** 
	* 函数功能:显示对话框
	* @param 无入参 
	* @return 返回类型 void 
	*/ 
	public void showDialogPopupWindow() 
	{
		View DialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.guardian_popuwindow_view, null, true);
		TextView UpdateRelationName_TextView = (TextView) DialogView.findViewById(R.id.UpdateRelationName_TextView);
		UpdateRelationName_TextView.setVisibility(View.GONE);
		RelativeLayout PopuWindow_RelativeLayout = (RelativeLayout) DialogView.findViewById(R.id.PopuWindow_RelativeLayout);
		// An alpha of 200 out of 255 makes the popup background partly transparent.
		PopuWindow_RelativeLayout.getBackground().setAlpha(200);
		PopuWindow_RelativeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
			}
		});
		// 删除
		TextView Delete_TextView = (TextView) DialogView.findViewById(R.id.Delete_TextView);
		Delete_TextView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				DialogPopupWindow.dismiss();
				// The action popup is closed first because showDeleteDialogPopupWindow assigns a
				// new window to the same DialogPopupWindow field.
				showDeleteDialogPopupWindow();
			}
		});
		// 取消对话框
		final TextView Cancel_TextView = (TextView) DialogView.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				DialogPopupWindow.dismiss();
			}
		});
		// DialogPopupWindow holds only the latest popup; after showDeleteDialogPopupWindow it
		// refers to the confirmation, which AsyncTaskProcess later dismisses.
		DialogPopupWindow = new PopupWindow(DialogView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// 需要设置一下此参数，点击外边可消失
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		//设置点击窗口外边窗口消失
		DialogPopupWindow.setFocusable(true);
		DialogPopupWindow.setTouchable(true);
		DialogPopupWindow.setOutsideTouchable(true);
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// Each setSoftInputMode call replaces the previous mode, so the window keeps
		// SOFT_INPUT_ADJUST_RESIZE.
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		DialogPopupWindow.showAtLocation(TitleText, Gravity.BOTTOM, 0, 0);
		// On API level 24 the popup is shown without a following update(); on other levels
		// update() re-applies the properties set above.
		if (Build.VERSION.SDK_INT != 24)
		{
			DialogPopupWindow.update();
		}
	}

	/** 
	* 函数功能:对话删除对话框
	* @param 无入参 
	* @return 返回类型 void 
	*/ 
	public void showDeleteDialogPopupWindow() 
	{
		View DialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_popuwindow_view, null, true);
		RelativeLayout SystemMessage_RelativeLayout = (RelativeLayout) DialogView.findViewById(R.id.SystemMessage_RelativeLayout);
		SystemMessage_RelativeLayout.setVisibility(View.VISIBLE);
		//信息内容
		TextView Tips_TextView = (TextView) DialogView.findViewById(R.id.Tips_TextView);
		Tips_TextView.setVisibility(View.VISIBLE);
		Tips_TextView.setText(context.getString(R.string.Messages_DeleteTips));
		// 取消
		TextView Cancel_TextView = (TextView) DialogView.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setText(R.string.app_Cancel);
		Cancel_TextView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				DialogPopupWindow.dismiss();
			}
		});
		// 确认
		TextView Confirm_TextView = (TextView) DialogView.findViewById(R.id.Confirm_TextView);
		Confirm_TextView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Before the request, the selected model gets the current token and TypeId 3, the
				// value this delete confirmation sends; AsyncTaskProcess receives this same object
				// so it can remove it afterwards.
				requestListModelList.get(selectPosition).Token = globalVariablesp.getString("Access_Token", "");
				requestListModelList.get(selectPosition).TypeId = 3;
				asyncTaskProcess = new AsyncTaskProcess();
				asyncTaskProcess.executeOnExecutor(Executors.newCachedThreadPool(),requestListModelList.get(selectPosition));
				// Shown here and dismissed in AsyncTaskProcess.onPostExecute whatever the outcome.
				progressDialog.show();// 显示进度条
			}
		});
		DialogPopupWindow = new PopupWindow(DialogView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// 需要设置一下此参数，点击外边可消失
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		//设置点击窗口外边窗口消失
		DialogPopupWindow.setFocusable(true);
		DialogPopupWindow.setTouchable(true);
		DialogPopupWindow.setOutsideTouchable(true);
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The confirmation stays open until Cancel, an outside touch, or a delete result of 0 or
		// 4500 closes it.
		DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0);
	}

	/** 
	* 函数功能:Activity进入Pause状态
	* @param 无入参 
	* @return 返回类型 void 
	*/ 
	@Override
	protected void onPause()
	{
		// ActivityMark holds "RequestListActivity" only while this screen is resumed.
		globalVariablesp.edit().putString("ActivityMark", "").commit();
		// Pairs with registerReceiver in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException, so the two calls must stay balanced.
		unregisterReceiver(agreeBroadcastReceiver);
		super.onPause();
	}

	/** 
	* 函数功能:Activity进入Resume状态
	* @param 无入参 
	* @return 返回类型 void 
	*/ 
	@Override
	protected void onResume()
	{
		globalVariablesp.edit().putString("ActivityMark", "RequestListActivity").commit();
		registerReceiver(agreeBroadcastReceiver, intentFilter);
		// The list reloads on every resume, not only the first, so returning to the screen
		// refreshes it.
		asyncTaskRequestList = new AsyncTaskRequestList();
		asyncTaskRequestList.executeOnExecutor(Executors.newCachedThreadPool());
		// The progress dialog appears only until the first successful load; later reloads run
		// without it.
		if (IsFirst)
		{
			progressDialog.show();// 显示进度条
		}
		super.onResume();
	}

	/**
	 * describe：Activity已撤销
	 */
	@Override
	public void onDestroy()
	{
		globalVariablesp.edit().putString("ActivityMark", "").commit();
		super.onDestroy();
	}

	/**
	 * describe：后台任务：获取消息列表
	 */
	class AsyncTaskRequestList extends AsyncTask<Integer, String, String>
	{
		/**
		 * Each task keeps its own RequestListDAL, so onPostExecute reads the state and items of
		 * the request this task made and not those of another run.
		 */
		private RequestListDAL requestListDAL;						// 本任务的请求列表API交互操作
		@Override
		protected String doInBackground(Integer... params)
		{
			try
			{
				// Waits 300 ms before the request; if cancel(true) interrupts the sleep, the
				// interrupt flag is restored and the task returns "NetworkError" without calling
				// the server.
				Thread.sleep(300);
			} catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return "NetworkError";
			}
			////////////////////////
			// 生成获取请求列表对象
			requestListDAL = new RequestListDAL();
			////////////////////////
			return requestListDAL.RequestList(requestListRequestModel);
		}

		@Override
		protected void onPostExecute(String RequestListModeReturnString)
		{
			// "NetworkError" marks a failed call, which shows a toast and leaves the list
			// untouched.
			if (!RequestListModeReturnString.equals("NetworkError"))
			{
				// Only states 0 and 100 replace the list contents; any other state keeps the old
				// rows and leaves IsFirst true.
				if (requestListDAL.returnState() == Constant.State_0 || requestListDAL.returnState() == Constant.State_100)
				{
					IsFirst = false;
					// 清空数据集
					requestListModelList.clear();
					// 加载数据
					requestListModelList.addAll(requestListDAL.returnRequestListReturnModel().Items);
				}
				requestListAdapter.notifyDataSetChanged();
			} else
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			try
			{
				// Ends the pull-to-refresh animation on every outcome, and any exception from it
				// is ignored.
				mPullRefreshListView.onRefreshComplete();
			} catch (Exception e)
			{
			}
			// The progress dialog closes after every completed load, success or failure.
			progressDialog.dismiss();
		}
	}

	/**
	 * describe：后台任务：操作
	 */
	class AsyncTaskProcess extends AsyncTask<RequestListModel, String, String>
	{
		private ProcessDAL processDAL;
		private RequestListModel model;

		@Override
		protected String doInBackground(RequestListModel... params)
		{
			// Stores the argument so onPostExecute can remove this entry; ArrayList.remove(Object)
			// finds it with equals.
			model = params[0];
			processDAL = new ProcessDAL();
			return processDAL.Process(params[0]);
		}

		@Override
		protected void onPostExecute(String resultString)
		{
			if (!resultString.equals("NetworkError"))
			{
				// State 0 removes the entry and closes the confirmation, and state 4500 shows the
				// server's message and closes it with the list unchanged. Any other state shows a
				// failure toast and leaves the confirmation open for another try.
				if (processDAL.returnState() == 0)
				{
					requestListModelList.remove(model);
					Toast.makeText(context, context.getResources().getString(R.string.Messages_DeleteSuccess), Toast.LENGTH_SHORT).show();
					DialogPopupWindow.dismiss();
				} else if (processDAL.returnState() == 4500)
				{
					Toast.makeText(context, processDAL.returnMessage(), Toast.LENGTH_SHORT).show();
					DialogPopupWindow.dismiss();
				} else
				{
					Toast.makeText(context, context.getResources().getString(R.string.Messages_DeleteFailure), Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// The adapter is refreshed and the progress dialog closed on every result, network
			// errors included.
			requestListAdapter.notifyDataSetChanged();
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 描述：广播接收器
	 */
	public class AgreeBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			final String action = intent.getAction();
			// Rebuilds the action with the package name from the receiving context, matching the
			// filter set up in onCreate.
			if (action.equals("RequestListRefresh_Action"+new ToolsClass().GetPackageName(context)))
			{
				// A broadcast starts a fresh load just as onResume does, showing the progress
				// dialog only before the first successful load.
				asyncTaskRequestList = new AsyncTaskRequestList();
				asyncTaskRequestList.executeOnExecutor(Executors.newCachedThreadPool());
				if (IsFirst)
				{
					progressDialog.show();// 显示进度条
				}
			}
		}
	};
}
