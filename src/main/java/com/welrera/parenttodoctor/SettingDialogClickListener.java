/*
 * Click handler for the settings warning dialog. Its body is empty, so the click runs no activity
 * code.
 */
package com.welrera.parenttodoctor;

import android.content.DialogInterface;

/**
 * 警告对话框的监听器
 *  @ClassName: SettingDialogClickListener
 *
 */
final class SettingDialogClickListener implements
		DialogInterface.OnClickListener {
	final SettingActivity activity;


	SettingDialogClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
	}

}
