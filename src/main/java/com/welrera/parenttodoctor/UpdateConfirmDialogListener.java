/*
 * When the update dialog is confirmed, shows a horizontal progress dialog and starts an
 * ApkDownloadThread with it, leaving the download to that thread.
 */
package com.welrera.parenttodoctor;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * 更新确认对话框监听器
 */
final class UpdateConfirmDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	UpdateConfirmDialogListener(final SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		Log.i("UPDATEVERSION", "");
		// 创建ProgressDialog对象
		ProgressDialog progressDialog = new ProgressDialog(activity);
		// 设置进度条风格，风格为长形，有刻度的
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载更新");
		// The dialog is shown before the thread starts, so the thread receives a dialog that is
		// already on screen.
		progressDialog.show();
		// 下载文件
		new ApkDownloadThread(activity, progressDialog)
				.start();
	}
}
