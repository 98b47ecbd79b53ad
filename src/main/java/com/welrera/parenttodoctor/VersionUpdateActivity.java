/*
 * Version update screen that opens the app's download page in an embedded WebView, with JavaScript
 * enabled and UTF-8 as the default text encoding; page navigation is handed to
 * VersionUpdateWebViewClient.
 */
package com.welrera.parenttodoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welrera.pd.Tools.UiHelper;

/**
 * 版本更新界面，跳转到应用下载页进行版本更新
 */
public class VersionUpdateActivity extends Activity{

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_updateversion);
		UiHelper.getInstance().initTitleBar(this, "版本更新");
		
		WebView webView = (WebView) findViewById(R.id.versionUpdateWebView);
		
		WebSettings webSettings = webView.getSettings();
		//支持JavaScript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webView.setBackgroundResource(android.R.color.white);
		// Set before loadUrl so that the first load and any redirect it triggers already pass
		// through this client.
		webView.setWebViewClient(new VersionUpdateWebViewClient(this));
		webView.loadUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.welrera.parenttodoctor");
		
	}

}
