/*
 * Runs the main screen: a drawer layout with a home fragment in the content area, a custom action
 * bar, side-menu entries that open other screens, and popups for device functions and logging out.
 * While the activity is resumed, a registered receiver gets periodic broadcasts from a started
 * service, and each one starts either a group-list fetch or a device-list fetch. A successful
 * group fetch always chains into a device fetch, whose items refill deviceListModelList and
 * refresh the fragment. Device commands go through a background task and, for one device type, are
 * followed by an SMS. Token, user, device and flag values are read from the private
 * "globalvariable" SharedPreferences file.
 */
package com.peltera.CaringStar.Activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.PendingIntent;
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
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Adapter.GroupListAdapter;
import com.peltera.CaringStar.Fragment.HomeMainFragment;
import com.peltera.CaringStar.Logic.PersonDeviceListDAL;
import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Logic.UserGroupDAL;
import com.peltera.CaringStar.Model.DeviceListModel;
import com.peltera.CaringStar.Model.DeviceListRequestModel;
import com.peltera.CaringStar.Model.GroupListModel;
import com.peltera.CaringStar.Model.GroupModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.CircularImage;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.SysApplication;
import com.peltera.CaringStar.Util.TimeIntervalService;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

/**
 * The public static instance field is assigned in onCreate, so code elsewhere can reach the most
 * recently created activity and its public members such as deviceListModelList and
 * setNewVoiceCount.
 */
public class MainDrawerLayoutActivity extends BaseActivity {
	
	private Context context;
	private ActionBar actionBar;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private TextView TitleText;
	private ImageView MenuImageView, FunctionImageView, TitleNewVoiceCount_ImageView;
	private RelativeLayout AddDevice_RelativeLayout,Map_RelativeLayout,Message_RelativeLayout,Help_RelativeLayout,
			About_RelativeLayout,SystemSetting_RelativeLayout,Head_RelativeLayout,FunctionImageView_RelativeLayout,
			SystemMessage_RelativeLayout;
	private Button SwitchingAccounts_Button;
	private View actionBarCustomView;
	private SharedPreferences globalVariablesp;
	private Fragment homeMainFragment;
	private Dialog progressDialog;
	private Animation hyperspaceJumpAnimation;
	/**
	 * Created once in onCreate and afterwards only refilled in place with clear and addAll, so any
	 * reference to this list object keeps seeing the current devices.
	 */
	public List<DeviceListModel> deviceListModelList;
	public static MainDrawerLayoutActivity instance = null;
	private PopupWindow FunctionPopupWindow,DialogPopupWindow,GroupPopupWindow;
	private DeviceListRequestModel personDeviceListModel;
	/**
	 * isFirst stays true until the first accepted device reply and gates the loading dialog on
	 * group fetches; changeGroup makes a rejected device reply empty the list; isOnResume is set
	 * on each resume and cleared by an accepted group reply, so the first tick after resuming
	 * refetches groups.
	 */
	private Boolean isFirst=true,changeGroup=false,isOnResume=false;
	private PersonDeviceListDAL personDeviceListDAL;
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	private SendCommandDAL sendCommandDAL;
	private SendCommandModel sendCommandModel;
	private TextView UserName_Text,LoginName_Text;
	private CircularImage Head_ImageView;
	private List<GroupListModel> groupListModelList;
	private UserGroupDAL userGroupDAL;
	private GroupModel userGroupModel;
	private AsyncTaskGetUserGroupList asyncTaskGetUserGroupList;
	private AsyncTaskPersonDeviceList asyncTaskPersonDeviceList;
	private GroupListAdapter groupListAdapter;
	private IntentFilter intentFilter;
	private TimeIntervalReceiver timeIntervalReceiver;
	private Intent TimeIntervalIntent;
	private int refreshValue;
	
	private FinalBitmap finalBitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_drawerlayout_view);
		
		// Assigned on every creation, so a newer instance replaces the reference to an older one.
		this.instance = this;
		this.context = this;
		globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
		
		this.isFirst = true;
		this.intentFilter = new IntentFilter();
		// The action is "TimeIntervalService_Action" followed by the package name;
		// TimeIntervalReceiver builds the same string to accept a broadcast, so both places must
		// keep the same concatenation.
		this.intentFilter.addAction("TimeIntervalService_Action" + new ToolsClass().GetPackageName(context));
		this.timeIntervalReceiver  = new TimeIntervalReceiver();
		this.TimeIntervalIntent = new Intent(context, TimeIntervalService.class);
		// Every start of the service in startTimeIntervalService passes this same intent, so the
		// "TimeInterval" extra is 10000 on each start.
		this.TimeIntervalIntent.putExtra("TimeInterval", 10000);
		
		this.finalBitmap = FinalBitmap.create(context);
		// The default head image is shown both while loading and when loading fails, so an empty
		// or unreachable URL still leaves a picture.
		this.finalBitmap.configLoadingImage(R.drawable.app_defult_headimage);
		this.finalBitmap.configLoadfailImage(R.drawable.app_defult_headimage);
		
		//GetGroupList
		this.userGroupModel = new GroupModel();
		Log.i("Token", "MainLayoutToken loaded");
		// Token and user id are copied into the request models only here; a value stored in the
		// preferences later is not seen until the activity is created again, and a missing user id
		// becomes -1.
		this.userGroupModel.Token = globalVariablesp.getString("Access_Token", "");
		this.userGroupModel.UserId = globalVariablesp.getInt("UserID", -1);
		this.userGroupDAL = new UserGroupDAL();
		// AsyncTask objects can execute only once, so this first instance serves only as a target
		// for cancel calls; the receiver creates a fresh instance for each run.
		this.asyncTaskGetUserGroupList = new AsyncTaskGetUserGroupList();
		
		this.groupListModelList = new ArrayList<GroupListModel>();
		
		//GetDeviceList
		this.deviceListModelList = new ArrayList<DeviceListModel>(); 
		this.asyncTaskPersonDeviceList = new AsyncTaskPersonDeviceList();
		this.personDeviceListModel = new DeviceListRequestModel();
		this.personDeviceListModel.UserId = globalVariablesp.getInt("UserID", -1);
		this.personDeviceListModel.Token = globalVariablesp.getString("Access_Token", "");
		this.personDeviceListModel.MapType = Constant.MapType;
		this.personDeviceListDAL = new PersonDeviceListDAL();
		
		//發送訊息
		this.asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		this.sendCommandDAL = new SendCommandDAL();
		this.sendCommandModel = new SendCommandModel();
		
		// One loading dialog is shared by the fetch chain and the command send, and every result
		// path that ends a run dismisses it.
		this.progressDialog = new ToolsClass().createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
		this.progressDialog.setCancelable(true);
		this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						// A cancelled AsyncTask never reaches onPostExecute, so these two tasks
						// will not show result toasts or start the chained device fetch after the
						// user cancels.
						asyncTaskGetUserGroupList.cancel(true);
						asyncSendCommandToDevices_Peltera.cancel(true);
					}
		});
		
		// Called last because setPersonInformation at the end of getView needs finalBitmap, which
		// is configured above.
		getView();
	}

	/**
	 * 載入View與添加事件
	 */
	public void getView() {
		actionBar = this.getActionBar();
		actionBar.setCustomView(R.layout.main_title);
		// 16 is the value of ActionBar.DISPLAY_SHOW_CUSTOM; setting the options to this value
		// alone turns off the title, home and other default parts so only the custom view is
		// shown.
		actionBar.setDisplayOptions(16);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBarCustomView = actionBar.getCustomView();

		this.hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);        
		
		// ---------------ActionBar---------------------------
		MenuImageView = (ImageView) actionBarCustomView.findViewById(R.id.main_title_button_left);
		MenuImageView.setImageResource(R.drawable.main_leftmenu);
		MenuImageView.setVisibility(View.VISIBLE);
		MenuImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				switchDrawer();
			}
		});

		TitleText = (TextView) actionBarCustomView.findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.LeftMenu_Map));
		
		FunctionImageView_RelativeLayout = (RelativeLayout) actionBarCustomView.findViewById(R.id.main_title_button_right_RelativeLayout);
		FunctionImageView_RelativeLayout.setVisibility(View.VISIBLE);
		FunctionImageView = (ImageView) actionBarCustomView.findViewById(R.id.main_title_button_right_function);
		FunctionImageView.setImageResource(R.drawable.main_function);
		FunctionImageView.setVisibility(View.VISIBLE);
		FunctionImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The function menu opens only when "IsActivation" is true; a missing value counts
				// as false and shows the recharge toast instead.
				if(globalVariablesp.getBoolean("IsActivation", false)){
					showFunctionMenu();
				}else{
					Toast.makeText(context, getResources().getString(R.string.app_Recharge),Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Its visibility is driven only by setNewVoiceCount.
		TitleNewVoiceCount_ImageView = (ImageView) actionBarCustomView.findViewById(R.id.main_title_button_right_NewVoiceCount);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The drawer callbacks switch the title text and hide the right-hand function button while
		// the drawer is open, restoring both on close; switchDrawer sets the same state at once so
		// the bar does not wait for the slide to settle.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.main_leftmenu, R.string.LeftMenu_Title, R.string.HomeMainFragment_Title) {

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				TitleText.setText(context.getResources().getString(R.string.LeftMenu_Title));
				FunctionImageView_RelativeLayout.setVisibility(View.INVISIBLE);
			}

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				TitleText.setText(context.getResources().getString(R.string.LeftMenu_Map));
				FunctionImageView_RelativeLayout.setVisibility(View.VISIBLE);
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// ---------------ActionBar---------------------------

		// add a fragment
		homeMainFragment = new HomeMainFragment();
		FragmentManager fm = getFragmentManager();
		fm.beginTransaction().replace(R.id.content_frame, homeMainFragment).commit();
		
		Head_ImageView = (CircularImage) findViewById(R.id.Head_ImageView);
		UserName_Text = (TextView) findViewById(R.id.UserName_Text);
		LoginName_Text  = (TextView) findViewById(R.id.LoginName_Text);
		Head_RelativeLayout = (RelativeLayout) findViewById(R.id.Head_RelativeLayout);
		Head_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolsClass.startNewAcyivity(context, PersonalCenterActivity.class);
				
			}
		});
		
		AddDevice_RelativeLayout = (RelativeLayout) findViewById(R.id.AddDevice_RelativeLayout);
		AddDevice_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both marker keys are committed synchronously before the next activity is
				// started, so they are already stored when it launches.
				globalVariablesp.edit().putString("RoleFormMark", "AddDevice").putString("DeviceInformationFormMark", "AddDevice").commit();
				ToolsClass.startNewAcyivity(context, AddDeviceActivity.class);
			}
		});
		
		Map_RelativeLayout = (RelativeLayout) findViewById(R.id.Map_RelativeLayout);
		Map_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map entry only toggles the drawer, revealing the home fragment that is
				// already in the content frame.
				switchDrawer();
			}
		});
		
		Message_RelativeLayout = (RelativeLayout) findViewById(R.id.Message_RelativeLayout);
		Message_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The marker value "UserMessage" is committed before the list screen starts.
				globalVariablesp.edit().putString("ExcdeptionListWhitoutCodeFromMark", "UserMessage").commit();
				ToolsClass.startNewAcyivity(context, ExcdeptionListWhitoutCodeActivity.class);
			}
		});
		
		Help_RelativeLayout = (RelativeLayout) findViewById(R.id.Help_RelativeLayout);
		Help_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolsClass.startNewAcyivity(context, HtmlBulletinBoardActivity.class);
				
			}
		});
		
		About_RelativeLayout = (RelativeLayout) findViewById(R.id.About_RelativeLayout);
		About_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the version label string followed by the installed version name from
				// ToolsClass.
				Toast.makeText(context, getString(R.string.app_Version) + new ToolsClass().getVersionName(context), Toast.LENGTH_SHORT ).show();
			}
		});
		
		SystemSetting_RelativeLayout = (RelativeLayout) findViewById(R.id.SystemSetting_RelativeLayout);
		SystemSetting_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolsClass.startNewAcyivity(context, SystemSettingActivity.class);
			}
		});
		
		SystemMessage_RelativeLayout = (RelativeLayout) findViewById(R.id.SystemMessage_RelativeLayout);
		SystemMessage_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolsClass.startNewAcyivity(context, RequestListActivity.class);
			}
		});
		
		SwitchingAccounts_Button = (Button) findViewById(R.id.SwitchingAccounts_Button);
		SwitchingAccounts_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogPopupWindow(getResources().getString(R.string.app_ExitTips));
			}
		});
		
		setPersonInformation();
	}
	
	/**
	 * Only a positive count shows the badge; zero or a negative count hides it with INVISIBLE,
	 * which keeps its space in the action bar layout.
	 */
	public void setNewVoiceCount(int NewVoiceCount){
		Log.i("setNewVoiceCount", "NewVoiceCount="+NewVoiceCount);
		if(NewVoiceCount>0){
			TitleNewVoiceCount_ImageView.setVisibility(View.VISIBLE);
		}else{
			TitleNewVoiceCount_ImageView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setPersonInformation(){
		//setHead_ImageView
		finalBitmap.clearDiskCache();
		finalBitmap.display(Head_ImageView, globalVariablesp.getString("UserHeadImage", ""));
		UserName_Text.setText(globalVariablesp.getString("UserName", ""));
		LoginName_Text.setText(globalVariablesp.getString("LoginName", ""));
	}
	
	/**
	 * Messages longer than 70 characters are split with divideMessage and each part is sent as its
	 * own text with the same sent PendingIntent (broadcast "SENT_SMS_ACTION"); a 40-character
	 * message goes out as a single sendTextMessage call. No delivery intent is requested.
	 */
	private void sendSMS(String phoneNumber, String message) {
		 SmsManager sms = SmsManager.getDefault();
		 Intent sentIntent = new Intent("SENT_SMS_ACTION");
		 PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,sentIntent, 0);
		 if(message.length()>70){
			 ArrayList<String> msgs = sms.divideMessage(message);
			 for (String msg : msgs) {
				 sms.sendTextMessage(phoneNumber, null, msg, sentPI, null);
			 }
		 }else{
		 	sms.sendTextMessage(phoneNumber, null, message, sentPI, null);
		 }
	}
	
	public void startTimeIntervalService(){
		// Registration comes before the service starts so the first broadcast has a receiver;
		// onPause undoes both, and the two calls must stay paired because unregisterReceiver
		// throws IllegalArgumentException for a receiver that is not registered.
		registerReceiver(this.timeIntervalReceiver, this.intentFilter);
        startService(this.TimeIntervalIntent);
	}
	
	public void stopTimeIntervalService(){
		unregisterReceiver(this.timeIntervalReceiver);
		stopService(this.TimeIntervalIntent);
		try{
			// Cancelling here keeps a group reply that arrives after pausing from chaining into a
			// device fetch; the try block swallows any exception the cancel throws.
			this.asyncTaskGetUserGroupList.cancel(true);
		}catch(Exception e){}
	}
	
	public void switchDrawer() {
		// isDrawerVisible is also true while the drawer is partly open, so a tap during the
		// opening slide closes it.
		if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
			mDrawerLayout.closeDrawer(Gravity.START);
			FunctionImageView_RelativeLayout.setVisibility(View.VISIBLE);
			TitleText.setText(context.getResources().getString(R.string.LeftMenu_Map));
		} else {
			mDrawerLayout.openDrawer(Gravity.START);
			FunctionImageView_RelativeLayout.setVisibility(View.INVISIBLE);
			TitleText.setText(context.getResources().getString(R.string.LeftMenu_Title));
		}
	}
	
	//----------------------------------------------------------------------------------------------------Popuwindow
	//showDialogPopwindow
	public void showDialogPopupWindow(String titleText){
        View DialogView  =((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.dialog_popuwindow_view,          null,true);
        
        TextView DialogTitle_TextView = (TextView) DialogView.findViewById(R.id.DialogTitle_TextView);
        DialogTitle_TextView.setVisibility(View.VISIBLE);
        DialogTitle_TextView.setText(titleText);
        
        TextView Cancel_TextView = (TextView) DialogView.findViewById(R.id.Cancel_TextView);
        Cancel_TextView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
			}
		});
        
        TextView Confirm_TextView = (TextView) DialogView.findViewById(R.id.Confirm_TextView);
        Confirm_TextView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//執行跳轉設定
				globalVariablesp.edit().putString("LoginPassword", "").putBoolean("LoginSuccess", false).commit();
				// ThirdType 1, 2 or 3 picks the share platform whose authorization is deleted if
				// it exists; any other value, including the default -1, skips revocation.
				int ThirdType=globalVariablesp.getInt("ThirdType", -1); 
				switch(ThirdType){
				case 1:
					boolean authorizeWEIXIN=UMShareAPI.get(context).isAuthorize(MainDrawerLayoutActivity.this, SHARE_MEDIA.WEIXIN);
					if(authorizeWEIXIN){
						UMShareAPI.get(context).deleteOauth(MainDrawerLayoutActivity.this, SHARE_MEDIA.WEIXIN,null);
					}
					break;
				case 2:
					boolean authorizeQQ=UMShareAPI.get(context).isAuthorize(MainDrawerLayoutActivity.this, SHARE_MEDIA.QQ);
			        if(authorizeQQ){
			        	UMShareAPI.get(context).deleteOauth(MainDrawerLayoutActivity.this, SHARE_MEDIA.QQ,null);
			        }
					break;
				case 3:
					boolean authorizeSINA=UMShareAPI.get(context).isAuthorize(MainDrawerLayoutActivity.this, SHARE_MEDIA.SINA);
					if(authorizeSINA){
						UMShareAPI.get(context).deleteOauth(MainDrawerLayoutActivity.this, SHARE_MEDIA.SINA,null);
					}
					break;
				}
				// Push is stopped and this activity finished before LoginActivity starts, so the
				// back key on the login screen does not return here.
				SysApplication.getInstance().stopJPush();
				MainDrawerLayoutActivity.this.finish();
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
		});
        
        // The focusable flag in the constructor lets the popup take key input and the back key.
        DialogPopupWindow = new PopupWindow(
        		  DialogView,
        		     LayoutParams.WRAP_CONTENT,
        		LayoutParams.WRAP_CONTENT, true );
		// An empty BitmapDrawable background is set because on older platform versions a
		// PopupWindow handles outside touches and back-key dismissal only when it has a
		// background.
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DialogPopupWindow.setFocusable(true);
		DialogPopupWindow.setTouchable(true);
		DialogPopupWindow.setOutsideTouchable(true);
		DialogPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0);
		// Android 7.0 (API 24) skips update()
		if (Build.VERSION.SDK_INT != 24) {
			DialogPopupWindow.update();
		}
    }
	// showFunctionMenu
	public void showFunctionMenu() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View functionMenuView = mLayoutInflater.inflate(R.layout.function_menu_view, null, true);
		FunctionPopupWindow = new PopupWindow(functionMenuView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		
		LinearLayout Buttom_LinearLayout = (LinearLayout) functionMenuView.findViewById(R.id.Buttom_LinearLayout);
		// Alpha 200 of 255 leaves the bottom strip about 78 percent opaque; tapping that strip
		// dismisses the popup.
		Buttom_LinearLayout.getBackground().setAlpha(200);
		Buttom_LinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FunctionPopupWindow.dismiss();
			}
		});
		 
		RelativeLayout Location_RelativeLayout = (RelativeLayout) functionMenuView.findViewById(R.id.Location_RelativeLayout);
		Location_RelativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A shared device cannot use this entry; only when "IsShared" is false is the
				// command sent.
				if(globalVariablesp.getBoolean("IsShared", false)){
					Toast.makeText(context, R.string.HomeMainFragment_MasterFunction,Toast.LENGTH_SHORT).show();
				}else{
					FunctionPopupWindow.dismiss();
					// Device id, model and token are read at tap time, so the command targets the
					// device stored in the preferences at that moment; a missing device id becomes
					// -1.
					sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
					sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
					sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
					
					// A new task is needed for each send, and replacing the field lets the dialog
					// cancel listener cancel this run; the two strings become CmdCode "0039" and
					// empty Params in doInBackground.
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),
							new String[]{"0039",""});
					progressDialog.show();
	 			}
			}	
		});
		
		RelativeLayout Pay_RelativeLayout = (RelativeLayout) functionMenuView.findViewById(R.id.Pay_RelativeLayout);
		Pay_RelativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ToolsClass.startNewAcyivity(context, RechargeActivity.class);
			}
		});
		
		RelativeLayout Step_RelativeLayout = (RelativeLayout) functionMenuView.findViewById(R.id.Step_RelativeLayout);
		Step_RelativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// PushIMEI is cleared before each of these screens opens, here and in the chat and
				// photo entries.
				globalVariablesp.edit().putString("PushIMEI", "").commit();
				ToolsClass.startNewAcyivity(context, StepActivity.class);
			}
		});
		
		RelativeLayout Chat_RelativeLayout =  (RelativeLayout) functionMenuView.findViewById(R.id.Chat_RelativeLayout);
		Chat_RelativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				globalVariablesp.edit().putString("PushIMEI", "").commit();
				ToolsClass.startNewAcyivity(context, RecordingIntercomActivity.class);
			}
		});
		
		ImageView NewVoiceCount_ImageView  = (ImageView) functionMenuView.findViewById(R.id.NewVoiceCount_ImageView);
		// The menu badge follows the stored "NewVoiceCount"; zero or a missing value uses GONE,
		// which removes the icon from the layout.
		if(globalVariablesp.getInt("NewVoiceCount", 0)>0){
			NewVoiceCount_ImageView.setVisibility(View.VISIBLE);
		}else{
			NewVoiceCount_ImageView.setVisibility(View.GONE);
		}
 		
		RelativeLayout Health_RelativeLayout = (RelativeLayout) functionMenuView.findViewById(R.id.Health_RelativeLayout);
		Health_RelativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ToolsClass.startNewAcyivity(context, HealthActivity.class);
		    }
		});
		
		RelativeLayout History_RelativeLayout = (RelativeLayout) functionMenuView.findViewById(R.id.History_RelativeLayout);
		History_RelativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Starts the history screen with a plain intent rather than
				// ToolsClass.startNewAcyivity.
				Intent intent = new Intent(context, DevicesHistoryActivity.class);
				startActivity(intent);
			}
		});
		
		RelativeLayout Geofence_RelativeLayout = (RelativeLayout) functionMenuView.findViewById(R.id.Geofence_RelativeLayout);
		Geofence_RelativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(globalVariablesp.getBoolean("IsShared", false)){
					Toast.makeText(context, R.string.HomeMainFragment_MasterFunction,Toast.LENGTH_SHORT).show();
				}else{
					ToolsClass.startNewAcyivity(context, GeoFenceListActivity.class);
				}
			}
		});
		
		RelativeLayout SetUp_RelativeLayout = (RelativeLayout) functionMenuView.findViewById(R.id.SetUp_RelativeLayout);
		SetUp_RelativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(globalVariablesp.getBoolean("IsShared", false)){
					Toast.makeText(context, R.string.HomeMainFragment_MasterFunction,Toast.LENGTH_SHORT).show();
				}else{
					// Clears the device's cached command list under a key built from the device
					// id, for example device 42 gives "42CommandListString", before the command
					// list screen opens.
					globalVariablesp.edit().putString(globalVariablesp.getInt("DeviceID", -1)+"CommandListString", "").commit();
					ToolsClass.startNewAcyivity(context, CommandListActivity.class);
				}
			}
		});
		
		RelativeLayout Photo_RelativeLayout =  (RelativeLayout) functionMenuView.findViewById(R.id.Photo_RelativeLayout);
		Photo_RelativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				globalVariablesp.edit().putString("PushIMEI", "").commit();
				ToolsClass.startNewAcyivity(context, PhotoListActivity.class);
			}
		});
		
		RelativeLayout Function_RelativeLayout =  (RelativeLayout) functionMenuView.findViewById(R.id.Function_RelativeLayout);
		Function_RelativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ToolsClass.startNewAcyivity(context, ProductFunctionActivity.class);
				FunctionPopupWindow.dismiss();
			}
		});

		String HomeFx = globalVariablesp.getString("HomeFx", "");
		String[] items = HomeFx.split(",");
		
		//功能
		Location_RelativeLayout.setVisibility(View.VISIBLE);
		Chat_RelativeLayout.setVisibility(View.VISIBLE);
		Pay_RelativeLayout.setVisibility(View.VISIBLE);
		
		FunctionPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		FunctionPopupWindow.setFocusable(true);
		FunctionPopupWindow.setTouchable(true);
		FunctionPopupWindow.setOutsideTouchable(true);

		// Android 7.0 (API 24) is positioned by screen coordinates
		if (Build.VERSION.SDK_INT != 24) {
			FunctionPopupWindow.showAsDropDown(FunctionImageView);
			FunctionPopupWindow.update();
		} else {
			int[] location = new int[2];
			FunctionImageView.getLocationOnScreen(location);
			// 得到 x 和 y 坐标
			int x = location[0];
			int y = location[1];
			FunctionPopupWindow.showAtLocation(FunctionImageView, Gravity.NO_GRAVITY, x, y + FunctionImageView.getHeight());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here only when the start drawer is not visible; the method returns false
		// in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK	&& mDrawerLayout.isDrawerVisible(Gravity.START) == false) {
			exitBy2Click();
		}
		return false;
	}

	/**
	 * Static, so the flag is shared by every instance of this activity; a first back press sets it
	 * and shows a toast, a Timer clears it after 2000 ms, and a press while it is set finishes the
	 * activity, for example presses at 0 s and 1.5 s exit while presses at 0 s and 2.5 s only show
	 * the toast twice.
	 */
	private static Boolean isExit = false;
	private void exitBy2Click() {
		Timer tExit = null;
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, R.string.app_DoubleClick, Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后重置退出标记
		} else {
			finish();
		}
	}
	
	@Override
	public void onResume() {
		// Setting this makes the next timer broadcast fetch groups again instead of only devices.
		this.isOnResume = true;
		// Refreshes the drawer header every time the activity returns, so profile changes made on
		// other screens show up.
		setPersonInformation();
		startTimeIntervalService();
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// Stopping the service and receiver on pause keeps the periodic fetches running only while
		// this screen is in the foreground.
		stopTimeIntervalService();
		super.onPause();
	}
	
	//AsyncSendCommandToDevices
	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			sendCommandModel.CmdCode = params[0];
			sendCommandModel.Params = params[1];
			// A fresh DAL is stored in the outer field so onPostExecute reads returnState from the
			// object that made the request.
			sendCommandDAL = new SendCommandDAL();
			return sendCommandDAL.SendCommand(sendCommandModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// The string "NetworkError" marks a failed request; every other result is judged by
			// the DAL's state code.
			if (!result.equals("NetworkError")) {
				final int State = sendCommandDAL.returnState();

				Log.i("State", "State=" + State);

				if (State == Constant.State_0) {
					Toast.makeText(context, getResources().getString(R.string.OrderSet_SendSuccess),
							Toast.LENGTH_LONG).show();
					
					// Only for device type "1284", a successful send is followed by an SMS query
					// to the stored SIM number; with no SIM stored, a dialog offers to open
					// DeviceInformationActivity for the current device id, with 0 as the default.
					if(globalVariablesp.getString("TypeValue", "").equals("1284")){
						if(!"".equals(globalVariablesp.getString("SIM", ""))){
							String sms = "ZCMDR,QUERY,AP01#";
							sendSMS(globalVariablesp.getString("SIM", ""),sms);
						}else{
							new AlertDialog.Builder(context)
							.setTitle(R.string.app_Tips)
							.setMessage(R.string.DialogMessage)
							.setPositiveButton(R.string.app_Confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(context,
										DeviceInformationActivity.class);
									intent.putExtra("DeviceID",
											globalVariablesp.getInt("DeviceID", 0));
									
									startActivity(intent);
								}
							})
							.show();
						}
					}
				} else {
					// State 1800, 1801 and 1802 each have their own message; any other non-zero
					// state shows the generic send failure.
					if (State == Constant.State_1800) {
						Toast.makeText(context,
								context.getResources().getString(R.string.app_State_1800),
								Toast.LENGTH_SHORT).show();

					} else if (State == Constant.State_1801) {
						Toast.makeText(context,
								context.getResources().getString(R.string.app_State_1801),
								Toast.LENGTH_SHORT).show();

					} else if (State == Constant.State_1802) {
						Toast.makeText(context,
								context.getResources().getString(R.string.app_State_1802),
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(context,
								context.getResources().getString(R.string.OrderSet_SendFailure),	
								Toast.LENGTH_SHORT).show();

					}
				}
			} else {
				Toast.makeText(context,
						context.getResources().getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();

			}
			// Reached on every path, so the loading dialog always closes when a send finishes.
			progressDialog.dismiss();
		}
	}
	
	//AsyncTaskUserGroup
	class  AsyncTaskGetUserGroupList extends AsyncTask<String, Integer, String>{
		/**
		 * This private DAL shadows the activity field of the same name, so onPostExecute reads the
		 * state and items from the instance created in doInBackground.
		 */
		private UserGroupDAL userGroupDAL;
		@Override
		protected String doInBackground(String... params) {
			userGroupDAL = new UserGroupDAL();
			return userGroupDAL.UserGroup(userGroupModel);
		}

		@Override
		protected void onPostExecute(String resultString) {
			if (!resultString.equals("NetworkError")) {
				// State 0 and 100 are accepted; any other state does nothing, leaving isOnResume
				// unchanged so the next broadcast tries groups again.
				if(userGroupDAL.returnState() == Constant.State_0 || userGroupDAL.returnState() == Constant.State_100){
					isOnResume = false;
					// The list is replaced only when the group count changes; an equal count keeps
					// the current list and selection as they are.
					if(userGroupDAL.returnGroupListReturnModel().Items.size() != groupListModelList.size()){ 
						groupListModelList = userGroupDAL.returnGroupListReturnModel().Items;
						
						if(groupListModelList.size()>0){
							int exit=-1;
							for(int i=0;i<groupListModelList.size();i++){
								groupListModelList.get(i).Selected = false;
								if(personDeviceListModel.GroupId == groupListModelList.get(i).Id){
									groupListModelList.get(i).Selected = true;
									exit=i;
								}
							}
							// If no group matches the current GroupId, the first group is selected
							// and its id becomes the request's GroupId, for example ids 5 and 7
							// with GroupId 3 select group 5 and set GroupId to 5.
							if(exit==-1){
								groupListModelList.get(0).Selected = true;
								personDeviceListModel.GroupId = groupListModelList.get(0).Id;
							}
						}
					}
					// Runs after every accepted reply, whether or not the group list changed.
					asyncTaskPersonDeviceList = new AsyncTaskPersonDeviceList();
					asyncTaskPersonDeviceList.executeOnExecutor(Executors.newCachedThreadPool(),new String[]{});
				}
			}else{
				Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//AsyncTaskGetPersonDeviceList
	class AsyncTaskPersonDeviceList extends AsyncTask<String, Integer, String>{
		private PersonDeviceListDAL personDeviceListDAL;
		@Override
		protected String doInBackground(String... params) {
			personDeviceListDAL = new PersonDeviceListDAL();
			return personDeviceListDAL.PersonDeviceList(personDeviceListModel);
		}

		@Override
		protected void onPostExecute(String resultString) {
			if (!resultString.equals("NetworkError")) {
				// State 0, 100 and 2001 are accepted and replace the device list.
				if(personDeviceListDAL.returnState() == Constant.State_0 || personDeviceListDAL.returnState() == Constant.State_100||
						personDeviceListDAL.returnState() == Constant.State_2001){
					// After the first accepted reply, later group fetches no longer show the
					// loading dialog.
					isFirst = false;
					deviceListModelList.clear(); 
					deviceListModelList.addAll(personDeviceListDAL.returnDeviceListReturnModel().Items);
					
					((HomeMainFragment) homeMainFragment).refreshDeviceList();
					// An accepted reply with no devices sends the user to the login screen and
					// finishes this activity.
					if(personDeviceListDAL.returnDeviceListReturnModel().Items.size()==0){
						ToolsClass.startNewAcyivity(context, LoginActivity.class);
						finish();
					}
				}else{
					// A rejected state clears the list only when changeGroup is set; otherwise the
					// previous devices stay on screen.
					if(changeGroup){
						deviceListModelList.clear();
						((HomeMainFragment) homeMainFragment).refreshDeviceList();
					}
				}
				changeGroup = false;
			}else{
				Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
			}
			// Started on every path, network error included, so the refresh animation begun by the
			// receiver always stops.
			new AsyncTaskRefresh().executeOnExecutor(Executors.newCachedThreadPool(),new String[]{});
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Waits 1000 ms on a background thread, then clears the home fragment's refresh animation on
	 * the UI thread, so the spinner shows for at least a second after each device reply; any
	 * exception from reaching the fragment view is swallowed.
	 */
	class AsyncTaskRefresh extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String resultString) {
			try{
				((HomeMainFragment) homeMainFragment).Refresh_Image.clearAnimation();
			}catch(Exception e){}
		}
	}
	
	// TimeIntervalReceiver
	public class TimeIntervalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Broadcasts with any other action are ignored.
			if(action.equals("TimeIntervalService_Action"+ new ToolsClass().GetPackageName(context))){
				if(groupListModelList.size() == 0){
					asyncTaskGetUserGroupList = new AsyncTaskGetUserGroupList();
					asyncTaskGetUserGroupList.executeOnExecutor(Executors.newCachedThreadPool(),new String[]{});
					if(isFirst){
						progressDialog.show();
					}
				}else{
					if(isOnResume){
						asyncTaskGetUserGroupList = new AsyncTaskGetUserGroupList();
						asyncTaskGetUserGroupList.executeOnExecutor(Executors.newCachedThreadPool(),new String[]{});
					}else{
						if(groupListModelList.size()>0){
							asyncTaskPersonDeviceList = new AsyncTaskPersonDeviceList();
							asyncTaskPersonDeviceList.executeOnExecutor(Executors.newCachedThreadPool(),new String[]{});
						}
					}
				}
				try{
					((HomeMainFragment) homeMainFragment).Refresh_Image.startAnimation(hyperspaceJumpAnimation);
				}catch(Exception e){}
			}
		}
    }
}
