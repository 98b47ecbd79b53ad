// Stand-in for the Weibo share SDK's IWeiboShareAPI (not the real SDK).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
	boolean registerApp();

	/** Reads a share answer out of the intent and hands it to the handler; false when the intent carries none. */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

	boolean isWeiboAppSupportAPI();

	/** The share API level of the Weibo app. */
	int getWeiboAppSupportAPI();

	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
