/*
 * Handles a click on the warning dialog by moving the host activity on to its info-completion step
 * through startFinishInfo().
 */
package com.welrera.parenttodoctor;

import android.content.DialogInterface;

/**
 * @ClassName: BuyProfessorServiceClickListener
 * @Description: 警告对话框的监听器
 * 
 */
final class BuyProfessorServiceClickListener implements
		DialogInterface.OnClickListener {
	/** 宿主Activity */
	final BuyProfessorServiceActivity activity;

	/**
	 * 构造警告对话框的监听器
	 * @param activity 宿主Activity
	 */
	BuyProfessorServiceClickListener(BuyProfessorServiceActivity activity) {
		this.activity = activity;
	}

	/**
	 * The button index is ignored, so every button wired to this listener starts the same step.
	 */
	public final void onClick(DialogInterface dialog,
			int which) {
		this.activity.startFinishInfo();
	}
}
