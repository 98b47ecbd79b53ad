// Stand-in for the Weibo share SDK's share API (not the real SDK): no Weibo app is reached. A share
// is answered as sent (code 0) by starting the sending activity's class again (single top) with the
// answer in the intent's extras; the activity's onNewIntent hands that intent to handleWeiboResponse.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

final class StandInWeiboApi implements IWeiboShareAPI {
	static final String EXTRA_ERR_CODE = "weibo_resp_errcode";
	static final String EXTRA_ERR_MSG = "weibo_resp_errmsg";
	static final String EXTRA_TRANSACTION = "weibo_resp_transaction";

	/** The share API level claimed. */
	static final int SUPPORT_API = 10351;

	@Override
	public boolean registerApp() {
		return true;
	}

	@Override
	public boolean isWeiboAppSupportAPI() {
		return true;
	}

	@Override
	public int getWeiboAppSupportAPI() {
		return SUPPORT_API;
	}

	@Override
	public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
		if (activity == null || request == null || request.multiMessage == null) {
			return false;
		}
		Intent intent = new Intent(activity, activity.getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_ERR_CODE, 0);
		intent.putExtra(EXTRA_TRANSACTION, request.transaction);
		activity.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResponse response = new BaseResponse();
		response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
		response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
		response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
		handler.onResponse(response);
		return true;
	}
}
