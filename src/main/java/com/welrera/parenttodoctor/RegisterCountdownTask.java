/*
 * On each timer tick, lowers the activity's countdown on the timer thread and posts message code 1
 * so the handler updates the button on its own thread.
 */
package com.welrera.parenttodoctor;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

/**
 * 验证码倒数定时任务
 */
final class RegisterCountdownTask extends TimerTask {
	final RegisterActivity activity;
	private final Handler handler;

	RegisterCountdownTask(final RegisterActivity activity,
			final Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// The decrement happens before the message is sent, so the handler always reads the new
		// value.
		activity.countdownSeconds--;
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
}
