/*
 * Turns the login outcome posted by AccessTokenThread into UI on the thread that created
 * WXEntryActivity. On state 0 it stores the parsed user, opens MainTabActivity and shows a success
 * toast; any other state shows a failure toast. Either way it finishes the entry activity, and a
 * user that fails to parse is skipped but navigation still happens.
 */
package com.welrera.parenttodoctor.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welrera.parenttodoctor.MainTabActivity;
import com.welrera.pd.Entity.User;
import com.welrera.pd.Tools.UserManager;
import com.welrera.pd.net.JsonResponseParser;

import org.json.JSONException;

final class LoginResultHandler extends Handler {
	LoginResultHandler(WXEntryActivity activity) {
		this.activity = activity;
		}
	final WXEntryActivity activity;
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String result = msg.getData().getString("result");
		// Empty messages sent on failure carry no entries, so getData returns an empty Bundle,
		// state falls back to -1 and the failure branch runs.
		int state = msg.getData().getInt("state", -1);
		Log.i("result", result+"");
		if (state==0) {
			try {
				User user = JsonResponseParser.parseUser(result);
				UserManager.getInstance().saveUser(user);
				Log.i("wxuser", user+"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(activity,MainTabActivity.class);
			activity.startActivity(intent);
			Toast.makeText(activity, "恭喜您，登录成功", Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
		}
		activity.finish();
	}
}
