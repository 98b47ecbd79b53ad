/*
 * Keeps every link inside the version-update WebView. Each requested URL is loaded into the same
 * view, and returning true stops the system from handing the URL elsewhere.
 */
package com.welrera.parenttodoctor;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 用WebView显示版本更新内容的WebViewClient<br/> 覆写了重定向的处理方法
 * @ClassName: VersionUpdateWebViewClient
 * 
 */
final class VersionUpdateWebViewClient extends WebViewClient {
	final VersionUpdateActivity activity;

	VersionUpdateWebViewClient(VersionUpdateActivity activity) {
		this.activity = activity;
	}

	public final boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		view.loadUrl(url);
		return true;
	}
}
