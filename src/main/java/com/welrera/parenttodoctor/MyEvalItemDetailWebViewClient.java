/*
 * Keeps link navigation inside the same WebView by loading each URL there and reporting the load
 * as handled.
 */
package com.welrera.parenttodoctor;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MyEvalItemDetailWebViewClient extends WebViewClient
{
	MyEvalItemDetailWebViewClient( MyEvalItemDetailActivity activity )
	{
		this.activity = activity;
	}
	
	final MyEvalItemDetailActivity activity;
	
	@Override
	public final boolean shouldOverrideUrlLoading( WebView view , String url )
	{
		view.loadUrl( url );// 不会打开系统默认浏览器
		return true;
	}
}
