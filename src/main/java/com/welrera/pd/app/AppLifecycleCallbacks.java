/*
 * Tracks the app's activities in order to re-check the saved login whenever the app returns to the
 * foreground. Each resume records the current activity. On the first suitable resume after a
 * return from the background, it posts the stored phone number and password as JSON to the login
 * endpoint through LoginTask. onActivityStopped re-arms this check once the app's process is no
 * longer foreground. LoginTask may call showAlertDialog, whose button runs LogoutClickListener;
 * that listener uses currentActivity and finishActivities to close every tracked screen.
 */
package com.welrera.pd.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.ApiUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	HApplcation application;
	public AppLifecycleCallbacks(HApplcation application){
		this.application = application;
	}
	/**
	 * The last resumed activity. LoginTask's result reads it to anchor its dialog, and the logout
	 * listener reads it to start the login screen.
	 */
	Activity currentActivity;

	/**
	 * Every resume appends, so one activity can appear several times. A destroyed activity is
	 * dropped from it, and finishActivities empties it.
	 */
	List<Activity> activities = new ArrayList<Activity>();
	/**
	 * 由于onActivityResumed方法中会执行多次，先设置一个标志，直到应用退到后台时置为false
	 */
	private boolean loginChecked;

	public final void showAlertDialog(Activity currentActivity, String tip) {
		AlertDialog.Builder builer = new AlertDialog.Builder(currentActivity,
				AlertDialog.THEME_HOLO_LIGHT);
		builer.setTitle("提示");
		builer.setMessage(tip);
		builer.setPositiveButton("确定", new LogoutClickListener(this));
		builer.setCancelable(false);
		AlertDialog dialog = builer.create();

		dialog.show();
	}

	/**
	 * Finishes each listed activity, then clears this object's own list rather than the argument.
	 * The logout listener passes this same list, so both are emptied together.
	 */
	public final void finishActivities(List<Activity> activities) {
		for (int i = 0; i < activities.size(); i++) {
			Activity activity = activities.get(i);
			activity.finish();
		}
		this.activities.clear();
	}
	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		// removeAll with a singleton drops every occurrence of the activity. Repeated resumes may
		// have added it several times, and remove(Object) would drop only one.
		activities.removeAll(Collections.singleton(activity));
	}

	@Override
	public final void onActivityPaused(Activity activity) {}
	@Override
	public final void onActivityResumed(Activity activity) {

		this.currentActivity = activity;
		activities.add(currentActivity);

		if(!loginChecked){
			/*判断提取主界面来判断第一次启动*/
			if(!(String.valueOf(activity).indexOf("MainActivity")!=-1)){
				
				// Set before the user lookup, so even with no saved username the check does not
				// repeat until the app goes to the background.
				loginChecked = true;
				User u = UserManager.getInstance().getCurrentUser();
				if(u.getUsername()!=null){

					Map<String, String> params1 = new HashMap<String, String>();
					params1.put("phonenum", u.getUsername());
					params1.put("psw",UserManager.getInstance().getSavedPassword());

					LoginTask task = new LoginTask(this);
					Gson jsonUtil = new Gson();
					String json = jsonUtil.toJson(params1);
					// LoginTask reads params[0] as the URL and params[1] as the JSON body, so the
					// order here matters.
					task.execute(new String[]{ApiUrls.loginUrl(),json});
				}
			}
		}

	}
	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
	@Override
	public final void onActivityStarted(Activity activity) {}
	@Override
	public final void onActivityStopped(Activity activity) {
		ActivityManager am = (ActivityManager) application.getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		String packageName = application.getApplicationContext().getPackageName();
		boolean isAppInForground = false;
		// The app counts as foreground only if a process named like the package reports
		// IMPORTANCE_FOREGROUND. A null process list, or no such process, leaves it treated as
		// backgrounded.
		List<ActivityManager.RunningAppProcessInfo> objProcessList = am.getRunningAppProcesses();
		if (objProcessList != null) { // 枚举进程
			for (ActivityManager.RunningAppProcessInfo appProcessInfo : objProcessList) {
				if (appProcessInfo.processName.equals(packageName)) {// 判断应用是否处于后台
					if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						isAppInForground = true;
						break;
					}
				}
			}
		}

		if(isAppInForground==false){
			loginChecked= false;
		}
	}
}
