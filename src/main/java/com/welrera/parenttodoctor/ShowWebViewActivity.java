/*
 * Opens the app's user agreement page in a WebView under a title bar. The page address is the
 * ApiUrls.jzwwUrl base followed by "user_protocol.html".
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.net.ApiUrls;

public class ShowWebViewActivity extends Activity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_showwebview);
		UiHelper.getInstance().initTitleBar(this, "家长问问使用协议");
		WebView showWebView=(WebView) findViewById(R.id.showWebView);
		// The address is built by joining the two strings directly, so the base must already end
		// with a path separator.
		showWebView.loadUrl(ApiUrls.jzwwUrl+"user_protocol.html");
	}
}
