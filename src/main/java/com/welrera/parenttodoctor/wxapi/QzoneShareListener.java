/*
 * Receives Qzone share callbacks for ShareActivity. Cancel closes silently, while an error toasts
 * the SDK message and closes. Completion toasts success and calls reportShare, which then decides
 * when the activity finishes.
 */
package com.welrera.parenttodoctor.wxapi;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QzoneShareListener implements IUiListener{
	
	QzoneShareListener(ShareActivity shareActivity) {
		this.activity = shareActivity;
		}
	final ShareActivity activity;
	@Override
	public void onCancel() {
		activity.finish();
	}

	@Override
	public void onComplete(Object response) {
		Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
		activity.reportShare();
	}

	@Override
	public void onError(UiError e) {
		Toast.makeText(activity, "onError: " + e.errorMessage, Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
