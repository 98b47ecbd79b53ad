// Stand-in for the WeChat SDK's WXAPIFactory (not the real SDK).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context);
	}
}
