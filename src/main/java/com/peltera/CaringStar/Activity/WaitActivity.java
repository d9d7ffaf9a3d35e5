/*
 * Shows a waiting-for-approval screen and switches it to an approved state when a matching
 * broadcast arrives. onCreate builds the title bar and picks the tip text from the "WaitFormMark"
 * preference. While the screen is resumed, an inner receiver listens for the action
 * "AuthShare_Action" plus the package name. On that broadcast it changes the image, the tip text
 * and the button, so the button opens the main screen instead of the add-device flow.
 */
package com.peltera.CaringStar.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

/**
 * 等待审核
 */
public class WaitActivity extends BaseActivity {
	private ImageView BackImageView;
	private TextView TitleText;
	private Button Jump_Button;
	private Context mContext;
	private SharedPreferences globalVariablesp;
	private ImageView Wait_Image;
	private TextView WaitTips_TextView;
	private AgreeBroadcastReceiver agreeBroadcastReceiver;
	private IntentFilter intentFilter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_view);
		mContext=this;
		globalVariablesp=getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		intentFilter=new IntentFilter();
		// The action name ends with the package name returned by ToolsClass, so only broadcasts
		// carrying that exact combined action reach the receiver.
		intentFilter.addAction("AuthShare_Action"+new ToolsClass().GetPackageName(mContext));
		agreeBroadcastReceiver=new AgreeBroadcastReceiver();
        getView();
	}
	public void getView(){
		BackImageView=(ImageView)findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    finish();
				
			}
		});
		TitleText=(TextView)findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(mContext.getResources().getString(R.string.app_Tips));
		Wait_Image=(ImageView)findViewById(R.id.Wait_Image);
		WaitTips_TextView=(TextView)findViewById(R.id.WaitTips_TextView);
		// The empty default keeps equals from being called on null. When the mark is neither
		// "Role" nor "Login", the tip keeps the layout's own text.
		if(globalVariablesp.getString("WaitFormMark", "").equals("Role")){
			WaitTips_TextView.setText(mContext.getString(R.string.Wait_Application1)+globalVariablesp.getString("CheckIMEI", "")+mContext.getString(R.string.Wait_Application2));
		}else if(globalVariablesp.getString("WaitFormMark", "").equals("Login")){
			WaitTips_TextView.setText(mContext.getString(R.string.Wait_AddDeviceTips));
		}
		Jump_Button=(Button)findViewById(R.id.Jump_Button);
		Jump_Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Before approval, the button sets both form marks to "AddDevice", opens
				// AddDeviceActivity and closes this screen.
				globalVariablesp.edit().putString("RoleFormMark", "AddDevice").putString("DeviceInformationFormMark", "AddDevice").commit();
				ToolsClass.startNewAcyivity(mContext,AddDeviceActivity.class);
				finish();
			}
		});
	}
	@Override
    protected void onPause() {
    	// ActivityMark holds "WaitActivity" only between onResume and onPause and is cleared again
    	// in onDestroy. Registration and unregistration are paired across these two callbacks, so
    	// broadcasts sent while the screen is paused are missed.
    	globalVariablesp.edit().putString("ActivityMark", "").commit();
    	unregisterReceiver(agreeBroadcastReceiver);
    	super.onPause();
    }
	@Override
    protected void onResume() {
    	globalVariablesp.edit().putString("ActivityMark", "WaitActivity").commit();
    	registerReceiver(agreeBroadcastReceiver, intentFilter);
    	super.onResume();
    }
	@Override
	public void onDestroy() {
	    globalVariablesp.edit().putString("ActivityMark", "").commit();
		super.onDestroy();
	}
	public class AgreeBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String intentfilter=intent.getAction();
			// The received action is compared again against the same combined action string.
			if(intentfilter.equals("AuthShare_Action"+new ToolsClass().GetPackageName(context))){
				Wait_Image.setImageResource(R.drawable.wait_approve_image);
				WaitTips_TextView.setText(intent.getStringExtra("Message"));
				Jump_Button.setText(getResources().getString(R.string.Wait_EnterMonitor));
				Jump_Button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// After approval, the button finishes the static LoginActivity instance
						// and this screen, then starts MainDrawerLayoutActivity.
						LoginActivity.instance.finish();
						finish();
						ToolsClass.startNewAcyivity(mContext, MainDrawerLayoutActivity.class);
					}
				});
			}
		}
	}
}
