/*
 * Builds a title-less screen that shows reminders in a pull-to-refresh list with pulling turned
 * off. onCreate reads the device id, device model and access token from the "globalvariable"
 * preferences into a SendCommandModel. It then calls getView, which creates the loading dialog and
 * binds the adapter to remindListModelList, and calls getData only after the views exist. The
 * list, adapter and command model are fields shared with the rest of the class.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Adapter.RemindListAdapter;
import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.RemindListModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;

/**
 * 描述：提醒列表 
 *
 */
public class RemindListActivity extends BaseActivity{
	private Context mContext;
	private SharedPreferences globalVariablesp;						// 全局变量
	private TextView TitleText;										// 标题
	private ImageView BackImageView;								// 后退
	private ImageView RightImageView;
	private PopupWindow DialogPopupWindow;							// 对话框
	private PullToRefreshListView mPullRefreshListView;				// 列表
	private RemindListAdapter remindListAdapter;					// 列表适配器
	private ArrayList<RemindListModel> remindListModelList;			// 列表数据
	private int clickMark = -1;										// 点击标记
	private int selectPosition = -1;
	private RemindListModel remindListModel;
	private RemindListModel deleteRemindListModel;					// 删除Model
	private Dialog progressDialog;									// 进度条
	private String ParamsStr = "";
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;	// 后台任务：发送指令到设备
	private SendCommandModel sendCommandModel;							// 发送指令Model
	private SendCommandDAL sendCommandDAL;								// 发送指令操作
	
	/** 
	* 函数功能:Activity创建
	* @param savedInstanceState:Bundle变量
	* @return 返回类型 void 
	*/ 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remind_list_view);
		// 全局变量初始化
		globalVariablesp = this.getSharedPreferences("globalvariable",Context.MODE_PRIVATE);
		// 初始化变量
		mContext = this;
		remindListModelList = new ArrayList<RemindListModel>();
		deleteRemindListModel = new RemindListModel();
		// An AsyncTask instance can execute only once, so each send to the device needs a fresh
		// instance.
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		// Missing preferences fall back to -1 for the device id and to empty strings for the model
		// and token, so those values mark an entry that was never stored.
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
		getView();
		getData();
	}

	/** 
	* 函数功能:获得视图
	* @param 无入参 
	* @return 返回类型 void 
	*/ 
	private void getView()
	{
		// 进度条
		progressDialog = new ToolsClass().createLoadingDialog(mContext, mContext.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		// Cancelling with the back key only closes the dialog; this listener takes no further
		// action.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) 
			{
			}
		});
		// 列表初始化
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Inverts whatever scrolling-while-refreshing setting the view currently has, rather than
		// setting a fixed value.
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView.isScrollingWhileRefreshingEnabled());// 是否开启在刷新时触摸事件不可用
		// With mode DISABLED no pull gesture starts a refresh, so the list changes only through
		// remindListModelList and the adapter.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The adapter gets the same list object, so rows added to remindListModelList appear after
		// notifyDataSetChanged.
		remindListAdapter = new RemindListAdapter(mContext, remindListModelList);
		mPullRefreshListView.setAdapter(remindListAdapter);
	}
	
	private void getData()
	{
		
	}
	
	/**
	 * describe：发送指令到设备
	 */
	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			return null;
		}
	}
}
