/*
 * Shows a real-name verification page in a WebView, with a loading dialog that opens when each
 * page starts and closes when it finishes. The title bar's back icon and the system back key both
 * close the screen. When the launching intent carries the value AddDevice under the key AddDevice,
 * both also open MainDrawerLayoutActivity. The right title text opens GetICCIDActivity.
 */
package com.peltera.CaringStar.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

public class RealNameActivity extends Activity
{
    private Context              context;
    private SharedPreferences    globalVariablesp;
    private Dialog       progressDialog;
    private ImageView    BackImageView;
    private TextView     TitleText;
    /**
     * Used both as the intent extra key and as the value it must hold for leaving this screen to
     * open the main screen.
     */
    public static final String ADDDEVICE = "AddDevice";
    private TextView     main_title_textview_right;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_realname);
        context = this;
        globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        progressDialog = new ToolsClass().createLoadingDialog(this,
                context.getResources().getString(R.string.app_Loding));
        progressDialog.setCancelable(true); // 允许用户使用“回退”键取消
        // The listener is empty, so cancelling only hides the dialog and the page keeps loading.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
            }
        });
        BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
        BackImageView.setImageResource(R.drawable.app_back);
        BackImageView.setVisibility(View.VISIBLE);
        BackImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Without the extra, getStringExtra returns null and the equals call throws.
                    // The empty catch absorbs that, so finish below still runs.
                    if (getIntent() != null && getIntent().getStringExtra(ADDDEVICE).equals(ADDDEVICE))
                    {
                        ToolsClass.startNewAcyivity(context, MainDrawerLayoutActivity.class);
                    }
                }
                catch (Exception e)
                {
                }
                finish();
            }
        });
        TitleText = (TextView) findViewById(R.id.main_title_textview_left);
        TitleText.setVisibility(View.VISIBLE);
        TitleText.setText(this.context.getResources().getString(R.string.HomeMainFragment_FunctionMenu_Verified));
        main_title_textview_right = (TextView) findViewById(R.id.main_title_textview_right);
        main_title_textview_right.setVisibility(View.VISIBLE);
        main_title_textview_right.setText(R.string.Real_Name_GetICCID);
        main_title_textview_right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ToolsClass.startNewAcyivity(context, GetICCIDActivity.class);
            }
        });
        WebView mWebview = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        // The wide viewport with overview mode lays the page out at its own width and zooms out to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebview.loadUrl("https://smz.10646.cn:2220/");
        mWebview.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Every link is loaded in this same WebView and true is returned, so navigation
                // stays in the app instead of moving to a browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // The dialog is shown for every page start, including links followed through the
                // method above, and onPageFinished dismisses it.
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed finishes this activity first. The main screen is then started under
        // the same extra check as the back icon, and a missing extra is again absorbed by the
        // catch.
        super.onBackPressed();
        try
        {
            if (getIntent() != null && getIntent().getStringExtra(ADDDEVICE).equals(ADDDEVICE))
            {
                ToolsClass.startNewAcyivity(context, MainDrawerLayoutActivity.class);
            }
        }
        catch (Exception e)
        {
        }
    }
}
