/*
 * Settings screen with rows for the notification center, an update check through the Baidu
 * auto-update SDK, and a hidden refresh-interval setting. getView binds the title bar and rows and
 * shows the stored RefreshValue; it runs on create, on every resume and again after a new interval
 * is saved. The interval is edited in a PopupWindow whose confirm button accepts numbers of at
 * least 10, stores the value in the "globalvariable" preferences, starts TimeIntervalService with
 * the interval in milliseconds and opens MainDrawerLayoutActivity.
 */
package com.peltera.CaringStar.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.peltera.CaringStar.Util.TimeIntervalService;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

/**************************************************************
 * @描述 	系统设置
 **************************************************************/
public class SystemSettingActivity extends BaseActivity{
	private Context context;
	private IntentFilter intentFilter;
	/**
	 * Built on each confirmed save to carry the new interval to TimeIntervalService.
	 */
	private Intent TimeIntervalIntent;
	private LinearLayout Version_Checking_LinearLayout,Notification_Center_LinearLayout;
	private RelativeLayout RefreshSetting_LinearLayout;
	private ImageView BackImageView;
	private TextView TitleText,RefreshValue_TextView;
	private SharedPreferences globalVariablesp;
	/**
	 * Recreated on every AlertDialog call; the Cancel and Confirm handlers dismiss the latest one.
	 */
	private PopupWindow DialogPopupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemsetting_view);
		context=this;		
		// Holds RefreshValue as a string of seconds; an empty string means none has been saved.
		globalVariablesp=context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		getView();
	}
	
	/***************************************************************
	 * @描述 	获取布局控件
	 **************************************************************/
	private void getView() {
		BackImageView=(ImageView)findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();			
			}
		});		
		TitleText=(TextView)findViewById(R.id.main_title_textview_left);		
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.SystemSettingActivity_Title));		
		Notification_Center_LinearLayout=(LinearLayout)findViewById(R.id.Notification_Center_LinearLayout);
		Notification_Center_LinearLayout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				ToolsClass.startNewAcyivity(context, NotificationCenterActivity.class);			
			}
		});		
		Version_Checking_LinearLayout=(LinearLayout)findViewById(R.id.Version_Checking_LinearLayout);
		Version_Checking_LinearLayout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// cpUpdateCheck reports results to MyCPCheckUpdateCallback, while uiUpdateAction
				// lets the SDK show its own update interface.
				BDAutoUpdateSDK.cpUpdateCheck(context, new MyCPCheckUpdateCallback());
				BDAutoUpdateSDK.uiUpdateAction(context, new UICheckUpdateCallback() {		
					@Override
					public void onCheckComplete() {

					}
				});				
			}
		});	

		RefreshSetting_LinearLayout=(RelativeLayout)findViewById(R.id.RefreshSetting_LinearLayout);
		// 隐藏刷新间隔设置
		RefreshSetting_LinearLayout.setVisibility(View.GONE);
		RefreshSetting_LinearLayout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Log.i("RefreshSetting", "value=" + globalVariablesp.getString("RefreshValue", ""));
				AlertDialog();
			}
		});
		
		RefreshValue_TextView=(TextView)findViewById(R.id.RefreshValue_TextView);
		
		// With no stored value the label shows "10S", the same as the smallest interval Confirm
		// accepts.
		if(globalVariablesp.getString("RefreshValue", "").equals("")){
			RefreshValue_TextView.setText("10S");
		}else{
			RefreshValue_TextView.setText(globalVariablesp.getString("RefreshValue", "")+"S");
		}
	}
	
	/***************************************************************
	 * @描述 	PopupWindow提示框
	 **************************************************************/
	private void AlertDialog(){
		LayoutInflater layoutInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=layoutInflater.inflate(R.layout.dialog_popuwindow_view, null);
        
		final TextView DialogTitle_TextView=(TextView)view.findViewById(R.id.DialogTitle_TextView);
		DialogTitle_TextView.setVisibility(View.VISIBLE);
		DialogTitle_TextView.setText(context.getResources().getString(R.string.SystemSettingActivity_RefreshSetting));	
		
		RelativeLayout Refresh_EditLinearLayout=(RelativeLayout)view.findViewById(R.id.Refresh_EditLinearLayout);
		Refresh_EditLinearLayout.setVisibility(View.VISIBLE);
		final EditText Refresh_EditText=(EditText)view.findViewById(R.id.Refresh_EditText);
		// The field is prefilled only when an interval has been saved; otherwise it keeps the
		// layout's content.
		if(!"".equals(globalVariablesp.getString("RefreshValue", ""))){
			Refresh_EditText.setText(globalVariablesp.getString("RefreshValue", ""));
		}
		
        TextView Cancel_TextView = (TextView) view.findViewById(R.id.Cancel_TextView);        			
        Cancel_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               DialogPopupWindow.dismiss();	  
            }
        });
        
        TextView Confirm_TextView = (TextView) view.findViewById(R.id.Confirm_TextView);        
        Confirm_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {       
            	String refreshStr = Refresh_EditText.getText().toString();
            	// Empty input and values under 10 get the same toast and leave the popup open for
            	// correction.
            	if("".equals(refreshStr)){
            		Toast.makeText(context, R.string.UserInfoVC_alert_mapFrequencyTips, Toast.LENGTH_SHORT).show(); 
            	} else if(Integer.valueOf(refreshStr)<10){
            		Toast.makeText(context, R.string.UserInfoVC_alert_mapFrequencyTips, Toast.LENGTH_SHORT).show(); 
            	}else {
            		// commit writes synchronously, so the log read and the service extra below
            		// already see the new value.
            		globalVariablesp.edit().putString("RefreshValue", refreshStr).commit();
            		Log.i("RefreshSetting", "value=" + globalVariablesp.getString("RefreshValue", refreshStr));
            		// Runs again so the row label shows the value just saved.
            		getView();
            		
            		TimeIntervalIntent=new Intent(context,TimeIntervalService.class);
    				// The extra is in milliseconds: a stored "15" is sent as 15000 under
    				// "TimeInterval".
    				TimeIntervalIntent.putExtra("TimeInterval", Integer.valueOf(globalVariablesp.getString("RefreshValue", refreshStr))*1000);
    				startService(TimeIntervalIntent);
					DialogPopupWindow.dismiss();
        			ToolsClass.startNewAcyivity(context, MainDrawerLayoutActivity.class);
            	}
            	
            }
        });       
        
        // Focusable so the EditText can take keyboard input; the background drawable together with
        // outside touch lets a tap outside dismiss it.
        DialogPopupWindow =new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);  
        DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());  
        DialogPopupWindow.setFocusable(true);  
        DialogPopupWindow.setTouchable(true);  
        DialogPopupWindow.setOutsideTouchable(true);
        DialogPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);        
        // TitleText only supplies the window to attach to; the popup is centered on screen with no
        // offset.
        DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0);
        
        // update() is called after showing on every API level except 24.
        if(Build.VERSION.SDK_INT != 24) {
            DialogPopupWindow.update();
        }
	}
	
  	//远程升级获取版本信息
  	private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {
  	
  		public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
  			// Both arguments null is treated as no newer version, and the toast shows the
  			// installed versionName.
  			if (info == null && infoForInstall == null) {
  				try {
  					Toast.makeText(context, context.getResources().getString(R.string.CheckForUpdates_Version)+getVersion(), Toast.LENGTH_SHORT).show(); 
  				} catch (Resources.NotFoundException e) {
  					e.printStackTrace();
  				} catch (PackageManager.NameNotFoundException e) {
  					e.printStackTrace();
  				}
  			}
  		}
  	}
  	
  	//获取版本号
  	public String getVersion() throws PackageManager.NameNotFoundException {
  		// 获取packagemanager的实例
  		PackageManager packageManager = context.getPackageManager();
  		// getPackageName()是当前应用的包名
  		PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
  		// versionName as declared for the installed package, read with no extra flags.
  		String versionName = packInfo.versionName;
  		return  versionName;
  	}
	@Override 
	protected void onPause() {
		super.onPause();	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds all rows on each resume, refreshing the interval label after returning from
		// another screen.
		getView();
	}
}
