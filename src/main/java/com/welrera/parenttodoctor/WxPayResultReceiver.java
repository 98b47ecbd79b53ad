/*
 * Calls paySuccess() on the pay-way screen when a broadcast with the action "WXpayEntryActivity"
 * arrives. Broadcasts with any other action are ignored.
 */
package com.welrera.parenttodoctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WxPayResultReceiver extends BroadcastReceiver {
	final BuyServicePayWayActivity activity;

	WxPayResultReceiver(BuyServicePayWayActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("WXpayEntryActivity")) {
			this.activity.paySuccess();
		}
	}
}
