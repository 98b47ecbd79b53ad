// Stand-in for the Weibo share SDK's WeiboShareSDK (not the real SDK).
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {
	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new StandInWeiboApi();
	}
}
