// Stand-in for the Weibo share SDK's share API (not the real SDK): no Weibo app is reached. A share
// is answered as sent (code 0) by starting the sending activity's class again (single top) with the
// answer in the intent's extras; the activity's onNewIntent hands that intent to a(Intent, f).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

final class StandInWeiboApi implements g {
	static final String EXTRA_ERR_CODE = "weibo_resp_errcode";
	static final String EXTRA_ERR_MSG = "weibo_resp_errmsg";
	static final String EXTRA_TRANSACTION = "weibo_resp_transaction";

	/** The share API level claimed. */
	static final int SUPPORT_API = 10351;

	@Override
	public boolean c() {
		return true;
	}

	@Override
	public boolean a() {
		return true;
	}

	@Override
	public int b() {
		return SUPPORT_API;
	}

	@Override
	public boolean a(Activity activity, i request) {
		if (activity == null || request == null || request.b == null) {
			return false;
		}
		Intent intent = new Intent(activity, activity.getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_ERR_CODE, 0);
		intent.putExtra(EXTRA_TRANSACTION, request.a);
		activity.startActivity(intent);
		return true;
	}

	@Override
	public boolean a(Intent intent, f handler) {
		if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		c response = new c();
		response.a = intent.getStringExtra(EXTRA_TRANSACTION);
		response.b = intent.getIntExtra(EXTRA_ERR_CODE, 2);
		response.c = intent.getStringExtra(EXTRA_ERR_MSG);
		handler.a(response);
		return true;
	}
}
