/*
 * Shows the event reminders for the current device in a pull-to-refresh list and lets the user
 * add, edit or delete them. Each onResume starts AsyncTaskEventRemindList, which fetches the
 * reminders through EventRemindListDAL and copies them into eventReminderListModelList, the list
 * the adapter displays. A long press stores selectPosition and opens a confirm popup; its confirm
 * button runs AsyncSendDeleteEventRemind, which removes the row and reloads the list on success. A
 * broadcast receiver is registered in onResume and unregistered in onPause; when voice playback
 * ends, it clears every item's IsPlay flag.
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
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Adapter.EventReminderListAdapter;
import com.peltera.CaringStar.Logic.DeleteEventRemindDAL;
import com.peltera.CaringStar.Logic.EventRemindListDAL;
import com.peltera.CaringStar.Model.EventReminderListModel;
import com.peltera.CaringStar.Model.EventReminderRequestModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.NoticeVoiceService;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * 事件提醒列表
 */
public class EventReminderListActivity extends BaseActivity {

	// 返回Button
	private ImageView BackImageView;

	// 标题
	private TextView TitleText;

	// 下拉刷新列表
	private PullToRefreshListView mPullRefreshListView;

	// 事件提醒
	private ArrayList<EventReminderListModel> eventReminderListModelList;
	/**
	 * Each load replaces this with a new instance in doInBackground, and onPostExecute reads
	 * returnState and the items from that same field afterwards.
	 */
	private EventRemindListDAL eventRemindListDAL;
	private EventReminderListAdapter eventReminderListAdapter;
	/**
	 * A new task is created for every load, because an AsyncTask instance can execute only once;
	 * this field always points at the most recent one so it can be cancelled.
	 */
	private AsyncTaskEventRemindList asyncTaskEventRemindList;
	/**
	 * Built once in onCreate from the DeviceID and Access_Token preferences, so later loads keep
	 * sending these values even if the preferences change.
	 */
	private EventReminderRequestModel eventReminderRequestModel;

	// 列表是否选中
	private int selectPosition = -1;

	// 添加Buuton
	private ImageView RightImageView;

	private Context context;

	// 删除DialogPopupWindow
	private PopupWindow DialogPopupWindow;

	// 删除事件提醒
	private DeleteEventRemindDAL deleteEventRemindDAL;
	/**
	 * Recreated on each confirm for the same reason as the list task; it works on the row at
	 * selectPosition.
	 */
	private AsyncSendDeleteEventRemind asyncSendDeleteEventRemind;

	// globalVariablesp
	private SharedPreferences globalVariablesp;

	// 加载ProgressDialog
	private Dialog progressDialog;

	private NoticeVoiceServiceEnd_Receiver noticeVoiceServiceEnd_Receiver;
	private IntentFilter filter;

	/**
	 * Stays true until a load returns State_0, so the loading dialog is shown on each resume until
	 * that first successful load; a State_100 empty result leaves it true.
	 */
	private boolean IsFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.even_reminder_list_view);

		// This preference file also supplies UserID, TypeValue and CommandName, which the delete
		// task and the title read later.
		globalVariablesp = getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);

		context = this;

		eventReminderListModelList = new ArrayList<EventReminderListModel>();
		asyncTaskEventRemindList = new AsyncTaskEventRemindList();
		eventReminderRequestModel = new EventReminderRequestModel();
		// A missing entry falls back to -1 for the device and an empty token, and the request is
		// still sent with those values.
		eventReminderRequestModel.DeviceId = globalVariablesp.getInt(
				"DeviceID", -1);
		eventReminderRequestModel.Token = globalVariablesp.getString(
				"Access_Token", "");

		eventRemindListDAL = new EventRemindListDAL();
		asyncSendDeleteEventRemind = new AsyncSendDeleteEventRemind();
		deleteEventRemindDAL = new DeleteEventRemindDAL();

		// Two actions are registered, but onReceive acts only on NoticeVoiceService_End, so
		// VoicePush_Action broadcasts arrive and are ignored.
		filter = new IntentFilter();
		filter.addAction("NoticeVoiceService_End");
		filter.addAction("VoicePush_Action");
		noticeVoiceServiceEnd_Receiver = new NoticeVoiceServiceEnd_Receiver();

		// Must run after the list is created, because getView builds the adapter over
		// eventReminderListModelList.
		getView();
	}

	public class NoticeVoiceServiceEnd_Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("NoticeVoiceService_End")) {
				Log.i("mediaPlayer", "VoiceURL="
						+ intent.getStringExtra("VoiceIdentityID"));
				// The identity and URL extras are passed as task parameters, but the task's
				// doInBackground does not read them; it resets every row.
				new AsyncTaskNoticeVoiceService_End().executeOnExecutor(
						Executors.newCachedThreadPool(),
						intent.getStringExtra("VoiceIdentityID"),
						intent.getStringExtra("VoiceURL"));
				Log.i("mediaPlayer", "");
			}
		}

	}

	public void getView() {
		// This one dialog is shared by loading and deleting; cancelling it by back press cancels
		// only the list task, not a running delete.
		progressDialog = new ToolsClass().createLoadingDialog(context,
				context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						asyncTaskEventRemindList.cancel(true);
					}
				});

		// 下拉刷新列表
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		// Flips whatever scrolling-while-refreshing value the library currently holds, rather than
		// setting a fixed value.
		mPullRefreshListView
				.setScrollingWhileRefreshingEnabled(!mPullRefreshListView
						.isScrollingWhileRefreshingEnabled());
		// Only pull-down is enabled, so a refresh always arrives in PULL_DOWN_TO_REFRESH mode.
		mPullRefreshListView.setMode(Mode.PULL_DOWN_TO_REFRESH);

		eventReminderListAdapter = new EventReminderListAdapter(context,
				eventReminderListModelList);
		mPullRefreshListView.setAdapter(eventReminderListAdapter);

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// 更新显示的Label上次更新时间
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// 点击刷新
						if (refreshView.getCurrentMode() == Mode.PULL_DOWN_TO_REFRESH) {
						}
						// 上啦加载更多
						else if (refreshView.getCurrentMode() == Mode.BOTH
								| refreshView.getCurrentMode() == Mode.PULL_UP_TO_REFRESH) {

						}

						// Do work to refresh the list here.
						// 执行异步加载数据
						try {
							// Cancelling the previous load means its onPostExecute will not run,
							// so only the newest task writes the list and dismisses the dialog.
							asyncTaskEventRemindList.cancel(true);
						} catch (Exception e) {
						}
						asyncTaskEventRemindList = new AsyncTaskEventRemindList();
						asyncTaskEventRemindList.executeOnExecutor(
								Executors.newCachedThreadPool(), new Integer[0]);

					}
				});

		mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(
				new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The pull-to-refresh ListView places a header row at position 0, so the
						// first reminder is long-pressed at position 1 and maps to index 0.
						selectPosition = position - 1;
						AlertDialog();
						return true;
					}

				});

		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the same header offset as the long press and hands the existing model to
				// the settings screen for editing.
				Intent mIntent = new Intent(context,
						EventReminderListSettingActivity.class);
				mIntent.putExtra("EventReminderListModel",
						(Serializable) eventReminderListModelList
								.get(position - 1));
				startActivity(mIntent);
			}
		});

		// 返回image
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 添加Button
		RightImageView = (ImageView) findViewById(R.id.main_title_button_right);
		RightImageView.setImageResource(R.drawable.app_add);
		RightImageView.setVisibility(View.VISIBLE);
		RightImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At most 5 reminders: with 5 rows loaded the add button only shows the limit
				// toast.
				if (eventReminderListModelList.size() >= 5) {
					Toast.makeText(context, R.string.OrderSet_1313_MaxTips,
							Toast.LENGTH_SHORT).show();
				} else {
					// Adding uses the same extra key as editing, but passes a fresh, empty model.
					Intent mIntent = new Intent(context,
							EventReminderListSettingActivity.class);
					mIntent.putExtra("EventReminderListModel",
							new EventReminderListModel());
					startActivity(mIntent);
				}
			}
		});

		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText
				.setText(globalVariablesp.getString("CommandName", ""));
	}

	// ------------------------------------------------ 弹出删除Dialog
	private void AlertDialog() {
		// A new popup is built on every long press and stored in DialogPopupWindow, so the cancel
		// button and the delete task can dismiss it.
		LayoutInflater popupWindowLC = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindowLayout = popupWindowLC.inflate(
				R.layout.dialog_popuwindow_view, null, true);

		// 标题
		TextView DialogTitle_TextView = (TextView) popupWindowLayout
				.findViewById(R.id.DialogTitle_TextView);
		DialogTitle_TextView.setVisibility(View.VISIBLE);
		DialogTitle_TextView.setText(getResources().getString(
				R.string.OrderSet_1313_DelectTips));

		// 取消按钮
		TextView Cancel_TextView = (TextView) popupWindowLayout
				.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
			}
		});

		// 确认按钮
		TextView Confirm_TextView = (TextView) popupWindowLayout
				.findViewById(R.id.Confirm_TextView);
		Confirm_TextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm button does not close the popup; it is dismissed only when the
				// delete returns State_0, so after a failure it stays open for a retry or cancel.
				try {
					asyncSendDeleteEventRemind.cancel(true);
				} catch (Exception e) {
				}
				asyncSendDeleteEventRemind = new AsyncSendDeleteEventRemind();
				asyncSendDeleteEventRemind.executeOnExecutor(
						Executors.newCachedThreadPool(), new String[0]);
				progressDialog.show();
			}
		});

		// 初始化DialogPopupWindow
		DialogPopupWindow = new PopupWindow(popupWindowLayout,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that outside touches can dismiss the popup.
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DialogPopupWindow.setFocusable(true);
		DialogPopupWindow.setTouchable(true);
		DialogPopupWindow.setOutsideTouchable(true);
		// The second setSoftInputMode call replaces this one, so only SOFT_INPUT_ADJUST_RESIZE
		// stays in effect.
		DialogPopupWindow.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		DialogPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0);
		// The update after showing is skipped only when the API level is exactly 24.
		if (android.os.Build.VERSION.SDK_INT != 24) {
			DialogPopupWindow.update();
		}
	}

	/**
	 * 加载事件提醒列表
	 */
	class AsyncTaskEventRemindList extends
			AsyncTask<Integer, String, String> {

		@Override
		protected String doInBackground(Integer... params) {

			try {
				// Waits 300 ms before the request; if cancel(true) interrupts the sleep, the
				// exception is swallowed and the request still runs.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}

			eventRemindListDAL = new EventRemindListDAL();
			return eventRemindListDAL
					.EventRemindList(eventReminderRequestModel);

		}

		@Override
		protected void onPostExecute(String resultString) {

			// The DAL returns the string NetworkError for transport failures; any other result is
			// judged by returnState.
			if (!resultString.equals("NetworkError")) {
				// State_0 replaces the whole list with the server Items; State_100 empties it and
				// shows the empty-data toast; any other state keeps the old rows, but the adapter
				// is still notified.
				if (eventRemindListDAL.returnState() == Constant.State_0) {

					IsFirst = false;
					eventReminderListModelList.clear();
					eventReminderListModelList
							.addAll(eventRemindListDAL
									.returnEvenReminderReturnModel().Items);
				} else if (eventRemindListDAL.returnState() == Constant.State_100) {
					eventReminderListModelList.clear();
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_Data_Empty), Toast.LENGTH_SHORT)
							.show();
				}
				eventReminderListAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(context,
						context.getResources().getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}
			// Refresh completion is attempted and the dialog dismissed on every outcome, including
			// a network error.
			try {
				mPullRefreshListView.onRefreshComplete();
			} catch (Exception e) {
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * 删除事件提醒
	 */
	class AsyncSendDeleteEventRemind extends
			AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Device, user, model type and token are written from preferences straight into the
			// selected list item, which itself is sent as the delete request.
			eventReminderListModelList.get(selectPosition).DeviceId = globalVariablesp
					.getInt("DeviceID", -1);
			eventReminderListModelList.get(selectPosition).UserId = globalVariablesp
					.getInt("UserID", -1);
			eventReminderListModelList.get(selectPosition).Model = globalVariablesp
					.getString("TypeValue", "");

			eventReminderListModelList.get(selectPosition).Token = globalVariablesp
					.getString("Access_Token", "");

			deleteEventRemindDAL = new DeleteEventRemindDAL();
			return deleteEventRemindDAL
					.DeleteEventRemind(eventReminderListModelList
							.get(selectPosition));
		}

		@Override
		protected void onPostExecute(String result) {
			if (!result.equals("NetworkError")) {
					int mState = deleteEventRemindDAL.returnState();
					if (mState == Constant.State_0) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_SendSuccess),
								Toast.LENGTH_LONG).show();

						// The row disappears at once, and the reload that follows then replaces
						// the list with the server's copy.
						eventReminderListModelList.remove(selectPosition);
						eventReminderListAdapter.notifyDataSetChanged();

						asyncTaskEventRemindList = new AsyncTaskEventRemindList();
						asyncTaskEventRemindList
								.executeOnExecutor(
										Executors.newCachedThreadPool(),
										new Integer[0]);
						DialogPopupWindow.dismiss();
					} else if (mState == Constant.State_5) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.app_State_5),
								Toast.LENGTH_SHORT).show();
					}
					else if (mState == Constant.State_1800) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.app_State_1800),
								Toast.LENGTH_SHORT).show();
					}
					else if (mState == Constant.State_1801) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.app_State_1801),
								Toast.LENGTH_SHORT).show();
					}
					else if (mState == Constant.State_1802) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.app_State_1802),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_SendFailure),
								Toast.LENGTH_SHORT).show();
					}
			}else{
				Toast.makeText(context,
						context.getResources().getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}
			// Runs on every path, closing the dialog that the confirm button showed.
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		// Paired with registerReceiver in onResume; leaving the screen also stops the voice
		// service, the adapter animation and any running list load.
		unregisterReceiver(noticeVoiceServiceEnd_Receiver);
		try{
		Intent mIntent = new Intent(context, NoticeVoiceService.class);
		context.stopService(mIntent);
		}catch (Exception e1) {}
		eventReminderListAdapter.stopAnimation();
		asyncTaskEventRemindList.cancel(true);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The loading dialog appears only until the first successful load; later resumes refresh
		// without it.
		if (IsFirst) {
			progressDialog.show();
		}

		// Reloading on every resume makes additions or edits made in the settings screen appear
		// after returning.
		asyncTaskEventRemindList = new AsyncTaskEventRemindList();
		asyncTaskEventRemindList.executeOnExecutor(
				Executors.newCachedThreadPool(), new Integer[0]);

		registerReceiver(noticeVoiceServiceEnd_Receiver, filter);
		super.onResume();
	}

	/**
	 * 语音播放完毕
	 */
	class AsyncTaskNoticeVoiceService_End extends
			AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Clears the playing flag on every row; updateListView then hands the list back to the
			// adapter so no row stays marked as playing.
			for (int i = 0; i < eventReminderListModelList.size(); i++) {
				eventReminderListModelList.get(i).IsPlay = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String resultString) {
			eventReminderListAdapter
					.updateListView(eventReminderListModelList);
		}
	}
}
