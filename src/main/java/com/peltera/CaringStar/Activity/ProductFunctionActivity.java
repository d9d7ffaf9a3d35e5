/*
 * Shows the details and function menu for the selected device, reading device, user and status
 * values from the "globalvariable" shared preferences and opening other screens when menu rows are
 * tapped. onCreate builds the request models from those preferences, wires the views through
 * getView, clears the cached command list and starts a background fetch of it. onResume repaints
 * the status fields through setView and restarts that fetch. A confirmation popup lets the user
 * unbind the device, which runs a background remove-share call and closes the screen on success.
 * Both AsyncTask inner classes share the activity's models, DAL objects, dialogs and preferences
 * with the UI thread.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.CommandListDAL;
import com.peltera.CaringStar.Logic.RemoveShareDAL;
import com.peltera.CaringStar.Model.CommandListRequestModel;
import com.peltera.CaringStar.Model.ShareListModel;
import com.peltera.CaringStar.Util.CircularImage;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

//产品功能
public class ProductFunctionActivity extends BaseActivity
{
	private Context context;
	/**
	 * Preferences file holding session values such as DeviceID, UserID, Access_Token and the
	 * status strings that setView reads.
	 */
	private SharedPreferences globalVariablesp;
	private TextView TitleText;
	private ImageView BackImageView;//返回
	// 我的设备数据
	private CircularImage Head_ImageView;
	private TextView NickName_TextView,real_name_tv;
	private TextView ID_TextView;// 设备ID
	private TextView Battery_TextView;// 电池电量
	private TextView Signal_TextView;// 信号
	private TextView Satellite_TextView;// 卫星数

	// 可选择操作
	// 生活服务
	private RelativeLayout pay_RelativeLayout;
	private RelativeLayout GuardianList_RelativeLayout;// 亲情号码
	private RelativeLayout SecurityZone_RelativeLayout;// 电子围栏
	private RelativeLayout Footprints_RelativeLayout;// 活动轨迹
	private RelativeLayout Photo_RelativeLayout;// 魔法照片
	private RelativeLayout ServiceInformation_RelativeLayout;// 服务信息
	private RelativeLayout AlarmInformation_RelativeLayout;// 报警信息
	private RelativeLayout QRcode_RelativeLayout;// 二维码
	private RelativeLayout TouchMakeFriends_RelativeLayout;// 碰友
	// 家长关爱
	private RelativeLayout WatchSettings_RelativeLayout;// 手表设置
	private RelativeLayout WeChat_RelativeLayout;// 微信
	private RelativeLayout Health_RelativeLayout;// 儿童成长
	private RelativeLayout real_name_RelativeLayout;
	
	private Button Unbind_Button;
	
	/**
	 * Built once in onCreate from DeviceID and Access_Token, and reused by every command-list
	 * fetch, so a device change in preferences is not seen until the activity is recreated.
	 */
	private CommandListRequestModel commandListRequestModel;
	/**
	 * Replaced by a new instance before each run, because an AsyncTask instance can be executed
	 * only once.
	 */
	private AsyncCommandList asyncCommandList;// 启动App获取命令
	private CommandListDAL commandListDAL;

	private PopupWindow DialogPopupWindow;
	private AsyncTaskRemoveShare asyncTaskRemoveShare;
	private RemoveShareDAL removeShareDAL;
	/**
	 * Names the device, user and group to unbind; filled from preferences in onCreate, with -1 for
	 * any missing ID.
	 */
	private ShareListModel shareListModel;
	
	private RelativeLayout UserInfo_RelativeLayout;
	private FinalBitmap finalBitmap;//加载图片
	/**
	 * True until the first setView call, which hands the head image to FinalBitmap whatever form
	 * the stored value has.
	 */
	private boolean isFirst = true;
	/**
	 * Loading dialog shown while the unbind request runs; cancelling it cancels that request.
	 */
	private Dialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_function_view);
		
		context = ProductFunctionActivity.this;
		globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
		
		// FinalBitmap shows the default head image both while an image loads and when loading
		// fails.
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.app_defult_headimage);
		finalBitmap.configLoadfailImage(R.drawable.app_defult_headimage);
		
		// Created here so the progress dialog's cancel listener has a task to cancel even before
		// any unbind is confirmed.
		asyncTaskRemoveShare = new AsyncTaskRemoveShare();
		shareListModel = new ShareListModel();
		shareListModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		shareListModel.UserId = globalVariablesp.getInt("UserID", -1);
		shareListModel.UserGroupId = globalVariablesp.getInt("UserGroupId", -1);
		shareListModel.Token = globalVariablesp.getString("Access_Token", "");//读取Token
		removeShareDAL = new RemoveShareDAL();
		
		asyncCommandList = new AsyncCommandList();
		commandListRequestModel = new CommandListRequestModel();
		commandListRequestModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		commandListRequestModel.Token = globalVariablesp.getString("Access_Token", "");
		commandListDAL = new CommandListDAL();
		
		getView();
		
		// Empties the cached command list for this device before the fetch, under a key made of
		// the device ID followed by "CommandListString", e.g. device 42 gives
		// "42CommandListString".
		globalVariablesp.edit().putString(globalVariablesp.getInt("DeviceID", -1) + "CommandListString", "").commit();
		// Replaces the task made above; each run gets its own cached thread pool instead of the
		// default serial executor.
		asyncCommandList = new AsyncCommandList();
		asyncCommandList.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * Looks up the views, sets up the title bar and attaches the row click handlers; it must run
	 * before setView, which writes into the views found here.
	 */
	public void getView()
	{
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			
			@Override
			public void onCancel(DialogInterface dialog)
			{
				asyncTaskRemoveShare.cancel(true);
			}
		});
		
		Head_ImageView=(CircularImage)findViewById(R.id.Head_ImageView);
		NickName_TextView=(TextView) findViewById(R.id.NickName_TextView);
		ID_TextView = (TextView) findViewById(R.id.ID_TextView);
		Battery_TextView = (TextView) findViewById(R.id.Battery_TextView);
		Signal_TextView = (TextView) findViewById(R.id.Signal_TextView);
		Satellite_TextView = (TextView) findViewById(R.id.Satellite_TextView);
		
		BackImageView=(ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		TitleText=(TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.Product_Title));
		
		UserInfo_RelativeLayout=(RelativeLayout) findViewById(R.id.UserInfo_RelativeLayout);
		UserInfo_RelativeLayout.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Records under DeviceInformationFormMark where the device information screen was
				// opened from, before starting it.
				globalVariablesp.edit().putString("DeviceInformationFormMark", "ProductFunction").commit();
				ToolsClass.startNewAcyivity(context, DeviceInformationActivity.class);
			}
		});
		
		//活动轨迹
		Footprints_RelativeLayout=(RelativeLayout) findViewById(R.id.Footprints_RelativeLayout);
		Footprints_RelativeLayout.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(context,DevicesHistoryActivity.class);
				startActivity(intent);
			}
		});
		//电子围栏
		SecurityZone_RelativeLayout=(RelativeLayout) findViewById(R.id.SecurityZone_RelativeLayout);
		SecurityZone_RelativeLayout.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// When IsShared is true, a toast is shown instead of opening the fence list; the
				// watch settings row applies the same check.
				if (globalVariablesp.getBoolean("IsShared", false))
				{
					Toast.makeText(context, R.string.HomeMainFragment_MasterFunction, Toast.LENGTH_SHORT).show();
				}
				else
				{
					ToolsClass.startNewAcyivity(context, GeoFenceListActivity.class);
				}
				
			}
		});
		//报警信息
		AlarmInformation_RelativeLayout=(RelativeLayout) findViewById(R.id.AlarmInformation_RelativeLayout);
		AlarmInformation_RelativeLayout.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Stores a marker value for the exception list screen before opening it.
				globalVariablesp.edit().putString("ExcdeptionListWhitoutCodeFromMark","DeviceMessage").commit();
				ToolsClass.startNewAcyivity(context, ExcdeptionListWhitoutCodeActivity.class);
			}
		});
		//二维码
		QRcode_RelativeLayout=(RelativeLayout) findViewById(R.id.QRcode_RelativeLayout);
		QRcode_RelativeLayout.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ToolsClass.startNewAcyivity(context, QRcodeActivity.class);
			}
		});
		//手表设置
		WatchSettings_RelativeLayout=(RelativeLayout) findViewById(R.id.WatchSettings_RelativeLayout);
		WatchSettings_RelativeLayout.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Log.i("IsShared", "ProductionActivity:isShared = " + globalVariablesp.getBoolean("IsShared", false));
				if (globalVariablesp.getBoolean("IsShared", false))
				{
					Toast.makeText(context, R.string.HomeMainFragment_MasterFunction, Toast.LENGTH_SHORT).show();
				}
				else
				{	
					ToolsClass.startNewAcyivity(context, CommandListActivity.class);
				}
				
			}
		});
		//微聊
		WeChat_RelativeLayout=(RelativeLayout) findViewById(R.id.WeChat_RelativeLayout);
		WeChat_RelativeLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clears PushIMEI before opening the chat screen; the photo row does the same.
				globalVariablesp.edit().putString("PushIMEI", "").commit();
				ToolsClass.startNewAcyivity(context, RecordingIntercomActivity.class);
				
			}
		});
		//儿童健康
		Health_RelativeLayout=(RelativeLayout) findViewById(R.id.Health_RelativeLayout);
		Health_RelativeLayout.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ToolsClass.startNewAcyivity(context, HealthActivity.class);
			}
		});
		//魔法照片
		Photo_RelativeLayout=(RelativeLayout) findViewById(R.id.Photo_RelativeLayout);
		Photo_RelativeLayout.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				globalVariablesp.edit().putString("PushIMEI", "").commit();
				ToolsClass.startNewAcyivity(context, PhotoListActivity.class);
				
			}
		});
		//亲情号码
		GuardianList_RelativeLayout=(RelativeLayout) findViewById(R.id.GuardianList_RelativeLayout);
		GuardianList_RelativeLayout.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ToolsClass.startNewAcyivity(context, ShareListActivity.class);
			}
		});
		//服务信息
		ServiceInformation_RelativeLayout=(RelativeLayout) findViewById(R.id.ServiceInformation_RelativeLayout);
		ServiceInformation_RelativeLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ToolsClass.startNewAcyivity(context, ServiceProviderInformationActivity.class);
			}
		});
		// The service information row is hidden only when the name, info and phone are all empty;
		// any one non-empty value keeps it visible.
		if(globalVariablesp.getString("SaleServiceName", "").equals("")
				&& globalVariablesp.getString("SaleServiceInfo", "").equals("")
				&& globalVariablesp.getString("SaleServicePhone", "").equals("")){
			ServiceInformation_RelativeLayout.setVisibility(View.GONE);
		}
		//碰友
		TouchMakeFriends_RelativeLayout=(RelativeLayout) findViewById(R.id.TouchMakeFriends_RelativeLayout);
		TouchMakeFriends_RelativeLayout.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ToolsClass.startNewAcyivity(context, TouchMakeFriendActivity.class);
			}
		});
		//充值
		pay_RelativeLayout = (RelativeLayout) findViewById(R.id.Pay_RelativeLayout);
		pay_RelativeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToolsClass.startNewAcyivity(context, RechargeActivity.class);
			}
		});
		
		real_name_tv = (TextView)findViewById(R.id.real_name_tv);
		// Only an IsValiName of 2 shows the verified text; any other value, including the -1
		// default, shows the unverified text.
		if (globalVariablesp.getInt("IsValiName", -1) == 2) {
			real_name_tv.setText(getResources().getString(R.string.HomeMainFragment_FunctionMenu_verified_Yes));
		} else {
			real_name_tv.setText(getResources().getString(R.string.HomeMainFragment_FunctionMenu_verified_No));
		}
		real_name_RelativeLayout = (RelativeLayout) findViewById(R.id.real_name_RelativeLayout);
		real_name_RelativeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap opens a web page in the browser only when IsValiName is 1; for any other
				// value the tap does nothing.
				if (globalVariablesp.getInt("IsValiName", -1) == 1){
					Uri uri = Uri.parse("https://smz.10646.cn:2220/");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		});
		
		Unbind_Button=(Button) findViewById(R.id.Unbind_Button);
		Unbind_Button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDialogPopupWindow();
			}
		});
		
		// HomeFx holds comma-separated function IDs, e.g. "101,107" gives two IDs. The empty check
		// below is needed because splitting an empty string yields one empty element, which
		// Integer.valueOf cannot parse; every non-empty entry must be an integer.
		String[] homeFxIds = globalVariablesp.getString("HomeFx", "").split(",");
		if (!globalVariablesp.getString("HomeFx", "").equals(""))
		{
			for (int i = 0; i < homeFxIds.length; i++)
			{
				int functionId = Integer.valueOf(homeFxIds[i]);
				switch (functionId)
				{
					// Only ID 107 changes anything, making the photo row visible; every other ID
					// is ignored.
					case 107:// 魔法照片
						Photo_RelativeLayout.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}
		}
	}
	//设定界面值
	public void setView()
	{
		// Fills the header from preferences; onResume calls it, so values changed on other screens
		// appear on return.
		Log.i("HeadImage", "HeadImage=" + globalVariablesp.getString("HeadImage", ""));
		// The first call always passes HeadImage to FinalBitmap. Later calls use FinalBitmap only
		// for http or https URLs and otherwise treat a non-empty value as a local file path
		// decoded with BitmapFactory.
		if (isFirst)
		{
			isFirst = false;
			finalBitmap.display(Head_ImageView, globalVariablesp.getString("HeadImage", ""));
		}
		else if (globalVariablesp.getString("HeadImage", "").contains("http://") || globalVariablesp.getString("HeadImage", "").contains("https://"))
		{
			finalBitmap.display(Head_ImageView, globalVariablesp.getString("HeadImage", ""));
		}
		else
		{
			// With an empty value, the image already shown stays in place.
			if(globalVariablesp.getString("HeadImage", "").equals("")){
				Head_ImageView=(CircularImage)findViewById(R.id.Head_ImageView);
			}else{
				Bitmap photo = BitmapFactory.decodeFile(globalVariablesp.getString("HeadImage", ""));
				Head_ImageView.setImageBitmap(photo);
			}
		}
		
		NickName_TextView.setText(globalVariablesp.getString("NickName", ""));
		// The ID line is written only when IMEI is non-empty; otherwise it keeps its previous
		// text.
		if (!globalVariablesp.getString("IMEI", "").equals(""))
		{
			ID_TextView.setText("ID:" + globalVariablesp.getString("IMEI", ""));
		}
		
		// Battery and signal get a percent suffix, and an empty value is replaced by "0%" rather
		// than a bare "%".
		Battery_TextView.setText(globalVariablesp.getString("Battery", "") + "%");
		if(globalVariablesp.getString("Battery", "").equals(""))
		{
			Battery_TextView.setText("0%");
		}
		Signal_TextView.setText(globalVariablesp.getString("Signal", "") +  "%");
		if (globalVariablesp.getString("Signal", "").equals(""))
		{
			Signal_TextView.setText("0%");
		}
		// The satellite count has no suffix and falls back to "0" when empty.
		Satellite_TextView.setText(globalVariablesp.getString("Satellite", "") + "");
		if(globalVariablesp.getString("Satellite", "").equals(""))
		{
			Satellite_TextView.setText("0");
		}
	}
	
	/**
	 * Builds a new confirmation popup on every call, so the handlers below always act on the
	 * window just created and stored in DialogPopupWindow.
	 */
	public void showDialogPopupWindow()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View DialogView = inflater.inflate(R.layout.dialog_popuwindow_view, null, true);

		TextView DialogTitle_TextView=(TextView) DialogView.findViewById(R.id.DialogTitle_TextView);
		DialogTitle_TextView.setVisibility(View.VISIBLE);
		// The title is the first tip string, then the device nickname in double quotes, then the
		// second tip string.
		DialogTitle_TextView.setText(context.getString(R.string.Product_Unbind_Tips1) + "\"" + globalVariablesp.getString("NickName", "") + "\"" + context.getString(R.string.Product_Unbind_Tips2));
		
		TextView Cancel_TextView=(TextView) DialogView.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				DialogPopupWindow.dismiss();
			}
		});
		TextView Confirm_TextView=(TextView) DialogView.findViewById(R.id.Confirm_TextView);
		Confirm_TextView.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// A new task is made on each confirm because an AsyncTask runs once; the progress
				// dialog shown here is dismissed in that task's onPostExecute.
				asyncTaskRemoveShare = new AsyncTaskRemoveShare();
				asyncTaskRemoveShare.executeOnExecutor(Executors.newCachedThreadPool());
				progressDialog.show();
			}
		});
		// The focusable flag passed here lets the popup take input; the background drawable that
		// follows is set together with outside touchability so that a tap outside can dismiss the
		// popup.
		DialogPopupWindow=new PopupWindow(DialogView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DialogPopupWindow.setFocusable(true);
		DialogPopupWindow.setTouchable(true);
		DialogPopupWindow.setOutsideTouchable(true);
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// This second call overwrites the mode set just before, so only ADJUST_RESIZE takes
		// effect.
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The title view serves only as the anchor supplying the window; the popup is centred with
		// no offset.
		DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0);
		// update() is skipped when the platform API level is exactly 24 and called on every other
		// level.
		if (Build.VERSION.SDK_INT != 24)
		{
			DialogPopupWindow.update();
		}
	}
	
	//后台获取命令列表
	class AsyncCommandList extends AsyncTask<String, Integer, String>
	{
		/**
		 * Waits 300 ms, then fetches the command list with the shared request model. It returns
		 * null if interrupted during the wait, which cancel(true) in onResume can cause, and
		 * restores the interrupt flag first.
		 */
		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				Thread.sleep(300);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return null;
			}
			// A new DAL per run; onPostExecute reads the state and the returned string from this
			// same instance.
			commandListDAL = new CommandListDAL();
			return commandListDAL.CommandList(commandListRequestModel);
		}

		@Override
		protected void onPostExecute(String result)
		{
			// The list is stored only when the result is not "NetworkError" and the state is
			// State_0 or State_100; every other outcome leaves the key empty, as it was cleared
			// before the fetch.
			if (!result.equals("NetworkError"))
			{
				if (commandListDAL.returnState() == Constant.State_0 || commandListDAL.returnState() == Constant.State_100)
				{
					globalVariablesp.edit()
							.putString(globalVariablesp.getInt("DeviceID", -1) + "CommandListString", commandListDAL.returnGettingString())
							.commit();
				}
			}
		}
	}
	
	/**
	 * Sends the unbind request for shareListModel off the UI thread and reports the outcome on the
	 * UI thread.
	 */
	class AsyncTaskRemoveShare extends AsyncTask<String, String, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			// A new DAL per run; its state is read in onPostExecute to judge the outcome.
			removeShareDAL = new RemoveShareDAL();
			return removeShareDAL.RemoveShare(shareListModel);
		}

		protected void onPostExecute(String resultString)
		{
			// "NetworkError" gives the network toast. A state of 0 gives the success toast, closes
			// the popup and finishes the activity, and any other state gives the failure toast.
			// The progress dialog is dismissed in all three cases.
			if (!resultString.equals("NetworkError"))
			{
				if (removeShareDAL.returnState() == 0)
				{
					Toast.makeText(context, context.getResources().getString(R.string.Product_Unbind_Success), Toast.LENGTH_SHORT).show();
					DialogPopupWindow.dismiss();
					finish();
				}
				else
				{
					Toast.makeText(context, context.getResources().getString(R.string.app_OperationFailed), Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPause()
	{
		// The unbind button is hidden while the activity is paused and shown again in onResume.
		Unbind_Button.setVisibility(View.INVISIBLE);
		super.onPause();
	}
	@Override
	protected void onResume()
	{
		// setView runs on every resume, including the first one right after onCreate, so the
		// isFirst branch is taken then.
		setView();
		Unbind_Button.setVisibility(View.VISIBLE);
		try
		{
			// Clears the cached list again and cancels any fetch still running, including the one
			// just started by onCreate on the first resume. Any exception from these steps is
			// ignored so that the new fetch below still starts.
			globalVariablesp.edit().putString(globalVariablesp.getInt("DeviceID", -1) + "CommandListString", "").commit();
			asyncCommandList.cancel(true);
		}
		catch (Exception e)
		{
		}
		asyncCommandList = new AsyncCommandList();
		asyncCommandList.executeOnExecutor(Executors.newCachedThreadPool());
		super.onResume();
	}
}
