/*
 * Keeps every link a WebView follows inside that same view by loading the URL itself and reporting
 * the load as handled.
 */
package com.welrera.parenttodoctor;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InPlaceWebViewClient extends WebViewClient {
	
    final Arctrcticalivity activity;

	InPlaceWebViewClient(Arctrcticalivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
	
}
