// Stand-in for the Alipay SDK's pay task under its obfuscated name d (not the real SDK): answers as PayTask does.
package com.alipay.sdk.app;

import android.app.Activity;

public class d {
	private final PayTask task;

	public d(Activity activity) {
		task = new PayTask(activity);
	}

	public String pay(String orderInfo) {
		return task.pay(orderInfo);
	}
}
