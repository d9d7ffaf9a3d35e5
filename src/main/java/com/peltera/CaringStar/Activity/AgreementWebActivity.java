/*
 * Full-screen page without a title bar that loads the address passed in the launching intent's
 * "Protocol" extra into a WebView. getProtocol must run before setView, because setView reads the
 * field that getProtocol fills.
 */
package com.peltera.CaringStar.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import com.peltera.dibaole.R;

public class AgreementWebActivity extends Activity {

    private WebView webView;

    private String protocolStr = "";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_agreement_web);

        webView = (WebView) findViewById(R.id.agreement_web);

        getProtocol();

        setView(protocolStr);
    }

    private void setView(String url) {
        webView.loadUrl(url);
    }

    private void getProtocol() {
        // Callers must start this activity with an extras bundle holding a "Protocol" string.
        protocolStr = getIntent().getExtras().getString("Protocol");
        Log.i("Protocol", "Model = " + protocolStr);
    }

}
