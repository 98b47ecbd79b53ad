/*
 * Updates the verification-code button each time CountdownTimerTask lowers countdownSeconds. Once
 * the count drops below zero, it restores the button.
 */
package com.welrera.parenttodoctor;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * 验证码倒计时的界面更新Handler
 * @ClassName: CountdownHandler
 * 
 */
final class CountdownHandler extends Handler {
	final ForgetPswActivity activity;
	private final Timer timer;

	CountdownHandler(ForgetPswActivity activity, Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		this.activity.sendCodeButton.setText(this.activity.countdownSeconds + "秒后重新获取");

		// The test is below zero, not at zero. A count of 0 still shows "0秒后重新获取", and the next
		// tick (-1) cancels the timer and makes the button clickable again.
		if (this.activity.countdownSeconds < 0) {
			this.timer.cancel();
			this.activity.sendCodeButton.setText("重新获取验证码");
			this.activity.sendCodeButton.setClickable(true);
			this.activity.sendCodeButton.setTextColor(this.activity.getResources().getColor(
					android.R.color.black));
		}
	}
}
