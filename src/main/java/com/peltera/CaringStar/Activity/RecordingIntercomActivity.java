/*
 * Records short voice clips while a button is held, uploads each clip as Base64 text, and shows a
 * paged list of clips that can be switched into a multi-select delete mode. onCreate fills the
 * request models from shared preferences, getView wires the views, and AsyncTaskGetVoiceList loads
 * the first page. A touch on the record button drives startAudio, the one-second timer and the
 * handler, stopAudion, and finally shangchuang, which starts AsyncRecordVoice. warmModelList is
 * the single list that the adapter, the async tasks and the broadcast receiver all read and
 * change. TimestampLong is shared by the time-label methods, and callers reset it before
 * AsyncSetTime relabels the list. The receiver is registered in onResume and unregistered in
 * onPause, so the two calls must stay paired.
 */
package com.peltera.CaringStar.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Adapter.VoiceListAdapter;
import com.peltera.CaringStar.Logic.DeleteFileByIdsDAL;
import com.peltera.CaringStar.Logic.GetVoiceDAL;
import com.peltera.CaringStar.Logic.GetVoiceListDAL;
import com.peltera.CaringStar.Logic.VoiceUploadDAL;
import com.peltera.CaringStar.Model.DeleteFileByIdsRequestModel;
import com.peltera.CaringStar.Model.VoiceFilesModel;
import com.peltera.CaringStar.Model.VoiceModel;
import com.peltera.CaringStar.Model.VoiceRequestModel;
import com.peltera.CaringStar.Model.VoiceUploadModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.NoticeVoiceService;
import com.peltera.CaringStar.Util.ResolveData;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

public class RecordingIntercomActivity extends BaseActivity{
	private Context context;
	private ImageView leftBtn,TitleRightImage;
	private TextView tittleCenterTxt;
	private LinearLayout LuYinBtn,Voice_LinearLayout;
	private RelativeLayout Voice_RelativeLayout,delete_RelativeLayout,ButtomRelativeLayout;
	private TextView LuYinTime,LuYin_TextView,Voice_Tips_Text,deleteText;
	private ImageView Voice_Cancle_Image,Voice_Size_ImageView;
	
	/**
	 * Starts at -1, meaning "not given". onCreate then falls back to the stored preference, and
	 * startAudio uses the value to name the per-device recording directory.
	 */
	private Integer DeviceID = -1;
	/**
	 * Touch handling on the record button runs only while this stays empty, and nothing in this
	 * class assigns it after initialization.
	 */
	private String OrderMark = "";
	/**
	 * Page to request next. A pull-up refresh resets it to 1, and a successful load advances it
	 * only when the returned page had items.
	 */
	private int PageNo=1;
	/**
	 * Page size sent with every list request.
	 */
	private int PageCount = 10;
	/**
	 * When true, the next load jumps the list to its last row and then clears the flag. It starts
	 * true so the first page opens scrolled to the bottom.
	 */
	private Boolean showButtom = true;
	/**
	 * Time in milliseconds of the last item that got a visible time label. getHourAndMin and
	 * getTime(long) hide labels for items within five minutes of it, and null means the next item
	 * always gets a label.
	 */
	private Long TimestampLong = null;
	private int orderMark = -1;
	private Timer timer;
	private TimerTask task;
	/**
	 * Seconds left in the countdown, starting at 10. The timer lowers it and the handler forces a
	 * stop at 0. The value 10 also tells ACTION_UP that there is nothing left to stop.
	 */
	private int recLen = 10;
	private Dialog mProgressDialog;
	/**
	 * Seconds recorded so far, counted up by the timer. It is sent as the clip length, and values
	 * under 2 are rejected as too short.
	 */
	private int recordLeng = 0;
	private File dir;
	private String filePath;
	private SharedPreferences globalVariablesp;
	
	/**
	 * 录音相关
	 */
	private MediaRecorder mediaRecorder;
	/**
	 * Target file and base name of the current recording. The name is reused as IdentityID both on
	 * upload and on the local list entry added after success.
	 */
	private File fileAudio;
	private String fileAudioName;
	
	/**
	 * 上传相关
	 */
	private VoiceUploadDAL sendCommandDevicesDAL;
	private VoiceUploadModel voiceUploadModel;
	private AsyncRecordVoice asyncRecordVoice;
	
	/**
	 * Backing list for voiceListAdapter. It is rewritten by the list, upload, push and delete
	 * results, and walked by the stop-play, playback-end and time-label tasks.
	 */
	private ArrayList<VoiceModel> warmModelList;
	private AsyncTaskGetVoiceList asyncTaskGetVoiceList;
	private GetVoiceListDAL getVoiceListDAL;
	private VoiceListAdapter voiceListAdapter;
	private VoiceRequestModel voiceRequestModel;
	private PullToRefreshListView mPullRefreshListView;
	
	private DeleteFileByIdsDAL deleteFileByIdsDAL;
	private DeleteFileByIdsRequestModel deleteFileByIdsRequestModel;
	private IntentFilter filter;
	private NoticeVoiceServiceEnd_Receiver noticeVoiceServiceEnd_Receiver;
	private AsyncTaskGetVoiceByFileId asyncTaskGetVoiceByFileId;
	private GetVoiceDAL getVoiceDAL;
	private VoiceFilesModel voiceFilesModel;
	/**
	 * Base64 text of the recorded file. shangchuang sets it before AsyncRecordVoice reads it in
	 * the background.
	 */
	private String base64YingPin;
	/**
	 * True means the next tap on the title's right image enters selection mode. Each tap flips it,
	 * and a refresh or a successful delete sets it back to true.
	 */
	private boolean isDeleteState = true;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recording_intercon_view);
		context = RecordingIntercomActivity.this;
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		
		// A missing extra yields -1, which the check below replaces with the stored DeviceID. The
		// catch path reads the same preference.
		try {
			DeviceID = getIntent().getIntExtra("DeviceID", -1);
		} catch (Exception e) {
			DeviceID = globalVariablesp.getInt("DeviceID", -1);
		}
		
		if(DeviceID == -1){
			DeviceID = globalVariablesp.getInt("DeviceID", -1);
		}
		
		// The tasks are built up front so that cancel() in the dialog listener and in onPause
		// always has an object, even before any run.
		asyncRecordVoice = new AsyncRecordVoice();
		sendCommandDevicesDAL = new VoiceUploadDAL();
		voiceUploadModel = new VoiceUploadModel();
		// Token, serial number and user id are copied once here. AsyncRecordVoice fills only the
		// per-clip fields.
		voiceUploadModel.Token = globalVariablesp.getString("Access_Token", "");
		voiceUploadModel.SerialNumber = globalVariablesp.getString("IMEI", "");
		voiceUploadModel.UserId = globalVariablesp.getInt("UserID", -1);
		
		asyncTaskGetVoiceList = new AsyncTaskGetVoiceList();
		warmModelList = new ArrayList<VoiceModel>();
		getVoiceListDAL = new GetVoiceListDAL();
		voiceRequestModel = new VoiceRequestModel();
		voiceRequestModel.UserId = globalVariablesp.getInt("UserID", -1);
		voiceRequestModel.Token = globalVariablesp.getString("Access_Token", "");
		
		deleteFileByIdsDAL = new DeleteFileByIdsDAL(context);
		deleteFileByIdsRequestModel = new DeleteFileByIdsRequestModel();
		deleteFileByIdsRequestModel.Token = globalVariablesp.getString("Access_Token", "");
		deleteFileByIdsDAL.setOnDeleteFileByIdsListener(deleteFileByIdsListener);
		
		// The list request uses PushIMEI when it is non-empty and otherwise falls back to IMEI.
		if(globalVariablesp.getString("PushIMEI", "").equals("")){
			voiceRequestModel.Imei = globalVariablesp.getString("IMEI", "");
		}else{
			voiceRequestModel.Imei = globalVariablesp.getString("PushIMEI", "");
		}
		
		
		// Both actions are handled by NoticeVoiceServiceEnd_Receiver. The filter is registered in
		// onResume.
		filter = new IntentFilter();
		filter.addAction("NoticeVoiceService_End");
		filter.addAction("VoicePush_Action");
		noticeVoiceServiceEnd_Receiver = new NoticeVoiceServiceEnd_Receiver();
		asyncTaskGetVoiceByFileId = new AsyncTaskGetVoiceByFileId();
		getVoiceDAL = new GetVoiceDAL();
		voiceFilesModel = new VoiceFilesModel();
		voiceFilesModel.Token = globalVariablesp.getString("Access_Token", "");
		
		// Must run before the list load and demo(), because it creates mPullRefreshListView, the
		// adapter and mProgressDialog, which those steps and onPostExecute use.
		getView();
		mPullRefreshListView.demo();
		// A fresh instance is needed because an AsyncTask runs only once. The dialog stays up
		// until the task's onPostExecute dismisses it.
		asyncTaskGetVoiceList = new AsyncTaskGetVoiceList();
		asyncTaskGetVoiceList.executeOnExecutor(
				Executors.newCachedThreadPool());
		mProgressDialog.show();
	}
	
	private void getView(){
		// Makes sure the first-level voice directory exists. mkdir creates only the last path
		// segment.
		filePath = new ToolsClass().getVoiceFirstDirectoryPath();
		dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdir(); 
		}
		
		Log.i("filePath", ""+filePath);
		mProgressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		mProgressDialog.setCancelable(true);
		// Cancelling the loading dialog cancels only the upload task. A task cancelled while
		// running skips onPostExecute, so no success toast appears and no list entry is added.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				try {
					asyncRecordVoice.cancel(true);
				} catch (Exception e) {
				}
			}
		});

		tittleCenterTxt = (TextView) findViewById(R.id.main_title_textview_left);
		tittleCenterTxt.setText(context.getResources().getString(R.string.Message_SoundRecordings));
		tittleCenterTxt.setVisibility(View.VISIBLE);

		leftBtn = (ImageView) findViewById(R.id.main_title_button_left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setImageResource(R.drawable.app_back);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TitleRightImage = (ImageView) findViewById(R.id.main_title_button_right);
		
		Log.i("IsShared", "RecordingActiviyt:isShared = "+globalVariablesp.getBoolean("IsShared", false));
		// The delete icon is hidden when IsShared is true.
		if(globalVariablesp.getBoolean("IsShared", false)){
			TitleRightImage.setVisibility(View.GONE);
		}else{
			TitleRightImage.setVisibility(View.VISIBLE);
		}
		
		
		TitleRightImage.setImageResource(R.drawable.app_delete);
		
		TitleRightImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mode "2" puts the adapter into selection display and "1" restores normal rows.
				// The record bar is made INVISIBLE rather than GONE, so it keeps its space while
				// the delete bar shows.
				if (isDeleteState == true) {
					voiceListAdapter.SetModel("2");
					voiceListAdapter.updateListView(warmModelList);
					delete_RelativeLayout.setVisibility(View.VISIBLE);
					ButtomRelativeLayout.setVisibility(View.INVISIBLE);
					
				} else {
					voiceListAdapter.SetModel("1");
					voiceListAdapter.updateListView(warmModelList);
					delete_RelativeLayout.setVisibility(View.GONE);
					ButtomRelativeLayout.setVisibility(View.VISIBLE);
				}
				isDeleteState = !isDeleteState;
				
			}
		});
		
		
		mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
		voiceListAdapter = new VoiceListAdapter(context, warmModelList);
		
		// The adapter calls back after changing items itself, so the delete button is re-evaluated
		// against the current checks.
		voiceListAdapter.setRefreshListener(new VoiceListAdapter.Refresh()
		{

			@Override
			public void onRefreshListener() {
				voiceListAdapter.updateListView(warmModelList);
				setdeleteButtonState(warmModelList);
			}

		});
		
		
		mPullRefreshListView.setAdapter(voiceListAdapter);
		// Every scroll callback asks the adapter to redraw its rows.
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				voiceListAdapter.notifyDataSetChanged();
			}
		});
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				// Any pull first leaves delete mode, so the reloaded rows come back in normal
				// display and the next icon tap enters selection again.
				voiceListAdapter.SetModel("1");
				voiceListAdapter.updateListView(warmModelList);
				tittleCenterTxt.setText(context.getResources().getString(R.string.Message_SoundRecordings));
				delete_RelativeLayout.setVisibility(View.GONE);
				ButtomRelativeLayout.setVisibility(View.VISIBLE);
				isDeleteState = true;
				
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH) {// 加载下一页（较早的记录）
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {// 从第一页重新加载
					PageNo = 1;
				}
				
				// Cancels an earlier load if it is still running, so only the new task's
				// onPostExecute touches PageNo and the list.
				try {
					asyncTaskGetVoiceList.cancel(true);
				} catch (Exception e) {
				}
				asyncTaskGetVoiceList = new AsyncTaskGetVoiceList();
				asyncTaskGetVoiceList.executeOnExecutor(Executors
						.newCachedThreadPool());
				
			}
		});
		
		// Inverts whatever scrolling-while-refreshing setting the view currently has.
		boolean isScrollingWhileRefreshingEnabled = !mPullRefreshListView.isScrollingWhileRefreshingEnabled();
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(isScrollingWhileRefreshingEnabled);

		// Mode BOTH becomes PULL_FROM_START, and any other mode becomes BOTH.
		boolean isPullToRefreshEnabled = mPullRefreshListView.getMode() == PullToRefreshBase.Mode.BOTH;
		mPullRefreshListView.setMode(isPullToRefreshEnabled ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
		
		
		Voice_RelativeLayout = (RelativeLayout)findViewById(R.id.Voice_RelativeLayout);
		Voice_Cancle_Image = (ImageView)findViewById(R.id.Voice_Cancle_Image);
		Voice_LinearLayout = (LinearLayout)findViewById(R.id.Voice_LinearLayout);
		Voice_Size_ImageView = (ImageView)findViewById(R.id.Voice_Size_ImageView);
		Voice_Tips_Text = (TextView)findViewById(R.id.Voice_Tips_Text);
		
		LuYin_TextView = (TextView)findViewById(R.id.LuYin_TextView);
		LuYinBtn = (LinearLayout)findViewById(R.id.LuYinBtn);
		LuYinBtn.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns true in every case, which consumes the gesture so MOVE and UP keep
				// arriving at the button.
				if(OrderMark.equals("")){
					//按下  
					if(event.getAction()==MotionEvent.ACTION_DOWN){  
						// On press: show the overlay, reset the countdown to 10 and the elapsed
						// count to 0, start recording and its timer, and stop any clip playback
						// through AsyncTaskStopPlay.
						Voice_RelativeLayout.setVisibility(View.VISIBLE);
						LuYin_TextView.setText(context.getResources().getString(R.string.Message_SoundRecordings_End));
						LuYinBtn.setBackgroundResource(R.drawable.rectangle_grey_shallow);
						recLen  = 10;
						recordLeng = 0;
						setView();
						startAudio();
						new AsyncTaskStopPlay().executeOnExecutor(Executors
								.newCachedThreadPool());
					}  
					
					//移动 
					if(event.getAction()==MotionEvent.ACTION_MOVE){ 
						// The cancel zone is left of the button, right of its width, or more than
						// CANCLE_DANSTANCE (60) pixels above its top. For example, y = -61 enters
						// it. The label text set here is what ACTION_UP later reads to decide on
						// upload.
						if(event.getX() <= 0 || event.getY() <= -CANCLE_DANSTANCE || event.getX() >= LuYinBtn.getWidth()){
							LuYin_TextView.setText(context.getResources().getString(R.string.Message_SoundRecordings_Cancel));
							Voice_LinearLayout.setVisibility(View.INVISIBLE);
							Voice_Cancle_Image.setVisibility(View.VISIBLE);
							Voice_Tips_Text.setText(context.getResources().getString(R.string.Message_SoundRecordings_UpRelease));
							Voice_Tips_Text.setBackground(context.getResources().getDrawable(R.drawable.rectangle_red));
						}else{
							LuYin_TextView.setText(context.getResources().getString(R.string.Message_SoundRecordings_End));
							Voice_LinearLayout.setVisibility(View.VISIBLE);
							Voice_Cancle_Image.setVisibility(View.INVISIBLE);
							Voice_Tips_Text.setText(context.getResources().getString(R.string.Message_SoundRecordings_Up));
							Voice_Tips_Text.setBackground(null);
						}
					}  
					
					//抬起
					if(event.getAction()==MotionEvent.ACTION_UP){  
						// A countdown of 10 here means either the handler already auto-stopped and
						// uploaded at 0, or the timer has not ticked yet. In both cases there is
						// nothing to stop or send.
						if(recLen != 10){
							Voice_RelativeLayout.setVisibility(View.GONE);
							
							// A positive countdown means recording is still running, so the timer
							// and recorder are stopped here.
							if(recLen > 0){
								try {
									timer.cancel();
									task.cancel();
								} catch (Exception e) {
								}
								stopAudion();
								recLen  = 10;
								setView();
							}
							// Uploads only when the label still shows the recording text, that is,
							// when the finger was released outside the cancel zone. A cancelled
							// clip stays on disk unsent.
							if(LuYin_TextView.getText().toString().equals(context.getResources().getString(R.string.Message_SoundRecordings_End))){
								shangchuang(fileAudio);
							}
						}
						LuYin_TextView.setText(context.getResources().getString(R.string.Message_SoundRecordings_Start));
						LuYinBtn.setBackgroundResource(R.drawable.rectangle_white);
					} 	
				}
				return true;  
			}
		});
		// Shows the seconds left as set by setView.
		LuYinTime = (TextView)findViewById(R.id.LuYinTime);
		
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one ahead of warmModelList indexes, so one is subtracted
				// before toggling the check.
				warmModelList.get(position - 1).isCheck = !warmModelList.get(position - 1).isCheck;
				voiceListAdapter.updateListView(warmModelList);
				setdeleteButtonState(warmModelList);
			}

		});
		
		
		
		ButtomRelativeLayout = (RelativeLayout)findViewById(R.id.ButtomRelativeLayout);
		
		delete_RelativeLayout = (RelativeLayout)findViewById(R.id.DeleteButtomRelativeLayout);
		deleteText = (TextView)findViewById(R.id.deletebutton);
		deleteText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty id string means no row is checked, so only a toast is shown and no
				// request is sent.
				deleteFileByIdsRequestModel.FileIds = getDeleteIDs(warmModelList);
				if("".equals(deleteFileByIdsRequestModel.FileIds)){
					Toast.makeText(context, R.string.Message_SoundRecordings_NoChoice, Toast.LENGTH_SHORT).show();
				}else{
					mProgressDialog.show();
					deleteFileByIdsDAL.deleteFileByIds(deleteFileByIdsRequestModel);
				}
				
			}
		});
		
		// Shows the initial countdown of "10".
		setView();
		
	}
	
	/**
	 * Stops at the first checked item, because only whether any row is checked matters. A blue,
	 * clickable button means at least one row is selected; otherwise the button is grey and not
	 * clickable.
	 */
	private void setdeleteButtonState(ArrayList<VoiceModel> warmModelList){
		ArrayList<VoiceModel> _warmModelList = new ArrayList<VoiceModel>();
		for (int i = 0; i < warmModelList.size(); i++) {
			if (warmModelList.get(i).isCheck == true) {
				_warmModelList.add(warmModelList.get(i));
				break;
			}
		}
		if(_warmModelList.size() > 0){
			deleteText.setBackgroundResource(R.drawable.rectangle_blue);
			deleteText.setClickable(true);
		}else{
			deleteText.setBackgroundResource(R.drawable.rectangle_grey_deep);
			deleteText.setClickable(false);
		}
	}
	
	/**
	 * Joins the FileId of every checked row with commas and trims the trailing comma. For example,
	 * checked ids 5 and 9 give "5,9," and then "5,9". With no checks the result is empty.
	 */
	private String getDeleteIDs(ArrayList<VoiceModel> warmModelList){
		String deleteIDs = "";
		for (int i = 0; i < warmModelList.size(); i++) {
			if(warmModelList.get(i).isCheck == true){
				int deleteID = warmModelList.get(i).FileId;
				deleteIDs = deleteIDs + deleteID + ",";
			}
		}
		if(deleteIDs.endsWith(",")){
			deleteIDs = deleteIDs.substring(0, deleteIDs.length() - 1);
		}
		Log.i("Test", deleteIDs);
		return deleteIDs;
	}
	
	/**
	 * Collects the checked rows so the delete listener can remove exactly those entries from
	 * warmModelList.
	 */
	private ArrayList<VoiceModel> deleteList(ArrayList<VoiceModel> warmModelList){
		ArrayList<VoiceModel> deleteList = new ArrayList<VoiceModel>();
		for (int i = 0; i < warmModelList.size(); i++) {
			if(warmModelList.get(i).isCheck == true){
				deleteList.add(warmModelList.get(i));
			}
		}
		return deleteList;
	}
	
	
	/**
	 * On state 0 the checked rows are removed locally instead of reloading the page. The view then
	 * returns to normal mode with isDeleteState set to true.
	 */
	private DeleteFileByIdsDAL.DeleteFileByIdsListener deleteFileByIdsListener = new DeleteFileByIdsDAL.DeleteFileByIdsListener(){

		@Override
		public void onDeleteFileByIdsListener(String resultString) {
			if(!resultString.equals("NetworkError")){
				int State = deleteFileByIdsDAL.returnState(resultString);
				if(State == Constant.State_0){
					warmModelList.removeAll(deleteList(warmModelList));
					voiceListAdapter.updateListView(warmModelList);
					mProgressDialog.dismiss();
					voiceListAdapter.SetModel("1");
					voiceListAdapter.updateListView(warmModelList);
					tittleCenterTxt.setText(context.getResources().getString(R.string.Message_SoundRecordings));
					delete_RelativeLayout.setVisibility(View.GONE);
					ButtomRelativeLayout.setVisibility(View.VISIBLE);
					isDeleteState = true;
					
				}
			}
		}

	};
	
	/**
	 * Distance in pixels above the button's top edge beyond which a drag counts as cancel.
	 */
	private  final static int CANCLE_DANSTANCE = 60;
	/**
	 * Created on the main thread, so timer ticks posted here update views safely. Each what=10
	 * tick redraws the countdown. After ten ticks recLen is 0, and the recording is stopped and
	 * uploaded as too long.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				if(recLen == 0){
					
					Toast.makeText(context, R.string.Message_SoundRecordings_Long, Toast.LENGTH_SHORT).show();
					Voice_RelativeLayout.setVisibility(View.GONE);
					try {
						timer.cancel();
						task.cancel();
						stopAudion();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Set back to 10 so the later ACTION_UP sees 10 and skips a second stop and
					// upload.
					recLen = 10;
					shangchuang(fileAudio);
					
				}
				
				setView();
				
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Pads single digits to two characters. For example, 9 shows as "09" and 10 shows as "10".
	 */
	public void setView() {
		if(recLen < 10){
			LuYinTime.setText("0" + recLen);
		}else{
			LuYinTime.setText(recLen+"");
		}
	}
	
	/**
	 * Parses the text with pattern yyyy-MM-dd HH:mm:ss and keeps the current time if parsing
	 * fails. Both dates are truncated to midnight, and the millisecond gap is divided by one day.
	 * Example: created yesterday at 23:50 and now 00:10 gives a gap of 86400000 ms, so day = 1.
	 */
	public String getTime(String user_time){
		Log.i("getTime", "user_time=" + user_time);
		String result = "";
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );
		Date d = new Date();
		try{ 
			d = sdf.parse(user_time); 
		}catch(Exception e){ 
		} 
		
		Date today = new Date(System.currentTimeMillis()); 
		Date otherDay = new Date(d.getTime());
		int day=0;
		Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(otherDay); 
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0); 
        fromCalendar.set(Calendar.MINUTE, 0); 
        fromCalendar.set(Calendar.SECOND, 0); 
        fromCalendar.set(Calendar.MILLISECOND, 0); 
        
        Calendar toCalendar = Calendar.getInstance(); 
        toCalendar.setTime(today); 
        toCalendar.set(Calendar.HOUR_OF_DAY, 0); 
        toCalendar.set(Calendar.MINUTE, 0); 
        toCalendar.set(Calendar.SECOND, 0); 
        toCalendar.set(Calendar.MILLISECOND, 0); 

        day = (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24)); 
		switch (day) {
		case 0:
			// today;
			result = getHourAndMin(d.getTime());
			break;
		case 1:
			// yesterday;
			result = getHourAndMin(d.getTime());
			// A suppressed label stays empty, so a row never shows the yesterday prefix without a
			// time.
			if(result.equals(""))
			{
				result = "";
			}
			else
			{
				result = context.getResources().getString(R.string.app_Yesterday) +result;
			}
			break;
		default:
			result = getTime(d.getTime());
			break;
		}
		Log.i("getTime", "result=" + result);
		return result; 
	}
	
	/**
	 * Labels an item only if it is more than five whole minutes after TimestampLong, and then
	 * moves TimestampLong to this item. Example: 10:00 is labelled (null before), 10:03 is blank,
	 * and 10:07 is labelled because it is 7 minutes after 10:00. Integer division makes 5m59s
	 * count as 5, so that item stays blank.
	 */
	public String getHourAndMin(long time){
		String result = "";
		if(TimestampLong != null){
			Date timestamp = new Date(TimestampLong);
			Date otherDay = new Date(time);
			int min=(int)((otherDay.getTime()-timestamp.getTime())/(1000*60)); 
			if(min>5)
			{
				TimestampLong = time;
				SimpleDateFormat sdf = new SimpleDateFormat(""); 
				Date d1 = new Date(time);   
				String t1 = sdf.format(d1);
				result = t1;
			}
			else
			{
				result = "";
			}
		}else{
			TimestampLong = time;
			SimpleDateFormat sdf = new SimpleDateFormat(""); 
			Date d1 = new Date(time);   
			String t1 = sdf.format(d1);
			result = t1;
		}
		return result;
	}
	
	/**
	 * A different calendar year always gets a label with the yyyy-MM-dd HH:mm pattern and resets
	 * TimestampLong. Within the same year the same five-minute rule as getHourAndMin applies.
	 */
	public String getTime(long time){
		String result = "";
		Date timestamp = new Date(System.currentTimeMillis());
		Date otherDay = new Date(time);
		if(timestamp.getYear() != otherDay.getYear()){
			TimestampLong = time;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
			Date d1 = new Date(time);   
			String t1 = sdf.format(d1);
			result = t1;
		}else{
			if(TimestampLong != null){
				int min=(int)((otherDay.getTime()-TimestampLong)/(1000*60)); 
				if(min>5)
				{
					TimestampLong = time;
					SimpleDateFormat sdf = new SimpleDateFormat(""); 
					Date d1 = new Date(time);   
					String t1 = sdf.format(d1);
					result = t1;
				}
				else
				{
					result = "";
				}
			}else{
				TimestampLong = time;
				SimpleDateFormat sdf = new SimpleDateFormat(""); 
				Date d1 = new Date(time);   
				String t1 = sdf.format(d1);
				result = t1;
			}
		}
		
		return result;
	}
	
	private void startAudio(){
		// Recordings go into a second-level directory named from DeviceID.
		filePath = new ToolsClass().getVoiceSecondDirectoryPath(DeviceID+"");
		dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdir(); 
		}
		
		// Stops any earlier timer before a new one is made, so only one countdown runs at a time.
		try {
			timer.cancel();
			task.cancel();
		} catch (Exception e) {
		}
		timer = new Timer();  
        task = new TimerTask() {  
          
            @Override  
            public void run() {  
                recLen--;
                recordLeng++;
                Message message = new Message();  
                message.what = 10;  
                handler.sendMessage(message);  
            }  
        };  
        // No initial delay, so the first tick fires at once, making recLen 9 and recordLeng 1
        // right away. Later ticks follow every second.
        timer.schedule(task, 0, 1000); 
		
        // The base name joins the current date string and the device serial. fileAudio is built
        // from the same path as the recorder output, so the upload reads the file just recorded.
        fileAudioName = new ToolsClass().getStringToday()+ "-" + Build.SERIAL;
		mediaRecorder = new MediaRecorder(); 
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);  
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		
		mediaRecorder.setOutputFile(filePath + "/" + fileAudioName + ".amr");  
		fileAudio = new File(filePath + "/" + fileAudioName + ".amr"); 
		try {           
			mediaRecorder.prepare();  
			mediaRecorder.start();
			// Starts the level meter loop, which reposts itself every SPACE milliseconds while the
			// recorder exists.
			updateMicStatus();
		} catch(Exception e) {
			e.printStackTrace();
			// If prepare or start throws, the partial file is deleted.
			fileAudio.delete();
		}
	}
	
	/**
	 * Posts meter updates on the main thread. The runnable only calls updateMicStatus, which
	 * schedules the next run itself.
	 */
	private final Handler mHandler = new Handler();
	private Runnable mUpdateMicStatusTimer = new Runnable() {
	    public void run() {
	        updateMicStatus();
	    }
	};
	
	/**
	 * With BASE 1 the ratio equals the raw amplitude. SPACE is the sampling interval in
	 * milliseconds.
	 */
	private int BASE = 1;
	private int SPACE = 100;// 间隔取样时间
	private void updateMicStatus() {
		if (mediaRecorder != null) {
			// getMaxAmplitude reports the peak since the previous call, and db =
			// 20·log10(amplitude). Example: 1000 gives 60 dB, which shows voice_size_1, and 10000
			// gives 80 dB, which shows voice_size_6. Levels of 58 dB or less leave the image
			// unchanged.
			double ratio = (double)mediaRecorder.getMaxAmplitude()/BASE;
		    double db = 0;// 分贝
		    if (ratio > 1)
		        db = 20 * Math.log10(ratio);
		    if (db > 58 && db <= 60) {
				Voice_Size_ImageView.setImageResource(R.drawable.voice_size_1);
				
			} else if (db > 60 && db <= 65) {
				Voice_Size_ImageView.setImageResource(R.drawable.voice_size_2);
				
			} else if (db > 65 && db <= 70) {
				Voice_Size_ImageView.setImageResource(R.drawable.voice_size_3);
				
			} else if (db > 70 && db <= 75) {
				Voice_Size_ImageView.setImageResource(R.drawable.voice_size_4);
				
			} else if (db > 75 && db <= 77) {
				Voice_Size_ImageView.setImageResource(R.drawable.voice_size_5);
				
			} else if (db > 77 && db <= 80){
				Voice_Size_ImageView.setImageResource(R.drawable.voice_size_6);
				
			} else if (db > 80 && db <= 85) {
				Voice_Size_ImageView.setImageResource(R.drawable.voice_size_7);
				
			} else if (db > 85 && db <= 90) {
				Voice_Size_ImageView.setImageResource(R.drawable.voice_size_8);
				
			} else if (db > 90){
				
				Voice_Size_ImageView.setImageResource(R.drawable.voice_size_9);
			}
		    Log.d("", "" + db);
	        // Reposts only while mediaRecorder is non-null, so setting it to null in stopAudion
	        // ends the loop at its next run.
	        mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
	    }
	}
	
	/**
	 * stop() can throw, for example right after start with almost no data. Both paths null the
	 * field, so a later call, such as from onDestroy, does nothing.
	 */
	private void stopAudion(){
		if(mediaRecorder != null){
			try {
				mediaRecorder.stop();
				mediaRecorder.release();
				mediaRecorder = null;
			} catch (Exception e) {
				e.printStackTrace();
				mediaRecorder = null;
			}
			
		}
		
	}
	
	/**
	 * recordLeng counts the immediate first tick, so a release within the first second leaves 1
	 * and shows the too-short toast. Otherwise the file is read into Base64, any earlier upload is
	 * cancelled, and a new one starts with the dialog shown.
	 */
	private void shangchuang(File fileAudio){
		if(recordLeng < 2){
			Toast.makeText(context, context.getResources().getString(R.string.Message_SoundRecordings_Short), Toast.LENGTH_SHORT).show();
		}else{
			if(fileAudio.isFile()){
				base64YingPin = new ToolsClass().VoiceToBase64String(fileAudio);
				try {
					
					asyncRecordVoice.cancel(true);
				} catch (Exception e) {
				}
				
				asyncRecordVoice = new AsyncRecordVoice();
				asyncRecordVoice.executeOnExecutor(
						Executors.newCachedThreadPool());
				mProgressDialog.show();
			}
		}
	}
	
	class AsyncRecordVoice extends AsyncTask<Integer, String, String>{
		@Override
		protected String doInBackground(Integer... arg0) {
			// Per-clip fields are filled in the background just before sending: the length in
			// seconds, the file name as IdentityID, the Base64 audio, and a UTC timestamp.
			voiceUploadModel.Long = recordLeng + "";
			voiceUploadModel.IdentityID = fileAudioName;
			voiceUploadModel.Command = base64YingPin;
			voiceUploadModel.VoiceTime = new ToolsClass().getUTCTimeStr();
			sendCommandDevicesDAL = new VoiceUploadDAL();
			return sendCommandDevicesDAL.VoiceUpload(voiceUploadModel);
		}
		
		protected void onPostExecute(String result) {
			if (!result.equals("NetworkError")) {
				// On state 0 a local entry is appended with the FileId parsed from the response
				// and marked as read. The list is then relabelled from scratch, with TimestampLong
				// set to null first, and scrolled to its end.
				int State = sendCommandDevicesDAL.returnState();
				if (State == Constant.State_0) {
					Toast.makeText(context, context.getResources().getString(R.string.Message_RecordSuccess), Toast.LENGTH_SHORT).show();
					VoiceModel voiceModel = new VoiceModel();
					voiceModel.IdentityID = fileAudioName;
					voiceModel.FileId = new ResolveData().returnFileID(result);
					voiceModel.Long = recordLeng + "";
					voiceModel.Created = new ToolsClass().getUTCTimeStr();
					voiceModel.IsRead = true;
					voiceModel.UserId = globalVariablesp.getInt("UserID", -1);
					voiceModel.Avatar = globalVariablesp.getString("UserHeadImage", "");
					warmModelList.add(voiceModel);
					TimestampLong = null;
					new AsyncSetTime()
							.executeOnExecutor(Executors.newCachedThreadPool());
					
					// Setting the flag just before the check makes this branch always scroll.
					// Selecting index size lands on the last row because of the one-position
					// offset.
					showButtom = true;
					if (showButtom){
						((ListView) mPullRefreshListView
								.getRefreshableView())
								.setSelection(warmModelList.size());
						showButtom = false;
					}
					
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.Message_RecordFailure), Toast.LENGTH_SHORT)
							.show();
				}
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// The dialog is dismissed for success, failure and network error alike.
			mProgressDialog.dismiss();
		}
	}
	
	@Override
	protected void onPause() {
		// Pairs with the registration in onResume. Playback service, row animation, pending loads
		// and the countdown are also stopped. The recorder itself is released only in onDestroy.
		unregisterReceiver(noticeVoiceServiceEnd_Receiver);
		try {
			Intent _intent = new Intent(context, NoticeVoiceService.class);
			context.stopService(_intent);
		} catch (Exception e) {}
		voiceListAdapter.stopAnimation();
		asyncTaskGetVoiceList.cancel(true);
		asyncTaskGetVoiceByFileId.cancel(true);
		try {
			timer.cancel();
			task.cancel();
		} catch (Exception e) {
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		registerReceiver(noticeVoiceServiceEnd_Receiver, filter);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		stopAudion();
		super.onDestroy();
	}
	
	/**
	 * Waits 300 ms, then requests page PageNo.
	 */
	class AsyncTaskGetVoiceList extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			voiceRequestModel.pageNo = PageNo;
			voiceRequestModel.pageCount = PageCount;
			getVoiceListDAL = new GetVoiceListDAL();
			return getVoiceListDAL.VoiceFileListByTime(voiceRequestModel);
		}
		
		protected void onPostExecute(String result) {
			if (!result.equals("NetworkError")) {
				int State = getVoiceListDAL.returnState();
				if (State == Constant.State_0) {
					
					// Page 1 replaces the list. Later pages are inserted at index 0, so older
					// records appear above the current ones.
					if (PageNo == 1) {
						warmModelList.clear();
					}
					warmModelList.addAll(0, getVoiceListDAL.returnVoiceReturnModel().Items);
					
					TimestampLong = null;
					new AsyncSetTime()
							.executeOnExecutor(Executors.newCachedThreadPool());
					if (showButtom){
						((ListView) mPullRefreshListView
								.getRefreshableView())
								.setSelection(warmModelList.size());
						showButtom = false;
					}
					// PageNo advances only for a non-empty page, so an empty result asks for the
					// same page again on the next pull.
					if(getVoiceListDAL.returnVoiceReturnModel().Items.size() > 0){
						PageNo++;
					}
					
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.app_LoadingFailure), Toast.LENGTH_SHORT)
							.show();
				}
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			mProgressDialog.dismiss();
			try {
				// Closes the pull header after any outcome.
				mPullRefreshListView.onRefreshComplete();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Clears every IsPlay flag, then stops the playback service so no clip plays while a new one
	 * records.
	 */
	class AsyncTaskStopPlay extends AsyncTask<Integer, Integer, String>{
		@Override
		protected String doInBackground(Integer... params) {
			for (int i = 0; i < warmModelList.size(); i++) {
				warmModelList.get(i).IsPlay = false;
			}
			return null;
		}
		
		protected void onPostExecute(String result) {
			Intent _intent = new Intent(context, NoticeVoiceService.class);
			try {
				context.stopService(_intent);
			} catch (Exception e) {}
			voiceListAdapter.updateListView(warmModelList);
		}
	}
	
	/**
	 * NoticeVoiceService_End marks a finished clip as no longer playing. VoicePush_Action fetches
	 * a pushed file, but only when the intent's DeviceID equals the stored one, with both sides
	 * defaulting to 0.
	 */
	public class NoticeVoiceServiceEnd_Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String intentString = intent.getAction();
			if (intentString.equals("NoticeVoiceService_End")){
				Log.i("mediaPlayer", "VoiceURL=" + intent.getStringExtra("VoiceIdentityID"));
				new AsyncTaskNoticeVoiceService_End().executeOnExecutor(Executors.newCachedThreadPool(), intent.getStringExtra("VoiceIdentityID"), intent.getStringExtra("VoiceURL"));
				
				Log.i("mediaPlayer", "");
			}else if(intentString.equals("VoicePush_Action")){
				
				if(intent.getIntExtra("DeviceID", 0) == globalVariablesp.getInt("DeviceID", 0))
				{
					voiceFilesModel.FileId = intent.getIntExtra("FileID", 0);
					asyncTaskGetVoiceByFileId = new AsyncTaskGetVoiceByFileId();
					asyncTaskGetVoiceByFileId.executeOnExecutor(Executors
							.newCachedThreadPool());
				}

				Log.i("mediaPlayer", "");	
			}
			
		}
	}
	
	class AsyncTaskNoticeVoiceService_End extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			for (int i = 0; i < warmModelList.size(); i++) {
				VoiceModel _voiceModel = warmModelList.get(i);
				// Matches params[0] against either the FileId as text or the IdentityID, and stops
				// at the first hit. params[1] is only logged.
				if (params[0].equals(_voiceModel.FileId + "") || _voiceModel.IdentityID.equals(params[0])) {
					_voiceModel.IsPlay = false;
					warmModelList.set(i, _voiceModel);
					Log.i("mediaPlayer", "SameVoiceURL=" + params[1]);
					break;
				}
			}
			return null;
		}
		
		protected void onPostExecute(String result) {
			voiceListAdapter.updateListView(warmModelList);
		}
	}
	
	/**
	 * Fetches the single file named by voiceFilesModel.FileId. It is appended at the end of the
	 * list, which is then scrolled to the bottom.
	 */
	class AsyncTaskGetVoiceByFileId extends AsyncTask<Integer, Integer, String>{
		@Override
		protected String doInBackground(Integer... params) {
			getVoiceDAL = new GetVoiceDAL();
			return getVoiceDAL.GetVoice(voiceFilesModel);
		}
		
		protected void onPostExecute(String result) {
			if (!result.equals("NetworkError")) {
				if (getVoiceDAL.returnState() == Constant.State_0) {
					warmModelList.addAll(getVoiceDAL.returnVoiceReturnModel().Items);
					voiceListAdapter.updateListView(warmModelList);
					showButtom = true;
					if (showButtom){
						((ListView) mPullRefreshListView
								.getRefreshableView())
								.setSelection(warmModelList.size());
						showButtom = false;
					}
				}
			}
		}
	}
	
	/**
	 * Walks the list in order, so each item's label depends on the TimestampLong left by the item
	 * before it. Callers set TimestampLong to null first, which makes the first item always
	 * labelled.
	 */
	class AsyncSetTime extends AsyncTask<Integer, String, String>{
		@Override
		protected String doInBackground(Integer... arg0) {
			for (int i = 0; i < warmModelList.size(); i++) {
				warmModelList.get(i).VoiceTimeChange = getTime(new ToolsClass().getStringToCal(warmModelList.get(i).Created));
			}
			return "";
		}
		
		protected void onPostExecute(String result) {
			voiceListAdapter.updateListView(warmModelList);
		}
	}
	
}
