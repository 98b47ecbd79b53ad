/*
 * Starts a Qzone share through the activity's Tencent instance with the prepared parameter bundle,
 * so the SDK's callbacks reach the activity's qzoneListener.
 */
package com.welrera.parenttodoctor.wxapi;

import android.app.Activity;
import android.os.Bundle;

final class QzoneShareTask implements Runnable {
	QzoneShareTask(ShareActivity shareActivity,Activity context,Bundle params) {
		this.context = context;
		this.params = params;
		this.activity = shareActivity;
		}
	private final Activity context;
	private final Bundle params;
	final ShareActivity activity;
	@Override
	public void run() {
		activity.tencent.shareToQzone(context, params, activity.qzoneListener);
	}
}
