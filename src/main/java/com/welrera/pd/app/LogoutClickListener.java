/*
 * Handles the confirm button of the account dialog: it logs the user out, stops JPush, opens
 * LoginActivity from the current activity and then finishes every tracked activity. LoginActivity
 * is resumed only after this handler returns, so it is not yet in the tracked list and is not
 * finished along with the others.
 */
package com.welrera.pd.app;

import android.content.DialogInterface;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.welrera.parenttodoctor.LoginActivity;
import com.welrera.pd.Tools.UserManager;

final class LogoutClickListener implements DialogInterface.OnClickListener {
	final AppLifecycleCallbacks callbacks;
	LogoutClickListener(AppLifecycleCallbacks callbacks){
		this.callbacks = callbacks;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		/*
		 * 确定时清除账户信息，跳转到登陆界面。同时需要关闭所有已打开的界面
		 */
		UserManager.getInstance().logout();
		JPushInterface.stopPush(callbacks.application);
		Intent intent = new Intent();
		intent.setClass(callbacks.currentActivity, LoginActivity.class);
		callbacks.currentActivity.startActivity(intent);
		callbacks.finishActivities(callbacks.activities);
	}
}
