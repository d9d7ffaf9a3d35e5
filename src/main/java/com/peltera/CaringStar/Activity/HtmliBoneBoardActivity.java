/*
 * Shows a web page inside the screen's WebView, with a title bar, a back button that closes the
 * screen, and a loading dialog. onCreate reads the user id and login name from the
 * "globalvariable" preferences and then calls getView. getView builds the dialog, sets up the
 * title bar and the WebView, and loads the address that getUrl builds from a fixed app id and the
 * stored user values. The WebViewClient shows the shared dialog each time a page starts loading
 * and dismisses it when the page finishes.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

public class HtmliBoneBoardActivity extends BaseActivity
{
	/**
	 * Ends with "?" so getUrl can append the query parameters directly.
	 */
	private String URL = "http://manage.portal.example/AppH5/BbsCreate.html?";
	private WebView WebView;
	private TextView TitleText;// 标题
	private ImageView BackImageView;// 返回

	private Context context;
	private SharedPreferences globalVariablesp;

	String AppID = "";
	String LoginName = "";
	/**
	 * Stays -1 when the preferences hold no UserID, and is then sent as userid=-1.
	 */
	int UserID = -1;

	private Dialog progressDialog;// 进度提示框

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.html_bulletinboard_view);
		context = this;

		globalVariablesp = getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		AppID = "108";
		UserID = globalVariablesp.getInt("UserID", -1);
		// A missing LoginName gives an empty string, which produces an empty username parameter.
		LoginName = globalVariablesp.getString("LoginName", "");
		getView();
	}

	private void getView()
	{
		// Shown right away so it covers the time before the first onPageStarted call; it is
		// cancelable, so the user can close it.
		progressDialog = new ToolsClass().createLoadingDialog(context,
				context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{

			}
		});
		progressDialog.show();


		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(
				R.string.iBone_Help));
		
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		WebView = (WebView) findViewById(R.id.WebView);
		WebView.getSettings().setJavaScriptEnabled(true);
		WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		WebView.getSettings().setUseWideViewPort(true);
		WebView.getSettings().setLoadWithOverviewMode(true);
		String requestUrl = getUrl(AppID, UserID, LoginName);
		// This client shows the dialog again for every page that starts loading, not only the
		// first one.
		WebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				progressDialog.show();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				try {
					// Any exception from dismiss is swallowed here, so it does not escape the
					// callback.
					progressDialog.dismiss();
				} catch (Exception e) {

				}
				super.onPageFinished(view, url);
			}
		});
		WebView.loadUrl(requestUrl);
	}

	/**
	 * Example: AppID "108", UserID 5, LoginName "a b" gives URL +
	 * "appid=108&userid=5&username=a%20b"; only the login name is percent-encoded.
	 */
	private String getUrl(String AppID, int UserID, String LoginName)
	{
		String requestUrl = URL + "appid=" + AppID + "&userid=" + UserID
				+ "&username=" + Uri.encode(LoginName);
		return requestUrl;
	}
}
