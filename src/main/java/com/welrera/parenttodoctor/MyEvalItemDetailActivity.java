/*
 * Shows a questionnaire page in a JavaScript-enabled WebView. The page comes from the Serializable
 * "evalItem" extra, and the title is the abbreviated item name or a fallback when the extra is
 * missing. Two bridge objects are exposed to the page as "eval" and "fun". Web, chrome and touch
 * handling go to helper classes built with this activity. The static share method opens
 * ShareActivity with the item's URL and name.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welrera.parenttodoctor.wxapi.ShareActivity;
import com.welrera.pd.Entity.EvalItem;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UiHelper;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.QuestionLibs;

public class MyEvalItemDetailActivity extends Activity {

	WebView webView;
	EvalItem evalItem;
	User user;

	private MyEvalItemDetailJsInterface evalJsBridge;
	private MyEvalItemDetailShareInterface funJsBridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myevalitem_detail);

		// Both bridges exist before addJavascriptInterface and loadUrl below, since interfaces
		// added after a page loads are not visible to it.
		evalJsBridge = new MyEvalItemDetailJsInterface(this, this);
		funJsBridge = new MyEvalItemDetailShareInterface(this, this);

		evalItem = (EvalItem) getIntent().getSerializableExtra("evalItem");
		user = UserManager.getInstance().getCurrentUser();

		String title = evalItem == null ? "问卷详情" : QuestionLibs
				.abbreviate(evalItem.getName());
		UiHelper.getInstance().initTitleBar(this, title);

		webView = (WebView) findViewById(R.id.myWebView);
		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");

		webView.setBackgroundResource(android.R.color.white);
		webView.setWebViewClient(new MyEvalItemDetailWebViewClient(this));
		webView.setWebChromeClient(new MyEvalItemDetailChromeClient(this));

		webView.addJavascriptInterface(evalJsBridge, "eval");
		webView.addJavascriptInterface(funJsBridge, "fun");
		// With no evalItem the WebView stays blank.
		if (evalItem != null) {
			webView.loadUrl(evalItem.getUrl());// 加载至webView
		}
		webView.setOnTouchListener(new MyEvalItemDetailSwipeListener(this));
	}

	/** 打开分享页面 */
	static void share(MyEvalItemDetailActivity activity) {
		// Reads activity.evalItem without a null check, so this must only be called when the extra
		// was present. The item name fills both title and description.
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra("shareUrl", activity.evalItem.getUrl());
		intent.putExtra("title", activity.evalItem.getName());
		intent.putExtra("imgUrl",
				"https://mmbiz.qlogo.cn/mmbiz/gR3NdT3Uc93icygySgeoI6Xa7FWhUWlzAIYt19D3KjbUmZzta6R0xTs246RazaW1sowIJ1UhHbFRQpGHGayqInA/0?wx_fmt=png");
		intent.putExtra("description", activity.evalItem.getName());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
	
	float pressX;
	float pressY;
	float moveX;
	float moveY =0;
}
