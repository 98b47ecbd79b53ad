package com.welrera.parenttodoctor;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

/**
 * 根据 countdownSeconds (倒计时秒数) 进行倒计时的计时器任务 <br/>
 * 触发 handler 进行UI处理<br/>
 * countdownSeconds 减一，并且 handler 发送消息, 这里 what = 1
 * @ClassName: CountdownTimerTask
 * 
 */
final class CountdownTimerTask extends TimerTask {
	final ForgetPswActivity activity;
	private final Handler handler;

	CountdownTimerTask(ForgetPswActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public final void run() {
		this.activity.countdownSeconds -= 1;

		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
}
