/*
 * Shows a bulletin-board web page in a WebView, with this app's ID and the saved user ID added as
 * query parameters. A loading dialog opens at once and again each time a page starts loading, and
 * closes when a page finishes loading. The title bar's back button closes the screen, and the
 * right-hand image opens HtmliBoneBoardActivity.
 */
package com.peltera.CaringStar.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

/**
 * 类说明：H5公告板页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class HtmlBulletinBoardActivity extends BaseActivity {
	private Context context;
	private SharedPreferences globalVariablesp;
	private Dialog progressDialog;
	private WebView WebView;
	//Title Bar
	private ImageView BackImageView,TitleRightImageView;
	private TextView TitleText;
       	
	/**
	 * Base page address; it ends in '?' so getUrl can append the query parameters directly.
	 */
	private String URL = "http://app.example/AppH5/BbsList.html?";
	String AppID = "" ;
	/**
	 * Read from preferences in onCreate, staying -1 when no "UserID" is stored.
	 */
	int UserID = -1;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        // Called after super.onCreate but before setContentView, which is the latest point this
        // request is accepted.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.html_bulletinboard_view);
        
        context = HtmlBulletinBoardActivity.this;
       
        globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        AppID = "APP_ID_PLACEHOLDER";
        UserID = globalVariablesp.getInt("UserID", -1);
        
        getView();
    }
	
	private void getView(){
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		// Cancelable here, so the user can dismiss the loading dialog with Back while the page
		// loads.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		progressDialog.show();
		
		//Title Bar
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.iBone_Help));
		
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TitleRightImageView = (ImageView) findViewById(R.id.main_title_button_right);
		TitleRightImageView.setVisibility(View.VISIBLE);
		TitleRightImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ibone_right_img));
		TitleRightImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolsClass.startNewAcyivity(context, HtmliBoneBoardActivity.class);
			}
		});
		
		WebView = (WebView) findViewById(R.id.WebView);
		// JavaScript and script-opened windows are enabled for the page.
		WebView.getSettings().setJavaScriptEnabled(true);	
		WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许弹出窗口

		//自适应屏幕
		WebView.getSettings().setUseWideViewPort(true);
		WebView.getSettings().setLoadWithOverviewMode(true);
		
		String requestUrl = getUrl(AppID,UserID);
		WebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				progressDialog.show();
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Any exception from dismiss is ignored so the page-finished handling still
				// reaches super.
				try {
					progressDialog.dismiss();
				} catch (Exception e) {}
				super.onPageFinished(view, url);
			}
		});
		
		WebView.loadUrl(requestUrl);
	}
	
	/**
	 * Joins the base address and parameters, so UserID 42 yields the base followed by "appid=" +
	 * AppID + "&userid=42".
	 */
	private String getUrl(String AppID,int UserID){
			String requestURL = URL+"appid="+AppID+"&userid="+UserID;
		
		return requestURL;
	}
	
}
