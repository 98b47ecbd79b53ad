/*
 * Turns version-check message codes from SettingActivity into feedback for the user. The
 * same-version, check-error and download-failure codes show toasts, and the new-version code opens
 * the update dialog. Unknown codes are ignored.
 */
package com.welrera.parenttodoctor;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 消息处理器
 */
final class SettingMessageHandler extends Handler {
	final SettingActivity activity;

	SettingMessageHandler(final SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Case labels must be compile-time constants, so these SettingActivity fields are static
		// final ints with distinct values.
		case SettingActivity.msgSameVersion:
			Toast.makeText(activity.getApplicationContext(), "已经是最新版本",
					Toast.LENGTH_SHORT).show();
			break;
		case SettingActivity.msgNewVersion:
			activity.showUpdateDialog();
			break;
		case SettingActivity.msgError:
			// Both failure toasts use LENGTH_LONG, while the up-to-date notice uses LENGTH_SHORT.
			Toast.makeText(
					activity.getApplicationContext(),
					"检测新版本出错",
					Toast.LENGTH_LONG).show();
			break;
		case SettingActivity.msgUpdateFailed:
			Toast.makeText(activity.getApplicationContext(), "下载新版本失败",
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
