/*
 * Downloads the new APK on a background thread, then opens the system package installer on the
 * saved file. Download progress goes to the passed dialog. Any failure instead sends
 * msgUpdateFailed to the activity's updateHandler.
 */
package com.welrera.parenttodoctor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.welrera.pd.Tools.ApkDownloader;
import com.welrera.pd.net.ApiUrls;

import java.io.File;

/**
 * APK下载线程
 * @ClassName: ApkDownloadThread
 * 
 */
final class ApkDownloadThread extends Thread {
	/** 宿主Activity */
	final SettingActivity activity;
	/** 进度框 */
	private final ProgressDialog progressDialog;

	/**
	 * APK下载线程
	 * @param activity 宿主Activity
	 * @param progressDialog 进度框
	 */
	ApkDownloadThread(SettingActivity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	public final void run() {
		try {
			// The download path is appended to ApiUrls.baseUrl, so getUrl() has to return a path
			// relative to that base.
			String apkUrl = ApiUrls.baseUrl + this.activity.versionInfo.getUrl();
			File file = ApkDownloader.downloadApk(apkUrl,
					this.progressDialog);
			// Waits one second before launching the installer. An interrupt during this wait also
			// lands in the catch block.
			sleep(1000L);
			// 调用系统安装器安装下载好的APK
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			this.activity.startActivity(intent);
			this.progressDialog.dismiss();
		} catch (Exception apkDownlaodException) {
			Message msg = new Message();
			msg.what = SettingActivity.msgUpdateFailed;
			this.activity.updateHandler.sendMessage(msg);
			apkDownlaodException.printStackTrace();
		}
	}
}
