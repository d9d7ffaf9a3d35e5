/*
 * Shows a command-sending web page inside a WebView, titled with the saved command name. onCreate
 * opens the "globalvariable" preferences, then getView sets up a loading dialog and a back button
 * that closes the activity, and loads a URL that getURL builds from the stored user ID, device ID,
 * command code and language. The dialog is shown before loading, again whenever a page starts, and
 * dismissed when a page finishes.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

public class CommandSendHtmlActivity extends BaseActivity{
	private Context context;
	private SharedPreferences globalVariablesp;
	
	private TextView TitleText; 
	private ImageView BackImageView;
	
	private Dialog progressDialog;
	private WebView WebView;
	
	/**
	 * Ends with "userid=" so getURL can append the user ID directly, then the other query
	 * parameters.
	 */
	private String URL = "http://manage.example/SendCommand/AppSendCmd.aspx?userid=";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.html_command_send_view);
		context =this;
		globalVariablesp=getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		getView();
	}
	
	// 初始化所有对象
		private void getView() {
			progressDialog = new ToolsClass().createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
			progressDialog.setCancelable(true);
			// Cancelling only hides the dialog; the empty listener leaves the page loading.
			progressDialog.setOnCancelListener( 
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {}
					});
			progressDialog.show();

			TitleText = (TextView) findViewById(R.id.main_title_textview_left);
			TitleText.setVisibility(View.VISIBLE);
			// An empty title is shown when no CommandName is stored.
			TitleText.setText( globalVariablesp.getString("CommandName", ""));
			
			BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
			BackImageView.setImageResource(R.drawable.app_back);
			BackImageView.setVisibility(View.VISIBLE);			
			BackImageView.setOnClickListener(new View.OnClickListener(){
					public void onClick(View arg0) {
						finish();
				 }
			});

			WebView = (WebView) findViewById(R.id.WebView);
			WebView.getSettings().setJavaScriptEnabled(true);
			WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			WebView.getSettings().setUseWideViewPort(true);
			WebView.getSettings().setLoadWithOverviewMode(true);
			// Missing IDs become -1 and a missing command code becomes an empty string, and these
			// go into the URL unchanged.
			String requestUrl = getURL(
					globalVariablesp.getInt("UserID", -1), 
					globalVariablesp.getInt("DeviceID", -1), 
					globalVariablesp.getString("CmdCode",""), 
					new ToolsClass().GetLanguage());
			// With this client set, pages opened from links load in this WebView, so each one
			// re-shows the dialog.
			WebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url,Bitmap favicon) {
					progressDialog.show();
					super.onPageStarted(view, url, favicon);
				}
	
				@Override
				public void onPageFinished(WebView view, String url) {
					// Any exception from dismiss is swallowed so page loading carries on.
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
					}
					super.onPageFinished(view, url);
				}
			});
		WebView.loadUrl(requestUrl);
		
		}
		private String getURL(int UserID,int DeviceID,String CmdCode,String Language) {
			// Values are appended as given, e.g. 12, 34, "A1", "en" gives
			// ...userid=12&deviceid=34&cmdcode=A1&language=en.
			String requestUrlStr =new StringBuilder(this.URL)
			.append(UserID).append("&deviceid=").append(DeviceID)
			.append("&cmdcode=").append(CmdCode).append("&language=")
			.append(Language).toString();
			return requestUrlStr;
		}
}
