/*
 * Calls the Alipay SDK's pay method with a prepared order string, then posts the returned string
 * to the host activity's handler.
 */
package com.welrera.parenttodoctor;

import android.os.Message;

final class AlipayPayRunnable implements Runnable {
	final BuyServicePayWayActivity activity;
	private final String payInfo;

	AlipayPayRunnable(BuyServicePayWayActivity activity,
			String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	public final void run() {
		com.alipay.sdk.app.d alipay = new com.alipay.sdk.app.d(this.activity);
		String result = alipay.pay(this.payInfo);

		Message msg = new Message();
		// The what value 1 selects the branch in PayResultHandler that parses obj as a pay result
		// string.
		msg.what = 1;
		msg.obj = result;
		this.activity.handler
				.sendMessage(msg);
	}
}
