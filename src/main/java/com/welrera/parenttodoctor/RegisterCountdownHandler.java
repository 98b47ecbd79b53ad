/*
 * On each message from the countdown timer, shows the seconds left on the send-code button; once
 * the count drops below zero, cancels the timer and restores the button.
 */
package com.welrera.parenttodoctor;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * 验证码倒数处理器
 * 
 * @see RegisterCountdownTask#run()
 */
final class RegisterCountdownHandler extends Handler {
	final RegisterActivity activity;
	private final Timer timer;

	RegisterCountdownHandler(final RegisterActivity activity, final Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// Set on every message; at -1 it is overwritten within the same call, so the negative
		// number never stays on the button.
		activity.sendCodeButton.setText(activity.countdownSeconds + "秒后重新获取");
		if (activity.countdownSeconds < 0) {
			// Cancelling the timer stops RegisterCountdownTask from decrementing further.
			timer.cancel();
			activity.sendCodeButton.setText("获取验证码");
			activity.sendCodeButton.setClickable(true);
			activity.sendCodeButton.setTextColor(activity.getResources().getColor(
					android.R.color.white));
		}
	}
}
