package com.welrera.parenttodoctor;

import android.content.res.Resources;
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
		String text;
		this.activity.sendCodeButton.setText(new StringBuilder().append(this.activity.countdownSeconds).append("秒后重新获取").toString());

		if (this.activity.countdownSeconds < 0) {
			this.timer.cancel();
			text = "重新获取验证码";
			this.activity.sendCodeButton.setText(text);
			this.activity.sendCodeButton.setClickable(true);

			Resources res = this.activity.getResources();
			int blackId = android.R.color.black;
			int color = res.getColor(blackId);
			this.activity.sendCodeButton.setTextColor(color);
		}
	}
}
