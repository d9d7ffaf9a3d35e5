/*
 * Shows the sales service provider's name, phone and description, read once in onCreate from the
 * "globalvariable" preferences keys "SaleServiceName", "SaleServicePhone" and "SaleServiceInfo". A
 * missing key shows as an empty field. The back button only finishes the screen. onPause and
 * onResume only call super, so values saved while the screen is open appear only after it is
 * reopened.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

/**
 * 
 * 销售服务商信息
 *
 */
public class ServiceProviderInformationActivity extends BaseActivity {
	
	private Context context;
	private SharedPreferences globalVariablesp;
	//返回
	private ImageView BackImageView;
	//标题
	private TextView TitleText;
	//销售服务商名称
	private TextView ServiceName_TextView;
	//销售服务商电话
	private TextView ServicePhone_TextView;
	//销售服务商介绍信息
	private TextView ServiceInfo_TextView;
	
	private Dialog progressDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_provider_information_view);
		context = this;
		globalVariablesp = context.getSharedPreferences("globalvariable",Context.MODE_PRIVATE);
		// getView needs context and globalVariablesp, so it runs after they are assigned.
		getView();
	}
	
	public void getView(){
		
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		});
		
		BackImageView = (ImageView)findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// finish() closes this screen and returns to the one below it on the back stack.
			finish();
		}
	});
		
		TitleText = (TextView)findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.ServiceProviderInformation_Title));
		
		ServiceName_TextView = (TextView)findViewById(R.id.ServiceName_TextView);
		ServicePhone_TextView = (TextView)findViewById(R.id.ServicePhone_TextView);
		ServiceInfo_TextView = (TextView)findViewById(R.id.ServiceInfo_TextView);
		
		// Each field falls back to an empty string, so a missing provider record leaves blank text
		// rather than failing.
		ServiceName_TextView.setText(globalVariablesp.getString("SaleServiceName", ""));
		ServicePhone_TextView.setText(globalVariablesp.getString("SaleServicePhone", ""));
		ServiceInfo_TextView.setText(globalVariablesp.getString("SaleServiceInfo", ""));
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
}
