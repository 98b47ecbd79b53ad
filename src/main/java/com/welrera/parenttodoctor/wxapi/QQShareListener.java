/*
 * Receives QQ SDK share callbacks for ShareActivity. Cancel or error shows a toast and closes the
 * activity. Completion shows a success toast and hands off to reportShare, which decides when the
 * activity closes.
 */
package com.welrera.parenttodoctor.wxapi;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QQShareListener implements IUiListener{
	QQShareListener(ShareActivity shareActivity) {
		this.activity = shareActivity;
		}
	final ShareActivity activity;
	@Override
	public void onCancel() {
		Toast.makeText(activity, "取消qq分享", Toast.LENGTH_SHORT).show();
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
