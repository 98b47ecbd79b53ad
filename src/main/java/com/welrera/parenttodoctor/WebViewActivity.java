/*
 * Shows the page at ApiUrls.indexUrl in a WebView under a titled bar; no WebViewClient or settings
 * are set here, so link handling and JavaScript stay at the WebView defaults.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.net.ApiUrls;

public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_showwebview);
		UiHelper.getInstance().initTitleBar(this, "家长问问");
		
		WebView webView = (WebView) findViewById(R.id.showWebView);
		webView.loadUrl(ApiUrls.indexUrl);
	}

}
